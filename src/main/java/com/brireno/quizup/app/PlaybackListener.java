/*
 * Callback that DeepLinkRouter uses to start and stop voice playback.
 */
package com.brireno.quizup.app;

import com.brireno.quizup.data.QuestionModel;

public interface PlaybackListener {
	public void stopPlayback() ;
	public void playVoice(QuestionModel model) ;
}
