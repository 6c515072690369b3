/*
 * Shows a user's topic in a UserInfoView and starts the factory's intro animation once, when the
 * controller is built. showTopic passes the user, topic and int straight to the view's bind. It
 * declares no @Subscribe handlers, and LoadFrameController enters and exits it as the frame's
 * avatar slot.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.animation.AnimationFactory;
import com.brireno.quizup.loadinfo.view.UserInfoView;
import com.squareup.otto.Bus;

public final class TopicController implements LoadStage {

    @Override
    public final void enter(ViewGroup viewgroup) {
        bus.register(this);
    }

    public final void showTopic(UserInfo userinfo, Topic topic, int i) {
        view.bind(userinfo, topic, i);
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void exit(ViewGroup viewgroup) {
        bus.unregister(this);
    }

    private final UserInfoView view;
    private final Context context;
    private Bus bus;

    public TopicController(Context context1, AnimationFactory animationfactory) {
        bus = QuizUpApplication.getBus();
        context = context1;
        view = new UserInfoView(context1);
        // The factory is used only here and is not stored, so any later animation must come from
        // elsewhere.
        view.startAnimation(animationfactory.createIntroAnimation());
    }
}
