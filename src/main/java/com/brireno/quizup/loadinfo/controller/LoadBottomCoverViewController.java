/*
 * Acts as a container view that shows one replaceable inner controller at a time, stretched over
 * its whole area. changeBaseBottomCoverViewController hides the current inner controller, makes
 * the new one's view a child if it is not one already, and shows it. onShow and onHide register
 * this object on the shared Otto bus and pass the call on to the inner controller.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.squareup.otto.Bus;

public class LoadBottomCoverViewController extends ViewGroup implements LoadViewController {
    /**
     * The inner controller now shown; it is null until the first change call, and measure, layout
     * and show or hide then skip it.
     */
    private LoadViewController mBaseBottomCoverViewController;
    private Bus bus;

    public LoadBottomCoverViewController(Context context) {
        super(context);
        initView();
    }

    public LoadBottomCoverViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // Takes the application-wide bus used for register and unregister in onShow and onHide.
        this.bus = QuizUpApplication.getBus();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * loadViewController must be non-null; the previous controller gets onHide(null) and the new
     * one onShow(null), with no ViewGroup passed on.
     */
    public void changeBaseBottomCoverViewController(LoadViewController loadViewController) {
        // hide previous view controller
        if (mBaseBottomCoverViewController != null) {
            mBaseBottomCoverViewController.onHide(null);
        }

        // attach the new view controller
        if (loadViewController.getView().getParent() == this) {
            mBaseBottomCoverViewController = loadViewController;
        } else {
            // remove previous view
            if (mBaseBottomCoverViewController != null && mBaseBottomCoverViewController.getView().getParent() == this) {
                removeView(mBaseBottomCoverViewController.getView());
            }
    
            addView(loadViewController.getView());
            mBaseBottomCoverViewController = loadViewController;
        }
            
        // Runs on every change, even when the same controller is passed again, which hides it and
        // shows it once more.
        mBaseBottomCoverViewController.onShow(null);
    }

    @Override
    public void onHide(ViewGroup viewGroup) {
        bus.unregister(this);

        if (mBaseBottomCoverViewController != null) {
            mBaseBottomCoverViewController.onHide(viewGroup);
        }
    }

    @Override
    public void onShow(ViewGroup viewGroup) {
        bus.register(this);

        if (mBaseBottomCoverViewController != null) {
            mBaseBottomCoverViewController.onShow(viewGroup);
        }
    }

    /**
     * Only the current inner view is laid out, at the top-left corner and filling the container;
     * for bounds 0,0,1080,400 it gets 0,0,1080,400.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        
        if (mBaseBottomCoverViewController != null) {
            mBaseBottomCoverViewController.getView().layout(0, 0, width, height);
        }
    }
    
    /**
     * The container sizes itself through super.onMeasure, then lets the inner view be at most that
     * size; a 1080 by 400 spec gives the inner view up to 1080 by 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mBaseBottomCoverViewController != null) {
            mBaseBottomCoverViewController.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }
}
