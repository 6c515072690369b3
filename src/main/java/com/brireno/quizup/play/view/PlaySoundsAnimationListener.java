package com.brireno.quizup.play.view;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.OptionsHiddenEvent;
import com.brireno.quizup.play.model.OptionsHidingEvent;

/**
 * Listens to the options-hiding animation. PlaySoundsReplayListener has the same body, so keep the
 * two in step.
 */
final class PlaySoundsAnimationListener implements Animation.AnimationListener {

    final PlaySoundsOptionsView owner;

    PlaySoundsAnimationListener(PlaySoundsOptionsView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps their space in the layout.
        owner.answerListView.setVisibility(View.INVISIBLE);
        owner.musicView.setVisibility(View.INVISIBLE);
        owner.musicView.setReplayImageViewVisibility(View.GONE);

        for (int i = 0; i < owner.answerViews.length; ++i) {
            owner.answerViews[i].setCompoundDrawables(null, null, null, null);
            // setFlags replaces the whole flag set, so any other paint flag on an answer is
            // cleared and only anti-aliasing remains.
            owner.answerViews[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        PlaySoundsOptionsView.access$4000(owner);
        PlaySoundsOptionsView.access$4100(owner);

        // OptionsHiddenEvent goes out only after every answer has been reset.
        owner.eventBus.post(new OptionsHiddenEvent());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.eventBus.post(new OptionsHidingEvent());
        // answerAnimation is started on the music view too, so it runs alongside the animation
        // this listener watches.
        owner.musicView.startAnimation(owner.answerAnimation);
    }
}
