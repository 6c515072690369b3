/*
 * Holds one swappable options controller as its only laid-out child.
 * changeBaseOptionsViewController hides the old controller, attaches the new view when needed and
 * shows it. onMeasure and onLayout then size just that view to this group. onShow and onHide
 * toggle this object's bus registration and pass the call on to the current controller.
 */
package com.brireno.quizup.play.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.squareup.otto.Bus;

/**
 * Container that shows one swappable options controller at a time and sizes its view to fill this
 * group. onShow and onHide are forwarded to that controller; it is also shown (registered) when it is set.
 */
public class PlayQuestionOptionsViewController extends ViewGroup implements ViewController {

    /**
     * Null until the first swap; forwarding, measuring and layout all skip it until then.
     */
    private ViewController mBaseOptionsViewController;
    private Bus bus;

    public PlayQuestionOptionsViewController(Context context) {
        super(context);
        initView(context);
    }

    public PlayQuestionOptionsViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        bus = QuizUpApplication.getBus();
    }


    @Override
    public View getView() {
        return this;
    }

    /**
     * paramViewController must not be null, since its view is read at once. Passing the current
     * controller again hides it, then shows it again.
     */
    public void changeBaseOptionsViewController(ViewController paramViewController) {
        if (mBaseOptionsViewController != null) {
            mBaseOptionsViewController.onHide(null);
        }
        // If the new view is already a child here, only the reference changes and the previous
        // view stays attached.
        if (paramViewController.getView().getParent() == this) {
            mBaseOptionsViewController = paramViewController;
        } else {
            if (mBaseOptionsViewController != null && mBaseOptionsViewController.getView().getParent() == this) {
                removeView(mBaseOptionsViewController.getView());
            }
            // ViewGroup.addView throws IllegalStateException if this view still has another
            // parent.
            addView(paramViewController.getView());
            mBaseOptionsViewController = paramViewController;
        }
        mBaseOptionsViewController.onShow(null);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHide(ViewGroup paramViewGroup) {
        bus.unregister(this);
        if (mBaseOptionsViewController != null) mBaseOptionsViewController.onHide(paramViewGroup);
    }

    @Override
    public void onShow(ViewGroup paramViewGroup) {
        bus.register(this);
        if (mBaseOptionsViewController != null) mBaseOptionsViewController.onShow(paramViewGroup);
    }

    @Override
    public void resumeState(Bundle paramBundle) {
    }

    @Override
    public void saveState(Bundle paramBundle) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For l=0, t=0, r=1080, b=600 the child is laid out from 0,0 to 1080,600, filling this
        // group whatever size it measured.
        final int width = r - l;
        final int height = b - t;
        if (mBaseOptionsViewController != null) {
            mBaseOptionsViewController.getView().layout(0, 0, width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (mBaseOptionsViewController != null) {
            // The child may be at most the offered size: an EXACTLY 1080 by 600 spec becomes
            // AT_MOST 1080 by AT_MOST 600, and an UNSPECIFIED spec of size 0 gives AT_MOST 0.
            mBaseOptionsViewController.getView().measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.AT_MOST));
        }
    }
}
