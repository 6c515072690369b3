/*
 * On playback completion, releases the owner's player, which sets it to null, then notifies the
 * owner's listener if one is set; startPlaying attaches a new instance per call.
 */
package com.brireno.quizup.media;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioController owner;

    PlaybackCompletionListener(AudioController owner) {
        this.owner = owner;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.releasePlayer();
        if (this.owner.listener != null) {
            this.owner.listener.onPlayCompletion();
        }

    }
}
