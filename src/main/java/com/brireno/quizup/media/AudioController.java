/*
 * Wraps one MediaRecorder that captures microphone audio as AMR-NB and one MediaPlayer for file
 * playback, behind a lazily created static instance. getInstance replaces the stored context on
 * every call, and startRecording uses that context to request transient audio focus, which
 * releaseAudioFocus gives up. Both start methods release the current player first, so starting a
 * recording halts playback, and each object is recreated after release. Failures are printed and
 * reported through the optional AudioEventListener, and PlaybackCompletionListener releases the
 * player when a file finishes.
 */
package com.brireno.quizup.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public final class AudioController {
	static AudioController instance;

	private MediaRecorder recorder;
	private boolean recording;
	private MediaPlayer player;

	/**
	 * Defaults to 10; this class only stores and returns it.
	 */
	private int limit = 10;

	private Context context;

	AudioEventListener listener;

	/**
	 * The most recent caller's context is used for all later focus requests.
	 */
	public static AudioController getInstance(Context context) {
		if (instance == null) {
			instance = new AudioController();
		}
		instance.context = context;
		return instance;
	}

	public static void releaseAudioFocus(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.abandonAudioFocus(null);
	}

	private AudioController() {
		initRecorder();
		initPlayer();
	}

	/**
	 * If configuration throws, the new recorder stays assigned in a partial state, so a later
	 * setOutputFile or prepare throws IllegalStateException and startRecording reports
	 * onInitRecorderError.
	 */
	private void initRecorder() {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void initPlayer() {
		player = new MediaPlayer();
		player.setAudioStreamType(3);
	}

	/**
	 * getMaxAmplitude returns the peak since its previous call, so regular polling yields one peak
	 * per interval; 0 when no recorder exists.
	 */
	public final int getAmplitude() {
		return this.recorder == null ? 0 : this.recorder.getMaxAmplitude();
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setListener(AudioEventListener listener) {
		this.listener = listener;
	}

	public final void startPlaying(String path) {
		// releasePlayer leaves player null in every case, so initPlayer below runs and each call
		// plays on a fresh player.
		releasePlayer();
		try {
			if (player == null) {
				initPlayer();
			}
			player.setDataSource(path);
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			// prepare runs synchronously; any of the four caught failures leaves the player for
			// the next releasePlayer and calls onInitPlayError if a listener is set.
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onInitPlayError();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onInitPlayError();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onInitPlayError();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onInitPlayError();
			}
		}
	}

	public final int getLimit() {
		return this.limit;
	}

	public final void startRecording(String filePath) {
		releasePlayer();
		AudioManager audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		// Requested with a null listener, the same value releaseAudioFocus passes when abandoning
		// focus.
		audioManager.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) null,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// Releases any earlier recorder, so recorder is null and a new one is configured below.
		stopRecorder();
		if (recorder == null) {
			initRecorder();
		}
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				// createNewFile throws IOException when the parent directory is missing, which
				// leads to onInitRecorderError.
				file.createNewFile();
			}
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
			// Set only after start succeeds; stopRecorder relies on it to call stop only on a
			// started recorder.
			recording = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onInitRecorderError();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onInitRecorderError();
			}
		}
	}

	/**
	 * Repeated calls do nothing once player is null.
	 */
	public final void releasePlayer() {
		if (player != null) {
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	/**
	 * recorder is always released and cleared. stop is called only if recording started; if it
	 * throws, onStopRecorderError is sent if a listener is set.
	 */
	public final void stopRecorder() {
		if (recorder != null) {
			try {
				if (recording) {
					// MediaRecorder.stop throws a RuntimeException when no valid data was
					// captured, for example right after start, hence the broad catch.
					recorder.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (this.listener != null) {
					this.listener.onStopRecorderError();
				}
			}
			recording = false;
			recorder.release();
			recorder = null;
		}
	}
}
