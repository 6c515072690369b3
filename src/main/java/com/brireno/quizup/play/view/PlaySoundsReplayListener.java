/*
 * Same hiding steps as PlaySoundsAnimationListener. When the animation starts, it posts
 * OptionsHidingEvent and fades the music view with the owner's questionAnimToAlpha. When it ends,
 * it hides the answer list and music view, strips the answer decorations, resets both drawable
 * indexes to -1 and then posts OptionsHiddenEvent.
 */
package com.brireno.quizup.play.view;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.OptionsHiddenEvent;
import com.brireno.quizup.play.model.OptionsHidingEvent;

final class PlaySoundsReplayListener implements Animation.AnimationListener {

    final PlaySoundsOptionsView owner;

    PlaySoundsReplayListener(PlaySoundsOptionsView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.mPlayAnswerList.setVisibility(View.INVISIBLE);
        owner.mPlayMusicView.setVisibility(View.INVISIBLE);
        owner.mPlayMusicView.setReplayImageViewVisibility(View.GONE);

        for (int i = 0; i < owner.ans.length; ++i) {
            owner.ans[i].setCompoundDrawables(null, null, null, null);
            // Overwrites rather than adds, so anti-aliasing becomes the only paint flag on each
            // answer.
            owner.ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        owner.drawableLeftIndex = -1;
        owner.drawableRightIndex = -1;

        owner.bus.post(new OptionsHiddenEvent());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.bus.post(new OptionsHidingEvent());
        // The music view fades in parallel with the animation this listener watches.
        owner.mPlayMusicView.startAnimation(owner.questionAnimToAlpha);
    }
}
