/*
 * Plays the app's looping background track and short effect sounds, and checks the user's sound
 * and music settings through BasicDataManager on every call. One instance is kept on
 * QuizUpApplication. getInstance and initialize create it, or call init again when the music
 * player, asset manager or normal pool is null, as after release. Effects are split across three
 * SoundPools. Each pool has a map from the public constants below to its load handle, plus a
 * second map holding the last stream started per constant so the stop methods can end it. Music
 * uses one MediaPlayer that is reset and pointed at the menu.ogg or game.ogg asset.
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

public class SoundMusicManager {

	/**
	 * Keys into playSoundPoolMap; all nine are loaded in initPlaySound, matching that pool's
	 * nine-stream limit.
	 */
	public static final int PLAY_OPPONENT_SLIDEIN = 1;
	public static final int PLAY_ICON_LINE_SLIDEIN = 2;
	public static final int PLAY_LOOKING_FOR_OPPONENT = 3;
	public static final int PLAY_5SEC_LEFT = 4;
	public static final int PLAY_CORRECT = 5;
	public static final int PLAY_INCORRECT = 6;
	public static final int PLAY_OPPONENT_CORRECT = 7;
	public static final int PLAY_OPPONENT_INCORRECT = 8;
	public static final int PLAY_USE_ITEM = 9;
	
	/**
	 * Keys into resultSoundPoolMap; seven keys for the seven streams given to resultSoundPool.
	 */
	public static final int RESULT_WIN = 1;
	public static final int RESULT_LOSE = 2;
	public static final int RESULT_SOCRE = 3;
	public static final int RESULT_GAME_XP = 4;
	public static final int RESULT_LEVEL_UP = 5;
	public static final int RESULT_DRAW = 6;
	public static final int RESULT_ZHANG = 7;
	
	/**
	 * Keys into normalSoundPoolMap, loaded in initNormalSound.
	 */
	public static final int NORMAL_CUT = 1;
	public static final int NORMAL_MENU = 2;
	public static final int NORMAL_SWICH_DOWN = 3;
	public static final int NORMAL_SWICH_UP = 4;
	public static final int NORMAL_GET_COINS = 5;
	
	/**
	 * Maps a constant to the sound ID from SoundPool.load; an index with no entry gives null,
	 * which fails when unboxed for play.
	 */
	private HashMap<Integer, Integer> normalSoundPoolMap;
	private HashMap<Integer, Integer> playSoundPoolMap;
	private HashMap<Integer, Integer> resultSoundPoolMap;
	private SoundPool normalSoundPool;
	private SoundPool playSoundPool;
	private SoundPool resultSoundPool;
	/**
	 * Latest stream ID started in each pool; -1 means none yet, which stopAll checks before
	 * stopping.
	 */
	private int mNormalStreamID = -1;
	private int mPlayStreamID = -1;
	private int mResultStreamID = -1;
	/**
	 * Last stream ID per constant, overwritten on each play and read by the matching stop method.
	 */
	private HashMap<Integer, Integer> normalStreamIDMap = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> playStreamIDMap = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> resultStreamIDMap = new HashMap<Integer, Integer>();
	
	private MediaPlayer mMusicPlayer;
	
	private AssetManager assetManager;
	/**
	 * Descriptor of the asset last opened for mMusicPlayer, replaced on every track switch.
	 */
	private AssetFileDescriptor fileDescriptor;
	
	private AudioManager audioManager;
	
	private Context mAppContext;
	
	/**
	 * Private, so instances come only from getInstance or initialize, which store the one on
	 * QuizUpApplication.
	 */
	private SoundMusicManager(Context appCtx){
		this.mAppContext = appCtx;
		init();
	}
	
	/**
	 * Builds the music player and all three pools, then the AudioManager whose stream volume the
	 * play methods read; run by the constructor and again by getInstance or initialize after
	 * release.
	 */
	private void init(){
		
		assetManager = mAppContext.getAssets();
		
		initBackgroudMusic();
		initPlaySound();
		initResultSound();
		initNormalSound();
		
		audioManager = (AudioManager)mAppContext.getSystemService(Context.AUDIO_SERVICE);
		
	}
	
	
	
	/**
	 * Creates a fresh MediaPlayer, prepared synchronously on menu.ogg and set to loop; on
	 * IOException the trace is printed and the player stays unprepared.
	 */
	private void initBackgroudMusic(){
		
		assetManager = mAppContext.getAssets();
		
		mMusicPlayer = new MediaPlayer();

		try {
			fileDescriptor = assetManager.openFd("menu.ogg");
			mMusicPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			mMusicPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMusicPlayer.setLooping(true); 

	}
	
	private void initPlaySound(){
		
		// At most nine simultaneous streams on the music stream; srcQuality 0 is the default.
		playSoundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
		playSoundPoolMap = new HashMap<Integer, Integer>();
		
		// load returns its ID at once but decodes in the background, so a play before loading
		// finishes can produce no sound.
		playSoundPoolMap.put(PLAY_OPPONENT_SLIDEIN, playSoundPool.load(mAppContext, R.raw.vs_opponent_slidein, 1));
		playSoundPoolMap.put(PLAY_ICON_LINE_SLIDEIN, playSoundPool.load(mAppContext, R.raw.vs_icon_line, 1));
		playSoundPoolMap.put(PLAY_LOOKING_FOR_OPPONENT, playSoundPool.load(mAppContext, R.raw.looking_for_random_opponent, 1));
		
		playSoundPoolMap.put(PLAY_5SEC_LEFT, playSoundPool.load(mAppContext, R.raw.timer_5sec_left, 1));
		playSoundPoolMap.put(PLAY_CORRECT, playSoundPool.load(mAppContext, R.raw.correct, 1));
		
		playSoundPoolMap.put(PLAY_INCORRECT, playSoundPool.load(mAppContext, R.raw.incorrect_answer, 1));
		playSoundPoolMap.put(PLAY_OPPONENT_CORRECT, playSoundPool.load(mAppContext, R.raw.opponent_correct, 1));
		playSoundPoolMap.put(PLAY_OPPONENT_INCORRECT, playSoundPool.load(mAppContext, R.raw.opponent_incorrect, 1));
		playSoundPoolMap.put(PLAY_USE_ITEM, playSoundPool.load(mAppContext, R.raw.item_use, 1));
	}
	
	private void initResultSound(){
		
		resultSoundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
		resultSoundPoolMap = new HashMap<Integer, Integer>();
		resultSoundPoolMap.put(RESULT_WIN, resultSoundPool.load(mAppContext, R.raw.you_win, 1));
		resultSoundPoolMap.put(RESULT_LOSE, resultSoundPool.load(mAppContext, R.raw.you_lose, 1));
		resultSoundPoolMap.put(RESULT_SOCRE, resultSoundPool.load(mAppContext, R.raw.popup, 1));
		resultSoundPoolMap.put(RESULT_GAME_XP, resultSoundPool.load(mAppContext, R.raw.game_xp, 1));
		resultSoundPoolMap.put(RESULT_LEVEL_UP, resultSoundPool.load(mAppContext, R.raw.xp_progress_gain_level_up, 1));
		resultSoundPoolMap.put(RESULT_DRAW, resultSoundPool.load(mAppContext, R.raw.draw, 1));
		resultSoundPoolMap.put(RESULT_ZHANG, resultSoundPool.load(mAppContext, R.raw.zhang, 1));

	}
	
	private void initNormalSound(){
		
		// Five streams for five UI sounds; NORMAL_MENU loads the same popup resource as
		// RESULT_SOCRE, but into this separate pool.
		normalSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		normalSoundPoolMap = new HashMap<Integer, Integer>();
		normalSoundPoolMap.put(NORMAL_CUT, normalSoundPool.load(mAppContext, R.raw.click, 1));
		normalSoundPoolMap.put(NORMAL_MENU, normalSoundPool.load(mAppContext, R.raw.popup, 1));
		normalSoundPoolMap.put(NORMAL_SWICH_DOWN, normalSoundPool.load(mAppContext, R.raw.swich_down, 1));
		normalSoundPoolMap.put(NORMAL_SWICH_UP, normalSoundPool.load(mAppContext, R.raw.swich_up, 1));
		normalSoundPoolMap.put(NORMAL_GET_COINS, normalSoundPool.load(mAppContext, R.raw.coins_drop, 1));

	}
	
	/**
	 * play background music, restarting it from the menu track
	 */
	public void playBackgroundMusic(){
		// Acts only when music is enabled and not already playing: the old player is released and
		// rebuilt on the menu track, so a paused game track comes back as menu music from the
		// start.
		if(isMusicOn()){
			if(mMusicPlayer != null && !mMusicPlayer.isPlaying()){
				mMusicPlayer.release();
				initBackgroudMusic();
				mMusicPlayer.start();
			}
		}
	}
	
	/**
	 * Switches to looping game.ogg by stopping if playing, then reset to return to the idle state
	 * setDataSource requires, then prepare and start; does nothing when music is off.
	 */
	public void changeChallengeMusic() {
		if(isMusicOn()){
			if(mMusicPlayer != null){
				if(mMusicPlayer.isPlaying()){
					mMusicPlayer.stop();
				}
				mMusicPlayer.reset();
				try {
					this.fileDescriptor = assetManager.openFd("game.ogg");
					mMusicPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
					mMusicPlayer.setLooping(true); 
					mMusicPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mMusicPlayer.start();
			}
		}
		
	}
	
	/**
	 * Same sequence as changeChallengeMusic, with menu.ogg.
	 */
	public void changeMenuMusic() {
		if(isMusicOn()){
			if(mMusicPlayer != null){
				if(mMusicPlayer.isPlaying()){
					mMusicPlayer.stop();
				}
				mMusicPlayer.reset();
				try {
					this.fileDescriptor = assetManager.openFd("menu.ogg");
					mMusicPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
					mMusicPlayer.setLooping(true); 
					mMusicPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mMusicPlayer.start();
			}
		}
		
	}
	
	
	/**
	 * pause keeps the position, but playBackgroundMusic does not resume from it; it rebuilds the
	 * player instead.
	 */
	public void pauseBackgroundMusic(){
		if(mMusicPlayer != null && mMusicPlayer.isPlaying()){
			mMusicPlayer.pause();
		}
	}
	
	public boolean isPlayingBackgroundMusic(){
		return (mMusicPlayer != null) ? mMusicPlayer.isPlaying() : false;
	}
	
	/**
	 * After stop, the MediaPlayer needs prepare before it can start again; playBackgroundMusic and
	 * the change methods supply this by rebuilding or resetting.
	 */
	public void stopBackgroundMusic(){
		if(mMusicPlayer != null){
			mMusicPlayer.stop();
		}
	}
	
	/**
	 * Only one normal sound plays at a time, because the previous stream from this pool is stopped
	 * before the new one starts.
	 */
	public void playNormalSound(int index){
		if(isSoundOn()){
			if(normalSoundPool == null){
				initNormalSound();
			}
			if(mNormalStreamID != 0){
				normalSoundPool.stop(mNormalStreamID);
			}

			// Priority 1, loop 0 (play once), rate 1f (normal speed); the returned stream ID is
			// stored both as the latest and for this index.
			mNormalStreamID = normalSoundPool.play(normalSoundPoolMap.get(index), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 1, 0, 1f);
			normalStreamIDMap.put(index, mNormalStreamID);
		}
	}
	
	/**
	 * Unlike playNormalSound, earlier streams are not stopped, so game sounds overlap up to the
	 * pool's nine streams.
	 */
	public void playPlaySound(int index){
		if(isSoundOn()){
			if(playSoundPool == null){
				initPlaySound();
			}
			mPlayStreamID = playSoundPool.play(playSoundPoolMap.get(index), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 1, 0, 1f);
			playStreamIDMap.put(index, mPlayStreamID);
		}
	}
	
	/**
	 * Result sounds overlap the same way, up to seven streams.
	 */
	public void playResultSound(int index){
		if(isSoundOn()){
			if(resultSoundPool == null){
				initResultSound();
			}
			mResultStreamID = resultSoundPool.play(resultSoundPoolMap.get(index), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 1, 0, 1f);
			resultStreamIDMap.put(index, mResultStreamID);
		}
	}
	
	
	/**
	 * Stops only the last stream recorded for this index; does nothing if the index was never
	 * played.
	 */
	public void stopNormalSound(int index){
		Integer streamID = normalStreamIDMap.get(index);
		if(streamID != null){
			normalSoundPool.stop(streamID);
		}
	}
	
	public void stopPlaySound(int index){
		Integer streamID = playStreamIDMap.get(index);
		if(streamID != null){
			playSoundPool.stop(streamID);
		}
	}
	
	public void stopResultSound(int index){
		Integer streamID = resultStreamIDMap.get(index);
		if(streamID != null){
			resultSoundPool.stop(streamID);
		}
	}
	
	/**
	 * Stops the music and only the latest stream of each pool, so earlier overlapping play or
	 * result streams keep sounding; the pools themselves are not released.
	 */
	public void stopAll(){
		
		stopBackgroundMusic();
		
		if(mNormalStreamID != -1 && normalSoundPool != null){
			normalSoundPool.stop(mNormalStreamID);
		}
		
		if(mPlayStreamID != -1 && playSoundPool != null){
			playSoundPool.stop(mPlayStreamID);
		}
		
		if(mResultStreamID != -1 && resultSoundPool != null){
			resultSoundPool.stop(mResultStreamID);
		}
	}
	
	/**
	 * Frees the player and pools and sets them to null; getInstance and initialize detect the
	 * nulls and call init. The stream ID maps are left as they are.
	 */
	public void release(){
		if(mMusicPlayer != null){
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
		
		if(normalSoundPool != null){
			normalSoundPool.release();
			normalSoundPool = null;
		}
		
		if(playSoundPool != null){
			playSoundPool.release();
			playSoundPool = null;
		}
		
		if(resultSoundPool != null){
			resultSoundPool.release();
			resultSoundPool = null;
		}
	}
	
	/**
	 * Returns null if the Activity's Application is null; on first use it builds with the
	 * application context, so the Activity itself is not held.
	 */
	public static SoundMusicManager getInstance(Activity act){
		SoundMusicManager mSoundMusicManager = null;
		QuizUpApplication application = (QuizUpApplication)act.getApplication();
		if(application != null){
			mSoundMusicManager = application.getSoundMusicManager();
			if(mSoundMusicManager == null){
				mSoundMusicManager = new SoundMusicManager(act.getApplicationContext());
				application.setSoundMusicManager(mSoundMusicManager);
			}else{
				
				if(mSoundMusicManager.mMusicPlayer == null || mSoundMusicManager.assetManager == null || mSoundMusicManager.normalSoundPool == null){
					mSoundMusicManager.init();
				}
			}
			
		}
		return mSoundMusicManager;
	}
	
	/**
	 * Attaches a SoundMusicManager to QuizUpApplication, re-initializing it if it was released
	 * @param application
	 */
	public static void initialize(QuizUpApplication application){
		
		// Same create-or-rebuild logic as getInstance, but uses the application directly and needs
		// no Activity.
		SoundMusicManager mSoundMusicManager = application.getSoundMusicManager();
		if(mSoundMusicManager == null){
			mSoundMusicManager = new SoundMusicManager(application);
			application.setSoundMusicManager(mSoundMusicManager);
		}
		else{
			if(mSoundMusicManager.mMusicPlayer == null || mSoundMusicManager.assetManager == null || mSoundMusicManager.normalSoundPool == null){
				mSoundMusicManager.init();
			}
		}
	}

	/**
	 * Settings are read on each call; missing settings count as off.
	 */
	public boolean isSoundOn() {
		SettingInfo mSettingInfo = BasicDataManager.getUserSettings(mAppContext);
		return mSettingInfo == null ? false : mSettingInfo.enableSoundAffect;
	}

	public boolean isMusicOn() {
		SettingInfo mSettingInfo = BasicDataManager.getUserSettings(mAppContext);
		return mSettingInfo == null ? false : mSettingInfo.enableBackgroundMusic;
	}
	
}
