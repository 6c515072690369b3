/*
 * Audio callback for PlaySoundsOptionsView that ignores all three error callbacks; when playback
 * completes, it stops the music view and sets the owner's isStop flag.
 */
package com.brireno.quizup.play.view;

import com.brireno.quizup.media.AudioEventListener;

final class PlaySoundsPlayerListener implements AudioEventListener {

    final PlaySoundsOptionsView owner;

    PlaySoundsPlayerListener(PlaySoundsOptionsView view) {
        owner = view;
    }

    @Override
    public void onInitRecorderError() {

    }

    @Override
    public void onInitPlayError() {

    }

    @Override
    public void onStopRecorderError() {

    }

    @Override
    public void onPlayCompletion() {
        owner.mPlayMusicView.stop();
        owner.isStop = true;
    }
}
