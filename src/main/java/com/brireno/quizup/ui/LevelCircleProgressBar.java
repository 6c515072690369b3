/*
 * Wraps a ProgressWheel inflated from a layout into this frame and forwards colour, progress, text
 * and layout settings to it. initLayout must run after inflation so the wheel lookup succeeds.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brireno.quizup.R;

public class LevelCircleProgressBar extends FrameLayout{

	ProgressWheel mPwOther;
	FrameLayout mThisLayout;
    private Context mContext;

    public LevelCircleProgressBar(Context context){
        super(context);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.xlib_quiz_challenger_breg_progresswheel_layout,this);
        initLayout();
    }
    
    private void initLayout(){
    	mThisLayout = (FrameLayout) findViewById(R.id.quiz_challenger_breg_progresswheel_parent);
        mPwOther=(ProgressWheel) findViewById(R.id.quiz_challenger_brag_progresswheel_other);
    }
    
    /**
     * This overload applies the params to the inner wheel rather than to this view, forcing centre
     * gravity and a right margin of -5.
     */
    public void setLayoutParams(FrameLayout.LayoutParams param){
    	param.gravity = Gravity.CENTER;
    	param.rightMargin = -5;
    	mPwOther.setLayoutParams(param);
    }
    
    public void setCircleBarColor(int color){
    	// The argument is a colour resource ID, which is resolved to a colour value before it
    	// reaches the wheel.
    	mPwOther.setBarColor(getResources().getColor(color));
    }
    
    public void setCircleProgress(int progress){
    	mPwOther.setProgress(progress);
    	
    }
    
    public void setText(String text){
    	mPwOther.setText(text);
    }
    
}
