/*
 * Builds a matchmaking loading screen and drives its avatar, dot and rim animations from bus
 * events. The constructor creates a MatchLoadingView, starts its first animations from the given
 * AnimationFactory, and picks tips and loading views by mode. enter registers the instance on the
 * shared Otto bus and exit unregisters it, so the @Subscribe handlers react only between those two
 * calls. The wait and next handlers load a new default avatar from assets and restart the matching
 * animation. The other handlers replace running animations or toggle the whole view's visibility.
 */
package com.brireno.quizup.loadinfo.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.animation.AnimationFactory;
import com.brireno.quizup.loadinfo.event.LoadEventFinish;
import com.brireno.quizup.loadinfo.event.LoadEventInit;
import com.brireno.quizup.loadinfo.event.LoadEventNext;
import com.brireno.quizup.loadinfo.event.LoadEventOpen;
import com.brireno.quizup.loadinfo.event.LoadEventReady;
import com.brireno.quizup.loadinfo.event.LoadEventSkip;
import com.brireno.quizup.loadinfo.event.LoadEventWait;
import com.brireno.quizup.loadinfo.view.MatchLoadingView;
import com.brireno.quizup.media.MediaUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public final class AvatarLoadController implements LoadStage {

    public AvatarLoadController(Context context1, AnimationFactory animationfactory, int i) {
        bus = QuizUpApplication.getBus();
        context = context1;
        view = new MatchLoadingView(context1);
        animations = animationfactory;
        view.startAnimation(animations.createBounceAnimation());
        view.animateLoadingDots(animations.createLoginAnimation());
        view.animateAvatarTop(animations.createSpinAnimation());
        view.animateAvatarBottom(animations.createFadeAnimation());
        // Mode 3 shows the love rim and hides the plain rim, and every other mode does the
        // reverse. The hidden rim is INVISIBLE, so it still keeps its layout space.
        if (i == 3) {
            view.setLoadingAvatarRimLoveVisibility(View.VISIBLE);
            view.setLoadingAvatarRimVisibility(View.INVISIBLE);
            view.setTips(context1.getResources().getString(2131231242));
            view.setLoadingViews(2130838020);
        } else {
            view.setLoadingAvatarRimLoveVisibility(View.INVISIBLE);
            view.setLoadingAvatarRimVisibility(View.VISIBLE);
            view.setTips(context1.getResources().getString(2131231241));
            view.setLoadingViews(2130838006);
        }
    }

    // Cycles through the nine bundled default avatars.
    private static String nextAvatarName() {
        // avatarIndex is read modulo 9 before it is incremented. Index 0 gives
        // default_avatar1.png, index 8 gives default_avatar9.png, and index 9 wraps back to
        // default_avatar1.png.
        int i = avatarIndex % 9;
        avatarIndex++;
        return "default_avatar" + (i + 1) + ".png";
    }

    @Override
    public final void enter(ViewGroup viewgroup) {
        // Registration is what lets the @Subscribe handlers below receive events, and exit must be
        // called to undo it.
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

    @Subscribe
    public final void bottomAlphaOut(LoadEventInit loadeventinit) {
        // The animation is cleared before GONE so it stops acting on the hidden view.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    @Subscribe
    public final void matchLayoutAnimInFromTran(LoadEventFinish loadeventfinish) {
        // Finish undoes the Init handler: it clears any animation, makes the view visible again
        // and enables match cancel.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.setMatchCancelEnable(true);
    }

    @Subscribe
    public final void startLoadingAvaBottomIn(LoadEventWait loadeventwait) {
        // Each call takes the next name from the shared avatar counter, so alternating wait and
        // next events give the top and bottom avatars consecutive, different images.
        view.setLoadingAvaBottomImageDrawable(MediaUtils.loadDrawableFromAssets(context, nextAvatarName()));
        view.animateAvatarBottom(animations.createFadeAnimation());
    }

    @Subscribe
    public final void startLoadingAvaBottomOut(LoadEventReady loadeventready) {
        // Ready swaps the bottom avatar's fade for a pulse and leaves its image unchanged.
        view.animateAvatarBottom(animations.createPulseAnimation());
    }

    @Subscribe
    public final void startLoadingAvaTopIn(LoadEventNext loadeventnext) {
        view.setLoadingAvaTopImageDrawable(MediaUtils.loadDrawableFromAssets(context, nextAvatarName()));
        view.animateAvatarTop(animations.createGrowAnimation());
    }

    @Subscribe
    public final void startLoadingAvaTopOut(LoadEventSkip loadeventskip) {
        // Skip restores the spin used when the view was built, without loading a new image.
        view.animateAvatarTop(animations.createSpinAnimation());
    }

    @Subscribe
    public final void startLoadingViewLeftRepeatAnim(LoadEventOpen loadeventopen) {
        view.animateLoadingDots(animations.createLoginAnimation());
    }

    public final void setTips(String s) {
        view.setTips(s);
    }

    /**
     * The field is static, so every instance shares the sequence, and it starts at 0 once per
     * class load.
     */
    private static int avatarIndex = 0;
    private final MatchLoadingView view;
    private final AnimationFactory animations;
    private final Context context;
    /**
     * Obtained from QuizUpApplication in the constructor and used here only for register and
     * unregister.
     */
    private Bus bus;

}
