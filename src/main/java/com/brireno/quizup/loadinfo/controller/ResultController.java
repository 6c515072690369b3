/*
 * Shows a player's result in a PlayerInfoView: showResult binds the user, the upload result and an
 * int straight into the view. While the controller is registered between enter and exit, a retry
 * event makes the view visible. Nothing in this class hides it again.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.event.LoadEventRetry;
import com.brireno.quizup.loadinfo.view.PlayerInfoView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public final class ResultController implements LoadStage {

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

    public final void showResult(UserInfo userinfo, PlayUploadResultModel playuploadresultmodel, int i) {
        // The view does the binding and this controller keeps no copy of the data, so a second
        // call rebinds with the new values.
        view.bind(userinfo, playuploadresultmodel, i);
    }

    @Subscribe
    public final void bottomCoverAnimInFromBottom(LoadEventRetry loadeventretry) {
        // Only visibility changes here, and any data bound earlier stays as it was.
        view.setVisibility(View.VISIBLE);
    }

    private final PlayerInfoView view;
    private final Context context;
    private Bus bus;

    public ResultController(Context context1) {
        bus = QuizUpApplication.getBus();
        context = context1;
        view = new PlayerInfoView(context1);
    }
}
