/*
 * Reacts to the hide animation of a PlaySoundsOptionsView. At the start it posts
 * OptionsHidingEvent and fades the music view. At the end it hides the answer list and the music
 * view, strips the answers' drawables and paint flags, resets the owner's drawable indexes to -1
 * and posts OptionsHiddenEvent. It reads and writes the owner's package-private fields directly.
 */
package com.brireno.quizup.play.view;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.OptionsHiddenEvent;
import com.brireno.quizup.play.model.OptionsHidingEvent;

final class PlaySoundsAnimationListener implements Animation.AnimationListener {

    final PlaySoundsOptionsView owner;

    PlaySoundsAnimationListener(PlaySoundsOptionsView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.mPlayAnswerList.setVisibility(View.INVISIBLE);
        owner.mPlayMusicView.setVisibility(View.INVISIBLE);
        owner.mPlayMusicView.setReplayImageViewVisibility(View.GONE);

        for (int i = 0; i < owner.ans.length; ++i) {
            owner.ans[i].setCompoundDrawables(null, null, null, null);
            // setFlags replaces every paint flag with anti-aliasing alone, so any other flag set
            // earlier on the answer text is cleared.
            owner.ans[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // -1 marks that no answer holds a left or right drawable any more.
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
        // questionAnimToAlpha is started on the music view too, so it runs alongside the animation
        // this listener watches.
        owner.mPlayMusicView.startAnimation(owner.questionAnimToAlpha);
    }
}
