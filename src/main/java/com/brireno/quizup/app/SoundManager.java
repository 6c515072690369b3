/*
 * Keeps one app-wide set of audio players: a looping MediaPlayer for background music read from
 * menu.ogg or game.ogg in assets, and three SoundPools of short effects for UI, game and result
 * screens, each looked up by small integer keys. getInstance stores the single instance on the
 * QuizUpApplication and reloads it after release() has cleared it. Every play method first checks
 * the user's SettingInfo flags, so nothing sounds when settings are missing.
 */
package com.brireno.quizup.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brireno.quizup.R;
import com.brireno.quizup.data.SettingInfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * 该类集中管理背景音乐和音效
 */

public final class SoundManager {

	/**
	 * Each map turns the caller's keys (UI 1–5, game 1–9, result 1–7) into the sample ids returned
	 * by SoundPool.load; release() nulls the pools and the play methods rebuild them lazily.
	 */
	private SoundPool uiSoundPool;
	private HashMap<Integer, Integer> uiSoundIds;
	private SoundPool gameSoundPool;
	private HashMap<Integer, Integer> gameSoundIds;
	private SoundPool resultSoundPool;
	private HashMap<Integer, Integer> resultSoundIds;
	
	private AudioManager audioManager;
	
	/**
	 * One music player is shared by menu and game music; each switch resets it and loads a new
	 * asset.
	 */
	private MediaPlayer bgmPlayer;
	private AssetManager assets;
	private AssetFileDescriptor bgmFileDescriptor;
	
	private Context context;
	// 记录当前的streamId，用于停止播放
	private int uiStreamId = -1;
	private int gameStreamId = -1;
	private int resultStreamId = -1;
	
	/**
	 * Private, so instances come only from getInstance; everything is loaded eagerly at
	 * construction.
	 */
	private SoundManager(Context context) {
		this.context = context;
		loadAll();
	}
	
	/**
	 * The instance lives in the application's app-state slot and is built with the application
	 * context, so it does not hold on to the activity. A stored instance whose player, assets or
	 * UI pool is null, as after release(), runs loadAll() again. Returns null only if
	 * getApplication() yields null.
	 */
	public static SoundManager getInstance(Activity activity) {
		SoundManager soundMananger = null;
		QuizUpApplication application = (QuizUpApplication) activity.getApplication();
		if (application != null) {
		    soundMananger = application.getAppState();
		    if (soundMananger == null) {
	            soundMananger = new SoundManager(activity.getApplicationContext());
	            application.setAppState(soundMananger);
	        } else {
	            if (soundMananger.bgmPlayer == null || soundMananger.assets == null
	                    || soundMananger.uiSoundPool == null)
	                soundMananger.loadAll();
	        }
		}
		return soundMananger;
	}
	
