/*
 * Acts as a container view that holds one replaceable inner controller for the bottom area and
 * makes that controller's view fill the container. Swapping controllers hides the old one and adds
 * the new view if needed, then shows it. onShow and onHide register or unregister this object on
 * the application bus and pass on to the current inner controller.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.squareup.otto.Bus;

public class LoadBottomViewController extends ViewGroup implements LoadViewController {

    /**
     * Null until changeBaseBottomViewController is first called; measure, layout, show and hide
     * skip it until then.
     */
    private LoadViewController mBaseBottomViewController;
    private Bus bus;

    public LoadBottomViewController(Context context) {
        super(context);
        initView();
    }

    public LoadBottomViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // The same bus instance serves the register call in onShow and the unregister call in
        // onHide.
        this.bus = QuizUpApplication.getBus();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The argument must be non-null; onHide and onShow are passed null as their ViewGroup.
     */
    public void changeBaseBottomViewController(LoadViewController loadViewController) {
        // hide previous view controller
        if (mBaseBottomViewController != null) {
            mBaseBottomViewController.onHide(null);
        }

        // attach the new view controller
        if (loadViewController.getView().getParent() == this) {
            mBaseBottomViewController = loadViewController;
        } else {
            // remove previous view
            if (mBaseBottomViewController != null && mBaseBottomViewController.getView().getParent() == this) {
                removeView(mBaseBottomViewController.getView());
            }
    
            addView(loadViewController.getView());
            mBaseBottomViewController = loadViewController;
        }
            
        // Runs on every call, so passing the current controller again hides and then re-shows it.
        mBaseBottomViewController.onShow(null);
    }

    @Override
    public void onHide(ViewGroup viewGroup) {
        bus.unregister(this);

        if (mBaseBottomViewController != null) {
            mBaseBottomViewController.onHide(viewGroup);
        }
    }

    @Override
    public void onShow(ViewGroup viewGroup) {
        bus.register(this);

        if (mBaseBottomViewController != null) {
            mBaseBottomViewController.onShow(viewGroup);
        }
    }

    /**
     * The inner view is placed at 0,0 and given the container's full width and height; no other
     * child is laid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        
        if (mBaseBottomViewController != null) {
            mBaseBottomViewController.getView().layout(0, 0, width, height);
        }
    }
    
    /**
     * The inner view is measured AT_MOST the container's spec sizes, so a 720 by 300 spec lets it
     * take up to 720 by 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mBaseBottomViewController != null) {
            mBaseBottomViewController.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }
}
