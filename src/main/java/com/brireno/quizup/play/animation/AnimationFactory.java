/*
 * Loads play-screen animations from XML resources and sets their timing. The question animation's
 * start delay depends on the session game rule and on whether index is -1. The follow-up animation
 * is offset by the hold animation's duration, so it begins as the hold ends.
 */
package com.brireno.quizup.play.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.UserSession;
import com.squareup.otto.Bus;

/**
 * Builds the play-screen animations. Each attached listener hands its result to bus.post when the
 * animation ends.
 */
public final class AnimationFactory {

    /**
     * Package-private so the listener classes here can post through it; fetched from the
     * application once, in the constructor.
     */
    final Bus bus;
    private final Context context;
    private final int index;

    public AnimationFactory(final Context context, final int index) {
        this.context = context;
        this.index = index;
        bus = QuizUpApplication.getBus();
    }

    public final Animation createQuestionAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.animation_correct);
        // The delay is 2000 ms with no rule, when index is not -1 and displayCorrectAnswer is 1,
        // or when index is -1 and compDisplayCorrectAnswer is 1; otherwise it is 2800 ms. For
        // example, index 2 with displayCorrectAnswer 0 gets 2800 ms, so with the 1000 ms duration
        // the end comes about 3800 ms after start.
        if (UserSession.getGameRule(context) != null
                && UserSession.getGameRule(context).displayCorrectAnswer == 1 && index != -1) {
            animation.setStartOffset(2000);
        } else if (UserSession.getGameRule(context) != null
                && UserSession.getGameRule(context).compDisplayCorrectAnswer == 1 && index == -1) {
            animation.setStartOffset(2000);
        } else if (UserSession.getGameRule(context) == null) {
            animation.setStartOffset(2000);
        } else {
            animation.setStartOffset(2800);
        }
        animation.setDuration(1000);
        animation.setAnimationListener(new NextStepListener(this));

        return animation;
    }

    public final Animation createFadeInAnimation(final Object payload) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.play_from_alpha);
        animation.setDuration(300);
        animation.setAnimationListener(new PayloadAnimationListener(this, payload));

        return animation;
    }

    public final Animation createHoldAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.translate_choice_horizontal);
        animation.setFillAfter(true);

        return animation;
    }

    public final Animation createDelayedAnimation(final Object payload) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out);
        // Ends about 3000 ms after start (a 2500 ms delay plus 500 ms duration), and only then is
        // the payload posted.
        animation.setStartOffset(2500);
        animation.setDuration(500);
        animation.setAnimationListener(new DelayedPayloadListener(this, payload));

        return animation;
    }

    public final Animation createFollowUpAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out);
        animation.setFillAfter(true);
        // Loads a separate hold animation just to read its resource duration.
        animation.setStartOffset(createHoldAnimation().getDuration());

        return animation;
    }
}
