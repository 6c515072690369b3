/*
 * Does the same work as PlayTextAnimationListener for the text options view. It posts
 * OptionsHidingEvent when its animation starts. When the animation ends, it hides the view, clears
 * each answer's drawables and extra paint flags, resets the left and right drawable indexes to -1,
 * and then posts OptionsHiddenEvent.
 */
package com.brireno.quizup.play.view;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.OptionsHiddenEvent;
import com.brireno.quizup.play.model.OptionsHidingEvent;

final class PlayTextReplayListener implements Animation.AnimationListener {

    final PlayTextOptionsView owner;

    PlayTextReplayListener(PlayTextOptionsView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.setVisibility(View.INVISIBLE);

        for (int i = 0; i < owner.ans.length; ++i) {
            owner.ans[i].setCompoundDrawables(null, null, null, null);
            // setFlags overwrites rather than adds, leaving anti-aliasing as the only paint flag.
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
    }
}
