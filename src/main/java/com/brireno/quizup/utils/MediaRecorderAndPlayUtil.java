/*
 * Records microphone audio to an AMR narrow-band file and plays audio files back. Both go through
 * one shared instance, which holds at most one MediaRecorder and one MediaPlayer. Callers get the
 * instance from getInstance, which also stores the latest Context, then register a listener and
 * call startRecorder or startPlayer. Each start first tears down whatever is running, and each
 * stop releases its object, so the next start builds a fresh one. The errors that are caught while
 * starting or stopping are reported through the listener instead of being thrown.
 */
package com.brireno.quizup.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MediaRecorderAndPlayUtil {
	static MediaRecorderAndPlayUtil mInstance;

	/**
	 * 使用这个工具类需要先设置状态改变监听，然后启动录音或者播放，会起进行对应的回调
	 * ，如果没有启动而调用停止录音或者调用停止播放的方法，是不会做任何回调的 当对应的回调触发了，此时录音或者播放已经停止
	 */
	public static interface MediaRecorderAndPlayStateChangListener {
		/**
		 * Fired by startRecorder when creating the file, preparing or starting throws
		 * IllegalStateException or IOException.
		 */
		public void onInitRecorderError();

		/**
		 * Fired by startPlayer when setting the source, preparing or starting throws one of the
		 * four caught exception types.
		 */
		public void onInitPlayError();

		/**
		 * Fired by stopRecorder when stop fails. The recorder is still released afterwards.
		 */
		public void onStopRecorderError();

		/**
		 * Fired after playback reaches its end and the player has already been released.
		 */
		public void onPlayCompletion();
	}

	private MediaRecorderAndPlayStateChangListener mListener;

	private Context mContext;
	private MediaRecorder mMediaRecorder;
	/**
	 * Set only after start succeeds. It guards stopRecorder, because stopping a recorder that
	 * never started throws.
	 */
	private boolean mRecorderStarted;
	private MediaPlayer mPlayer;
	/**
	 * Stored and returned for callers and defaults to 10.
	 */
	private int playSecond = 10; // 默认是10

	private MediaRecorderAndPlayUtil() {
		initMediaRecorder();
		initMediaPlayer();
	}

	public static MediaRecorderAndPlayUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MediaRecorderAndPlayUtil();
		}
		// The Context is replaced on every call, and startRecorder uses it to request audio focus.
		mInstance.setContext(context);
		return mInstance;
	}

	private void setContext(Context context) {
		this.mContext = context;
	}

	private void initMediaRecorder() {
		try {
			// Source, output format and encoder are set in this order because MediaRecorder
			// accepts the format only after the source and the encoder only after the format. A
			// failure here is printed, and mMediaRecorder may already hold a recorder that is not
			// fully configured.
			mMediaRecorder = new MediaRecorder();
			// 音频源需要在setOutputFormat之前设置
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// Set output file format
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 编码器需要在setOutputFormat之后设置
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void initMediaPlayer() {
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void setStateChangListener(
			MediaRecorderAndPlayStateChangListener listener) {
		this.mListener = listener;
	}

	public int getRecorderMaxAmPlitude() {
		// Returns 0 once stopRecorder has released the recorder and set it to null.
		return mMediaRecorder == null ? 0 : mMediaRecorder.getMaxAmplitude();
	}

	public int getPlaySecond() {
		return playSecond;
	}

	public void setPlaySecond(int second) {
		this.playSecond = second;
	}

	public void startPlayer(String filePath) {

		// Releases any earlier player first, so mPlayer is null here and a new player is always
		// built below.
		stopPlayer();

		try {
			if (mPlayer == null) {
				initMediaPlayer();
			}
			mPlayer.setDataSource(filePath);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases the finished player before telling the listener, so the listener
					// sees playback fully stopped.
					stopPlayer();
					if (mListener != null) {
						mListener.onPlayCompletion();
					}
				}
			});
			mPlayer.prepare();
			mPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onInitPlayError();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onInitPlayError();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onInitPlayError();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onInitPlayError();
			}
		}
	}

	public void stopPlayer() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying())
				mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}

	}

	public void startRecorder(String filePath) {

		// Stops playback and asks other players for transient audio focus, so the microphone is
		// not recording sound from the speaker.
		stopPlayer();
		stopAllMediaPlay(mContext);
		// Releases any earlier recorder, so the check below builds a newly configured one.
		stopRecorder();

		if (mMediaRecorder == null) {
			initMediaRecorder();
		}
		try {

			File f = new File(filePath);
			if (!f.exists()) {
				// Creates the output file if it is missing. Its return value is not checked.
				f.createNewFile();
			}
			mMediaRecorder.setOutputFile(filePath);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			mRecorderStarted = true;

		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onInitRecorderError();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mListener != null) {
				mListener.onInitRecorderError();
			}
		}
	}

	public void stopRecorder() {
		if (mMediaRecorder != null) {
			try {
				if (mRecorderStarted) {
					mMediaRecorder.stop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mListener != null) {
					mListener.onStopRecorderError();
				}
			} finally {
				// Runs whether or not stop threw, so a failed stop still frees the recorder and
				// resets the started flag.
				mMediaRecorder.release();
				mMediaRecorder = null;
				mRecorderStarted = false;
			}
		}
	}

	/**
	 * 停止所有音频播放
	 */
	public static void stopAllMediaPlay(Context mContext) {

		// 如果支持多个音频同时播，就要这么处理：
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Requesting transient focus with no listener asks other players to pause.
		// continueMediaPlay gives the focus back.
		am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	public static void continueMediaPlay(Context mContext) {
		// 如果支持多个音频同时播，就要这么处理：
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(null);
	}
}
