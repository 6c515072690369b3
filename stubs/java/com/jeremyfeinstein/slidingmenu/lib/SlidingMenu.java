/** Stand-in for SlidingMenu: holds a menu view behind a content view and shows or hides the menu at once (no sliding or animation). */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Has no touch handling, so the menu opens and closes only through calls, while the library also
 * lets the user drag it open with a swipe.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private View menu;

    private View content;

    private int behindOffset;

    private int shadowWidth;

    private Drawable shadow;

    private Drawable secondaryShadow;

    /** 0 = content showing, 1 = menu showing on the left, -1 = menu showing on the right. */
    private int openSide;

    private OnOpenedListener openedListener;

    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts this menu in the activity in place of its content (SLIDING_CONTENT) or of the whole
     * window content including the action bar (SLIDING_WINDOW); that content becomes the above view.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View above = host.getChildAt(0);
        host.removeView(above);
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContent(above);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        view.setVisibility(openSide == 0 ? View.INVISIBLE : View.VISIBLE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The app asks only for LEFT, the side showMenu() opens the menu on. */
    public void setMode(int mode) {
    }

    public void setShadowDrawable(int resId) {
        shadow = getContext().getDrawable(resId);
        invalidate();
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getContext().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /** The width of content that stays visible while the menu shows. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** The menu fades only while sliding, and nothing slides here, so there is nothing to fade. */
    public void setFadeDegree(float degree) {
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isMenuShowing() {
        return openSide != 0;
    }

    public boolean isSecondaryMenuShowing() {
        return openSide < 0;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        open(1);
    }

    public void showSecondaryMenu() {
        // Shows the one menu view on the right: there is no separate secondary menu view here,
        // unlike the library's setSecondaryMenu.
        open(-1);
    }

    public void showContent() {
        if (openSide == 0) {
            return;
        }
        openSide = 0;
        if (menu != null) {
            menu.setVisibility(View.INVISIBLE);
        }
        requestLayout();
        invalidate();
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    private void open(int side) {
        if (openSide == side || menu == null) {
            return;
        }
        openSide = side;
        LayoutParams params = (LayoutParams) menu.getLayoutParams();
        params.leftMargin = side < 0 ? behindOffset : 0;
        params.rightMargin = side > 0 ? behindOffset : 0;
        menu.setLayoutParams(params);
        menu.setVisibility(View.VISIBLE);
        invalidate();
        if (openedListener != null) {
            // Called at once, since nothing animates; the library calls it when the opening scroll
            // ends.
            openedListener.onOpened();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (content != null) {
            content.setTranslationX(openSide * (right - left - behindOffset));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable edge = openSide > 0 ? shadow : secondaryShadow;
        if (openSide == 0 || content == null || edge == null || shadowWidth <= 0) {
            return;
        }
        int x = (int) (content.getLeft() + content.getTranslationX());
        if (openSide > 0) {
            edge.setBounds(x - shadowWidth, 0, x, getHeight());
        } else {
            x += content.getWidth();
            edge.setBounds(x, 0, x + shadowWidth, getHeight());
        }
        edge.draw(canvas);
    }

    public interface OnOpenedListener {

        void onOpened();
    }

    public interface OnClosedListener {

        void onClosed();
    }
}
