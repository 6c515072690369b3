/*
 * Hide-animation listener for PlayTextOptionsView. When the animation starts, it posts
 * OptionsHidingEvent. When it ends, it makes the whole options view invisible, removes each
 * answer's compound drawables, cuts its paint flags down to anti-aliasing, sets both drawable
 * indexes to -1 and only then posts OptionsHiddenEvent, so subscribers see an already cleared
 * view.
 */
package com.brireno.quizup.play.view;

import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;

import com.brireno.quizup.play.model.OptionsHiddenEvent;
import com.brireno.quizup.play.model.OptionsHidingEvent;

final class PlayTextAnimationListener implements Animation.AnimationListener {

    final PlayTextOptionsView owner;

    PlayTextAnimationListener(PlayTextOptionsView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        owner.setVisibility(View.INVISIBLE);

        for (int i = 0; i < owner.ans.length; ++i) {
            owner.ans[i].setCompoundDrawables(null, null, null, null);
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
