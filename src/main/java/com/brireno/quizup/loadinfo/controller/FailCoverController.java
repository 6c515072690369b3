/*
 * Holds the failure cover view and shows or hides it on bus events while registered between enter
 * and exit. Retry events make it visible and enable its cancel control. Pause events clear its
 * animation and hide it with GONE. setFailTips and setFailCancelText pass text straight to the
 * view and work whether or not the controller is registered.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.event.LoadEventPause;
import com.brireno.quizup.loadinfo.event.LoadEventRetry;
import com.brireno.quizup.loadinfo.view.FailView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public final class FailCoverController implements LoadStage {

    @Override
    public final void enter(ViewGroup viewgroup) {
        bus.register(this);
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void exit(ViewGroup viewgroup) {
        bus.unregister(this);
    }

    @Subscribe
    public final void bottomCoverAnimInFromBottom(LoadEventRetry loadeventretry) {
        // Cancel is re-enabled on every retry, not just the first.
        view.setVisibility(View.VISIBLE);
        view.setFailCancelEnable(true);
    }

    @Subscribe
    public final void bottomCoverAnimOut(LoadEventPause loadeventpause) {
        // Retry does not start an animation, so whatever is cleared here stays cleared when the
        // view reappears.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    public final void setFailTips(String s) {
        view.setFailTips(s);
    }

    private final FailView view;
    private final Context context;
    private Bus bus;

    public FailCoverController(Context context1) {
        bus = QuizUpApplication.getBus();
        context = context1;
        view = new FailView(context1);
    }

    public final void setFailCancelText(String s) {
        view.setFailCancelText(s);
    }
}
