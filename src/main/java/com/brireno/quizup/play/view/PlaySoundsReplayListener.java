package com.brireno.quizup.play.view;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.OptionsHiddenEvent;
import com.brireno.quizup.play.model.OptionsHidingEvent;

/**
 * Same body as PlaySoundsAnimationListener; a change to one usually belongs in both.
 */
final class PlaySoundsReplayListener implements Animation.AnimationListener {

    final PlaySoundsOptionsView owner;

    PlaySoundsReplayListener(PlaySoundsOptionsView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.answerListView.setVisibility(View.INVISIBLE);
        owner.musicView.setVisibility(View.INVISIBLE);
        // The replay image is set to GONE, unlike the INVISIBLE answer list and music view, so it
        // frees its space.
        owner.musicView.setReplayImageViewVisibility(View.GONE);

        for (int i = 0; i < owner.answerViews.length; ++i) {
            owner.answerViews[i].setCompoundDrawables(null, null, null, null);
            // setFlags replaces the whole flag set, leaving only anti-aliasing on each answer's
            // text.
            owner.answerViews[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        PlaySoundsOptionsView.access$4000(owner);
        PlaySoundsOptionsView.access$4100(owner);

        owner.eventBus.post(new OptionsHiddenEvent());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The hiding event fires before the music view's animation starts.
        owner.eventBus.post(new OptionsHidingEvent());
        owner.musicView.startAnimation(owner.answerAnimation);
    }
}
