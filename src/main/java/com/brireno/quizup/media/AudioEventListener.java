/*
 * Receiver for AudioController's player and recorder failures and playback completion.
 */
package com.brireno.quizup.media;

public interface AudioEventListener {
    void onInitPlayError();

    void onInitRecorderError();

    void onPlayCompletion();

    void onStopRecorderError();
}
