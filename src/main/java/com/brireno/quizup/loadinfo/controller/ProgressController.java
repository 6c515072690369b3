/*
 * Wraps a LoadingProgressView and exposes methods to show, hide and animate its center and
 * progress parts. It has no @Subscribe handlers, so callers use its methods directly. Registering
 * on the bus in enter and exit therefore delivers it no events.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.view.LoadingProgressView;
import com.squareup.otto.Bus;

public final class ProgressController implements LoadStage {

    @Override
    public final void enter(ViewGroup viewgroup) {
        bus.register(this);
    }

    @Override
    public final void exit(ViewGroup viewgroup) {
        bus.unregister(this);
    }

    @Override
    public final View getView() {
        return view;
    }

    public final void hideCenter() {
        // 4 is View.INVISIBLE, so the center and progress bar keep their layout space while
        // hidden.
        view.setCenterAndProgressbarVisibility(4);
    }

    public final void showCenterLoading() {
        // 0 is View.VISIBLE.
        view.setCenterLoadingVisibility(0);
    }

    public final void hideProgress() {
        // hideProgress and showProgress differ only in calling startDelayed rather than start on
        // the view.
        view.startDelayed();
    }

    public final void showProgress() {
        view.start();
    }

    public final void startAnimation(Animation animation) {
        view.animateCenter(animation);
    }

    private final LoadingProgressView view;
    private final Context context;
    private Bus bus;

    public ProgressController(Context context1) {
        bus = QuizUpApplication.getBus();
        context = context1;
        view = new LoadingProgressView(context1);
    }
}
