/*
 * Shows a full-screen failure panel built in code: an image, a title, a centred tips text and a
 * button, on a fixed background colour. onMeasure lets each child wrap its content within the
 * view's size. onLayout then centres every child horizontally, stacking the image, title and tips
 * down from a top gap of one seventh of the height, while the button is pinned near the bottom
 * edge. setFailTips, setFailCancelText and setFailCancelEnable let the owner change the texts and
 * the button state after construction. Tapping the button disables it and posts a
 * FailCancelClickEvent on the Otto bus, so whatever subscribes to that event decides what happens
 * next.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.event.FailCancelClickEvent;
import com.squareup.otto.Bus;

/**
 * 数据加载失败view
 */
public class LoadFailView extends ViewGroup implements View.OnClickListener {
    
    private final ImageView mBrowImageView;
    private final TextView mFailTitle;
    private final TextView mFailTips;
    private final TextView mFailCancel;
    /**
     * Fetched once when the view is constructed; onClick posts the button event to this bus.
     */
    private Bus bus = QuizUpApplication.getBus();
    
    public LoadFailView(Context context) {
        super(context);
        
        mBrowImageView = new ImageView(context);
        mBrowImageView.setImageResource(R.drawable.ic_loading_fail);
        
        mFailTitle = new TextView(context);
        mFailTitle.setText(getResources().getString(R.string.loading_play_info_fail_title));
        mFailTitle.setTextColor(getResources().getColor(R.color.text_white));
        // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX; the
        // default sp unit would scale the size a second time.
        mFailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_load_fail_title_size));
        
        mFailTips = new TextView(context);
        mFailTips.setText(getResources().getString(R.string.loading_play_info_fail_to_download_question));
        mFailTips.setTextColor(getResources().getColor(R.color.text_white));
        mFailTips.setGravity(Gravity.CENTER);
        mFailTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_sp));
        // Equal left and right padding keeps the centred tips text, which may wrap to several
        // lines since it can be measured up to the full view width, away from the screen edges.
        mFailTips.setPadding(getResources().getDimensionPixelSize(R.dimen.load_info_activity_load_fail_tips_padding), 0, 
                getResources().getDimensionPixelSize(R.dimen.load_info_activity_load_fail_tips_padding), 0);
        
        mFailCancel = new TextView(context);
        mFailCancel.setBackgroundResource(R.drawable.bg_btn_battle_select);
        mFailCancel.setPadding(getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingleft),
                getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingtop),
                getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingleft),
                getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingtop));
        mFailCancel.setText(getResources().getText(R.string.loading_play_info_re_match_friends));
        mFailCancel.setTextColor(getResources().getColor(R.color.text_match_cancel));
        mFailCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_name_sp));
        // The view itself is the listener, and onClick checks that the source is this button.
        mFailCancel.setOnClickListener(this);
        
        setBackgroundColor(getResources().getColor(R.color.bg_play));
        
        // Insertion order only sets drawing order; every position comes from onLayout.
        addView(mBrowImageView);
        addView(mFailTitle);
        addView(mFailTips);
        addView(mFailCancel);
    }
    
    /**
     * 设置失败提示文字
     * @param failTips
     */
    public void setFailTips(String failTips) {
        mFailTips.setText(failTips);
    }
    
    /**
     * 设置第二按钮的文字
     * @param failCancelText
     */
    public void setFailCancelText(String failCancelText) {
        mFailCancel.setText(failCancelText);
    }
    
    /**
     * 设置第二按钮可否点击
     * @param enable
     */
    public void setFailCancelEnable(boolean enable) {
        // onClick disables the button on each tap, so calling this with true is the way to make it
        // clickable again.
        mFailCancel.setEnabled(enable);
    }
    
    /**
     * Uses the sizes measured in onMeasure, and each child is centred with (width - childWidth) /
     * 2; for an odd leftover, integer division shifts the child one pixel left.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        
        // load fail的眉毛图片
        final int mBrowPaddingTop = (int) (height / 7);
        final int mBrowImageViewWidth = mBrowImageView.getMeasuredWidth();
        final int mBrowImageViewHeight = mBrowImageView.getMeasuredHeight();
        final int mBrowImageViewLeft = (width - mBrowImageViewWidth) / 2;
        mBrowImageView.layout(mBrowImageViewLeft, mBrowPaddingTop, mBrowImageViewLeft + mBrowImageViewWidth, mBrowPaddingTop 
                + mBrowImageViewHeight);
        
        // fail的标题文字
        final int mFailTitleWidth = mFailTitle.getMeasuredWidth();
        final int mFailTitleHeight = mFailTitle.getMeasuredHeight();
        final int mFailTitleLeft = (width - mFailTitleWidth) / 2;
        // Example with height 700 and an image 120 high: the image top is 700 / 7 = 100, so the
        // title starts at 100 * 3 / 2 + 120 = 270.
        final int mFailTitleTop = mBrowPaddingTop * 3 / 2 + mBrowImageViewHeight;
        mFailTitle.layout(mFailTitleLeft, mFailTitleTop, mFailTitleLeft + mFailTitleWidth, mFailTitleTop + mFailTitleHeight);
        
        // fail的提示文字
        final int mFailTipsWidth = mFailTips.getMeasuredWidth();
        final int mFailTipsHeight = mFailTips.getMeasuredHeight();
        final int mFailTipsLeft = (width - mFailTipsWidth) / 2;
        // The tips gap is two fifths of the top gap, so with a top gap of 100 the tips start 40
        // pixels below the title's bottom.
        final int mFailTipsTop = mFailTitleTop + mFailTitleHeight + mBrowPaddingTop * 2 / 5;
        mFailTips.layout(mFailTipsLeft, mFailTipsTop, mFailTipsLeft + mFailTipsWidth, mFailTipsTop + mFailTipsHeight);
        
        // fail的提示取消按钮
        final int mFailCancelWidth = mFailCancel.getMeasuredWidth();
        final int mFailCancelHeight = mFailCancel.getMeasuredHeight();
        final int mFailCancelLeft = (width - mFailCancelWidth) / 2;
        // The button is placed from the bottom edge minus a margin dimension, independent of where
        // the stacked items above end.
        final int mFailCancelTop = height - mFailCancelHeight - getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_cancel_margin);
        mFailCancel.layout(mFailCancelLeft, mFailCancelTop, mFailCancelLeft + mFailCancelWidth, mFailCancelTop + mFailCancelHeight);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records this view's own size from the specs; each child gets AT_MOST
        // specs, so it wraps its content but never exceeds the view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        
        mBrowImageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.AT_MOST));
        
        mFailTitle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        mFailTips.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        mFailCancel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
    
    @Override
    public void onClick(View v) {
        // Disabling before posting means repeated taps produce only one event until
        // setFailCancelEnable(true) is called.
        if (v == mFailCancel) {
            mFailCancel.setEnabled(false);
            bus.post(new FailCancelClickEvent());
            return;
        }
        
    }
}