	/**
	 * The AudioManager is fetched last; the play methods read their volumes from it.
	 */
	private void loadAll() {
		assets = context.getAssets();
		prepareMenuMusic();
		loadGameSounds();
		loadResultSounds();
		loadUiSounds();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * A missing or unreadable menu.ogg is only printed; the player is still set to loop but is
	 * left unprepared.
	 */
	private void prepareMenuMusic() {
		assets = context.getAssets();
		bgmPlayer = new MediaPlayer();
		try {
			bgmFileDescriptor = assets.openFd("menu.ogg");
			bgmPlayer.setDataSource(
					bgmFileDescriptor.getFileDescriptor(),
					bgmFileDescriptor.getStartOffset(),
					bgmFileDescriptor.getLength());
			bgmPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bgmPlayer.setLooping(true);
	}
	
	private void loadGameSounds() {
		// Up to 9 game effects can sound at once; each load returns a sample id, which is stored
		// under keys 1–9, and the samples load asynchronously.
		gameSoundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
		gameSoundIds = new HashMap<Integer, Integer>();
		gameSoundIds.put(1, gameSoundPool.load(context, R.raw.sfx_trumpetwrong4, 1));
		gameSoundIds.put(2, gameSoundPool.load(context, R.raw.sfx_trumpetwrong3, 1));
		gameSoundIds.put(3, gameSoundPool.load(context, R.raw.sfx_countdown_3, 1));
		
		gameSoundIds.put(4, gameSoundPool.load(context, R.raw.sfx_trumpetwrong2, 1));
		gameSoundIds.put(5, gameSoundPool.load(context, R.raw.sfx_3_buzzer, 1));
		gameSoundIds.put(6, gameSoundPool.load(context, R.raw.sfx_countdown_2, 1));
		
		gameSoundIds.put(7, gameSoundPool.load(context, R.raw.sfx_countdown_1, 1));
		gameSoundIds.put(8, gameSoundPool.load(context, R.raw.sfx_countdown_go, 1));
		gameSoundIds.put(9, gameSoundPool.load(context, R.raw.sfx_boom, 1));
	}
	
	private void loadResultSounds() {
		resultSoundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
		resultSoundIds = new HashMap<Integer, Integer>();
		resultSoundIds.put(1, resultSoundPool.load(context, R.raw.sfx_tada2, 1));
		resultSoundIds.put(2, resultSoundPool.load(context, R.raw.sfx_tada1, 1));
		resultSoundIds.put(3, resultSoundPool.load(context, R.raw.sfx_levelfinish3, 1));
		resultSoundIds.put(4, resultSoundPool.load(context, R.raw.sfx_battle4, 1));
		resultSoundIds.put(5, resultSoundPool.load(context, R.raw.sfx_powerdown, 1));
		resultSoundIds.put(6, resultSoundPool.load(context, R.raw.sfx_battle2, 1));
		resultSoundIds.put(7, resultSoundPool.load(context, R.raw.sfx_splash_crowd, 1));
	}
	
	private void loadUiSounds() {
		uiSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		uiSoundIds = new HashMap<Integer, Integer>();
		uiSoundIds.put(1, uiSoundPool.load(context, R.raw.sfx_alert2, 1));
		uiSoundIds.put(2, uiSoundPool.load(context, R.raw.sfx_levelfinish3, 1));
		uiSoundIds.put(3, uiSoundPool.load(context, R.raw.sfx_restart_gong, 1));
		uiSoundIds.put(4, uiSoundPool.load(context, R.raw.sfx_camera_shutter, 1));
		uiSoundIds.put(5, uiSoundPool.load(context, R.raw.sfx_msgsend, 1));
	}
	
	/**
	 * Missing settings count as disabled; the music check below follows the same rule.
	 */
	private boolean isSoundEffectEnabled() {
		SettingInfo settings = UserSession.getSettings(context);
		return settings == null ? false : settings.enableSoundAffect;
	}
	
	private boolean isBackgroundMusicEnabled() {
		SettingInfo settings = UserSession.getSettings(context);
		return settings == null ? false : settings.enableBackgroundMusic;
	}
	
	public final void resumeMenuMusic() {
		// Runs only if music is enabled and the player is idle. It rebuilds the player from
		// menu.ogg instead of resuming, so playback restarts from the beginning rather than from
		// where pauseMusic stopped it.
		if (isBackgroundMusicEnabled() && bgmPlayer != null && !bgmPlayer.isPlaying()) {
			// 重新准备菜单音乐后再开始播放
			bgmPlayer.release();
			prepareMenuMusic();
			bgmPlayer.start();
		}
	}
	
	public final void playUiSound(int id) {
		// The previous UI stream is stopped before playing, so a new UI sound cuts off the last
		// one. An id outside 1–5 gets null from the map and fails on unboxing.
		if (isSoundEffectEnabled()) {
			if (uiSoundPool == null) {
				// soundPool 被释放后需要重新创建
				loadUiSounds();
			}
			if (uiStreamId != 0) {
				uiSoundPool.stop(uiStreamId);
			}
			// Priority 1, no loop, normal rate; both channel volumes come from the music stream's
			// current volume.
			uiStreamId = uiSoundPool.play(uiSoundIds.get(id), 
					audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 
					audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 
					1, 0, 1.0F);
		}
	}
	
	/**
	 * Stop followed by reset returns the player to idle so that a new data source can be set; an
	 * IOException is only printed, and start() is still called.
	 */
	public final void playGameMusic() {
		if (isBackgroundMusicEnabled() && bgmPlayer != null) {
			if (bgmPlayer.isPlaying()) {
				bgmPlayer.stop();
			}
			bgmPlayer.reset();
			try {
				bgmFileDescriptor = assets.openFd("game.ogg");
				bgmPlayer.setDataSource(
						bgmFileDescriptor.getFileDescriptor(), 
						bgmFileDescriptor.getStartOffset(), 
						bgmFileDescriptor.getLength());
				bgmPlayer.setLooping(true);
				bgmPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bgmPlayer.start();
		}
	}
	
	public final void playGameSound(int id) {
		// Earlier game streams are not stopped, so effects can overlap up to the pool's limit;
		// only the latest stream id is remembered.
		if (isSoundEffectEnabled()) {
			if (gameSoundPool == null) {
				loadGameSounds();
			}
			gameStreamId = gameSoundPool.play(gameSoundIds.get(id), 
					audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 
					audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 
					1, 0, 1.0F);
		}
	}
	
	public final void playMenuMusic() {
		// Same steps as playGameMusic but with menu.ogg; unlike resumeMenuMusic, it restarts even
		// when music is already playing.
		if (isBackgroundMusicEnabled() && bgmPlayer != null) {
			if (bgmPlayer.isPlaying()) {
				bgmPlayer.stop();
			}
			bgmPlayer.reset();
			try {
				bgmFileDescriptor = assets.openFd("menu.ogg");
				bgmPlayer.setDataSource(
						bgmFileDescriptor.getFileDescriptor(), 
						bgmFileDescriptor.getStartOffset(), 
						bgmFileDescriptor.getLength());
				bgmPlayer.setLooping(true);
				bgmPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bgmPlayer.start();
		}
	}
	
	public final void playResultSound(int id) {
		if (isSoundEffectEnabled()) {
			if (resultSoundPool == null) {
				loadResultSounds();
			}
			resultStreamId = resultSoundPool.play(resultSoundIds.get(id), 
					audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 
					audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 
					1, 0, 1.0F);
		}
	}
	
	public final void pauseMusic() {
		if (bgmPlayer != null && bgmPlayer.isPlaying()) {
			bgmPlayer.pause();
		}
	}
	
	/**
	 * After stop() the player must be reset or rebuilt before it plays again, which both play
	 * methods and resumeMenuMusic do.
	 */
	public final void stopMusic() {
		if (bgmPlayer != null) {
			bgmPlayer.stop();
		}
	}
	
	/**
	 * Only the last stream of each pool is stopped; earlier overlapping game or result streams
	 * keep playing.
	 */
	public final void stopAllSounds() {
		stopMusic();
		if (uiStreamId != -1 && uiSoundPool != null) {
			uiSoundPool.stop(uiStreamId);
		}
		if (gameStreamId != -1 && gameSoundPool != null) {
			gameSoundPool.stop(gameStreamId);
		}
		if (resultStreamId != -1 && resultSoundPool != null) {
			resultSoundPool.stop(resultStreamId);
		}
	}
	
	/**
	 * After release, the music methods skip while bgmPlayer is null until getInstance reloads
	 * everything, while each effect method rebuilds its own pool on its next play.
	 */
	public final void release() {
		if (bgmPlayer != null) {
			bgmPlayer.release();
			bgmPlayer = null;
		}
		if (uiSoundPool != null) {
			uiSoundPool.release();
			uiSoundPool = null;
		}
		if (gameSoundPool != null) {
			gameSoundPool.release();
			gameSoundPool = null;
		}
		if (resultSoundPool != null) {
			resultSoundPool.release();
			resultSoundPool = null;
		}
	}
}
