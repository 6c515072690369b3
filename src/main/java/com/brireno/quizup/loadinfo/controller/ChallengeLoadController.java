/*
 * Builds the challenge loading view and steps it through a mode-dependent sequence driven by bus
 * events. The constructor sets tips by mode: 1 and 2 pick different strings, and 3 shows the
 * challenge status. It then starts the phone and title animations. Profile events reveal the
 * cancel control and, in mode 3, post a rank event. Rank events schedule a ChallengeStartTask 200
 * ms later, and that task reads this controller's package-private view and animations fields.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.animation.AnimationFactory;
import com.brireno.quizup.loadinfo.event.LoadEventDone;
import com.brireno.quizup.loadinfo.event.LoadEventInit;
import com.brireno.quizup.loadinfo.event.LoadEventProfile;
import com.brireno.quizup.loadinfo.event.LoadEventRank;
import com.brireno.quizup.loadinfo.event.LoadEventSplash;
import com.brireno.quizup.loadinfo.view.ChallengeLoadView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public final class ChallengeLoadController implements LoadStage {

    public ChallengeLoadController(Context context1, AnimationFactory animationfactory, int i) {
        bus = QuizUpApplication.getBus();
        context = context1;
        view = new ChallengeLoadView(context1);
        animations = animationfactory;
        mode = i;
        // Modes other than 1, 2 and 3 set no tips here, and setTips can supply them later.
        if (mode == 1) {
            view.setChallengeTips(context1.getResources().getString(2131231239));
        } else if (mode == 2) {
            view.setChallengeTips(context1.getResources().getString(2131231240));
        } else if (mode == 3) {
            view.showChallengeStatus();
        }
        view.animatePhone(AnimationFactory.createPopInAnimation());
        view.animateTitle(animations.createScaleUpAnimation());
    }

    @Subscribe
    public final void ChallengeCancelIn(LoadEventProfile loadeventprofile) {
        // 0 is View.VISIBLE.
        view.setChallengeCancelVisibility(0);
        // In mode 3 the phone is not scaled down; a LoadEventRank is handed to bus.post instead.
        if (mode == 3)
            bus.post(new LoadEventRank());
        else
            view.animatePhone(animations.createScaleDownAnimation());
    }

    @Subscribe
    public final void ChallengeOperateViewAnimIn(LoadEventSplash loadeventsplash) {
        view.animateCancelButton(animations.createBounceInAnimation());
    }

    @Subscribe
    public final void ChallengeResReady(LoadEventRank loadeventrank) {
        if (mode != 3)
            view.setChallengeTips(context.getResources().getString(2131231240));
        (new Handler()).postDelayed(new ChallengeStartTask(this), 200L);
    }

    @Subscribe
    public final void ZoomOutAnim(LoadEventDone loadeventdone) {
        // In mode 3 the done event leaves the phone and clock untouched.
        if (mode != 3) {
            view.setChallengePhoneVisibility(View.GONE);
            view.animateClock(animations.createSettleAnimation());
        }
    }

    @Override
    public final void enter(ViewGroup viewgroup) {
        bus.register(this);
    }

    public final void setTips(String s) {
        view.setChallengeTips(s);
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
    public final void bottomAlphaOut(LoadEventInit loadeventinit) {
        // The animation is cleared before the view is set GONE, so no running animation keeps
        // acting on the hidden view.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    /**
     * Package-private so that ChallengeStartTask can reach these fields.
     */
    final ChallengeLoadView view;
    final AnimationFactory animations;
    private final Context context;
    private final int mode;
    private Bus bus;
}
