/*
 * Shows a small popup with a good and an un-good choice above an anchor view and reports the
 * choice through an OnAlertSelectId callback. The constructor inflates the layout and sizes the
 * window from the screen width. show places the window from the anchor's screen position and then
 * binds both buttons. Each button dismisses the popup before calling the callback, with 1 for good
 * or 2 for un-good.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.dialog.OnAlertSelectId;

/**
 * 题目投诉赞poppuwindow
 * 
 */
public class QuestionGoodUnGoodPopMenu extends PopupWindow {

    private Context mContext;

    private Rect mRect = new Rect();

    private TextView mGood, mUnGood;

    private int popupGravity = Gravity.NO_GRAVITY;// popuwindow的位置

    private final int[] mLocation = new int[2];

    public QuestionGoodUnGoodPopMenu(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public QuestionGoodUnGoodPopMenu(Context context, int width, int height) {
        super(context);
        mContext = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);

        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.question_good_ungood_layout, null));

        mGood = (TextView) getContentView().findViewById(R.id.pop_good);
        mUnGood = (TextView) getContentView().findViewById(R.id.pop_ungood);

        // Size comes from the screen width alone: half of it wide and a sixth of it high, e.g.
        // 1080 px gives 540 by 180.
        setWidth(mContext.getResources().getDisplayMetrics().widthPixels / 2);
        setHeight(mContext.getResources().getDisplayMetrics().widthPixels / 6);

    }

    /**
     * popusmenu的显示
     * 
     * @param view
     *            anchor view
     */
    public void show(View view, final OnAlertSelectId alertDo) {

        // Anchor bounds in screen coordinates. With NO_GRAVITY, showAtLocation takes x and y from
        // the screen's top left, so the popup opens 10 px right of the anchor's left edge and one
        // anchor height plus 20 px above its top.
        view.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());

        setAnimationStyle(R.style.PopupAnimation);
        showAtLocation(view, popupGravity, mRect.left + 10, mRect.top - view.getHeight() - 20);

        // Listeners are bound on every show, replacing earlier ones, so each show reports to the
        // callback it was given.
        mGood.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                alertDo.onClick(1);
               
            }
        });

        mUnGood.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                alertDo.onClick(2);
               
            }
        });
    }

    /**
     * 内部临时记录用的model
     */
    class TempModel {
        public String result = "";
        public String message = "";
    }

}
