/*
 * A ScrollView that stops intercepting a gesture once its total horizontal movement exceeds its
 * total vertical movement, so horizontally swiping children get the touch stream. Otherwise the
 * normal ScrollView interception decides.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewWithViewPager extends ScrollView{

    /**
     * Running totals of absolute movement since the last down event, plus the previous touch
     * position.
     */
    private float xDistance, yDistance, xLast, yLast;
    
	public ScrollViewWithViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 @Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
	     switch (ev.getAction()) {
	     case MotionEvent.ACTION_DOWN:
	         // Each new gesture starts its totals from zero.
	         xDistance = yDistance = 0f;
	         xLast = ev.getX();
	         yLast = ev.getY();
	         break;
	     case MotionEvent.ACTION_MOVE:
	         final float curX = ev.getX();
	         final float curY = ev.getY();
	         // Absolute steps are summed, so moves of (+10,-3) then (-5,+4) give x 15 and y 7, and
	         // interception is declined.
	         xDistance += Math.abs(curX - xLast);
	         yDistance += Math.abs(curY - yLast);
	         xLast = curX;
	         yLast = curY;
	         // 横向滑动为主时不拦截，交给子视图处理
	         if (xDistance > yDistance) {
	             return false;
				}
			}
	     return super.onInterceptTouchEvent(ev);
	 }
}
