/*
 * Runnable tied to one PlayResultFragment that starts its progress-view timer, when one exists,
 * and then plays result sound 4.
 */
package com.brireno.quizup.fragment;

import com.brireno.quizup.app.SoundManager;

final class ResultAnimationTask implements Runnable {
    final PlayResultFragment owner;

    ResultAnimationTask(PlayResultFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        PlayLevelView v = owner.progressView;
        if(v.timer != null) {
            v.timer.start();
        }
        SoundManager.getInstance(owner.getActivity()).playResultSound(4);
    }
 
}
