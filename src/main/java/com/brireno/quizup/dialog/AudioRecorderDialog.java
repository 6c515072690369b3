/*
 * Full-screen dialog that records a voice clip of at most ten seconds, plays it back and lets the
 * caller accept it through ConfirmClickListener. While recording, a worker HandlerThread runs
 * RecorderTickRunnable once a second and posts to messageHandler, which applies countdown, volume
 * and stop messages to the views. The countdown field is shared by that worker and the dialog.
 * stopUpdateThread turns it into the recorded length stored with player.setLimit. That length sets
 * the playback animation's duration and must exceed 3 seconds for confirm to accept the clip.
 * onStop stops both playback and recording.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.anim.RotationAnimation;
import com.brireno.quizup.anim.RotationListener;
import com.brireno.quizup.media.AudioController;
import com.brireno.quizup.media.AudioEventListener;
import com.brireno.quizup.media.MusicFileCache;
import com.brireno.quizup.ui.CreateQuestionAudioRecorderView;

/**
 * 语音录制控制
 */
public class AudioRecorderDialog extends Dialog implements View.OnClickListener, RotationListener, AudioEventListener,CreateQuestionAudioRecorderView.RecorderViewOnClickListener{
	
	public final Logger logger = Logger.getLogger(AudioRecorderDialog.class);
	
	final int stateIdle = 0;
	final int stateRecording = 1;
	final int statePlaying = 2;
	
	/**
	 * Seconds left in the current recording, starting at 10. RecorderTickRunnable decrements it on
	 * the worker thread, and stopUpdateThread turns it into the recorded length and resets it to
	 * 10.
	 */
	int countdown = 10;
	
	/**
	 * The worker thread and its handler exist only while recording and are null otherwise.
	 * RecorderTickRunnable stops rescheduling itself once updateHandler is null.
	 */
	private HandlerThread updateThread = null;
	VisualizerHandler updateHandler = null;
	/**
	 * Created with the dialog, so it runs on the looper of the thread that constructs it. The
	 * worker thread sends its countdown, amplitude and stop messages here instead of touching
	 * views directly.
	 */
	Handler messageHandler = new RecorderMessageHandler(this);
	
	Context context;
	
	AudioController player;
	
	CreateQuestionAudioRecorderView recorderView;
	TextView countdownText;
	private Button recordButton;
	private Button confirmButton;

	private ConfirmClickListener callback;
	
	/**
	 * 更新倒计时，每秒执行一次
	 */
	Runnable progressTask = new RecorderTickRunnable(this);
	
	/**
	 * Posted 50 ms after progressTask when recording starts and removed again by stopUpdateThread.
	 */
	Runnable countdownTask = new AmplitudeUpdater(this);
	
	public AudioRecorderDialog(Context context){
		super(context, R.style.dialog_none_float);
		this.context = context;
	}
	
	/**
	 * The tick shows a value and then decrements it, so countdown equals 9 minus the whole seconds
	 * elapsed. After five more seconds countdown is 4, giving a limit of 10 - 4 - 1 = 5; a run to
	 * the end leaves -1, giving 10. The limit is set only when a thread was running, but countdown
	 * is always reset.
	 */
	private void stopUpdateThread(){
		if(updateThread != null){
			updateHandler.removeCallbacks(progressTask);
			updateHandler.removeCallbacks(countdownTask);
			updateThread.quit();
			updateThread = null;
			updateHandler = null;
			player.setLimit(10 - countdown -1);
		}
		countdown = 10;
	}
	
	/**
	 * 开始播放录音动画，CustomProgress进度条播放 
	 * @param duration  -  播放进度条动画时长，等于录音文件时长
	 */
	private void startProgressAnimation(int duration){
		 // Replaces any running animation with a fresh rotation lasting the given milliseconds.
		 // Each frame reaches onRotate, which feeds the angle to the recorder view's progress
		 // ring.
		 recorderView.clearAnimation();
		 RotationAnimation rotationAnimation = new RotationAnimation(this);
		 rotationAnimation.resetAngles();
		 rotationAnimation.setDuration(duration);
		 recorderView.startAnimation(rotationAnimation);
	}
	
	private void showPlayControls(){
		countdownText.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The recording layout hides the record and confirm buttons, so neither can be pressed
	 * mid-recording.
	 */
	private void showRecordControls(){
		countdownText.setVisibility(View.VISIBLE);
		recordButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
	}
	/**
	 * 设置确认回调
	 * @param callback
	 */
	public final void setCallback(ConfirmClickListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void onBackPressed() {
		//ignored
	}
	
	/**
	 * 按钮点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audio_record:
			onStartRecorderClick(recorderView);
			break;
		case R.id.audio_confirm:

			//出题的语音有时间长度限制，若不超过3秒，则提示录音时间太短
			if(player.getLimit() > 3){
				//通知系统abandon掉audiofocus
				AudioController.releaseAudioFocus(context);
				if(callback != null){
					callback.onRightComfirmClick(v);
				}
				//romove listener
				player.setListener((AudioEventListener)null);
				// The player listener was cleared just above, so player events after closing no
				// longer call back into this dialog.
				this.dismiss();
			}else{
				Toast.makeText(context, R.string.quiz_records_too_short, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_recorder_layout);
		getWindow().setWindowAnimations(R.style.dialog_fullscreen);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		recorderView = (CreateQuestionAudioRecorderView) this.findViewById(R.id.quiz_recorder_bg);
		countdownText = (TextView) this.findViewById(R.id.quiz_recorder_countdown_text);
		recordButton = (Button) this.findViewById(R.id.audio_record);
		confirmButton = (Button) this.findViewById(R.id.audio_confirm);
		
		recorderView.onWaitRecorderState();
		recorderView.setViewClickListener(this);
		recorderView.getViewTreeObserver().addOnPreDrawListener(new PreDrawSizeListener(this));
		recordButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		/**
		 * 音频的录制，播放，暂停，停止等处理
		 */
		player = AudioController.getInstance(getContext());
		player.setListener(this);
		//判断文件是否存在，存在就初始化播放器，不存在就初始化录音机
		MusicFileCache.getInstance().getFilePath(context);
		MusicFileCache.getInstance();
		if(MusicFileCache.fileExists(MusicFileCache.getInstance().getFilePath(context))){
			//初始化播放器
			recorderView.onWaitPlayState();
			//音频文件已存在，显示播放操作界面
			showPlayControls();
		}else{
			//初始化录音机
			recorderView.onWaitRecorderState();
			countdownText.setText(R.string.quiz_recorder_countdown_text);
			//音频文件不存在，直接进入录音操作
			showRecordControls();
		}
	}

	@Override
	public void onInitPlayError() {
		logger.error("------------>  onInitPlayError   <----------");
	}

	@Override
	public void onInitRecorderError() {
		logger.error("------------>  onInitRecorderError   <----------");
	}

	@Override
	public void onPlayCompletion() {
		// Reaching the end of playback resets the view to the wait-to-play state, exactly as a
		// stop click does.
		this.onStopPlayClick(recorderView);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	public void onStartPlayClick(View v) {
		logger.info("-------------> onclick   onStartPlayClick");
		player.startPlaying(MusicFileCache.getInstance().getCachedFilePath(context));
		recorderView.onPlayingState();
		countdownText.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		// Playback reads getCachedFilePath while recording writes to getFilePath. The ring runs
		// for getLimit seconds, so a 5-second clip animates for 5000 ms.
		startProgressAnimation(player.getLimit() * 1000);
	}

	@Override
	public void onStartRecorderClick(View v) {
		logger.info("-------------> onclick   onStartRecorderClick");
		player.releasePlayer();
		// stopUpdateThread tears down any earlier worker and resets countdown to 10, so
		// updateThread is always null below and a new thread starts.
		stopUpdateThread();
		if(updateThread == null){
			updateThread = new HandlerThread("update_ui");
			updateThread.start();
			updateHandler = new VisualizerHandler(this,updateThread.getLooper());
		}
		// The first tick runs at once and shows 10; amplitude updates begin 50 ms later.
		updateHandler.post(progressTask);
		updateHandler.postDelayed(countdownTask, 50);
		showRecordControls();
		player.startRecording(MusicFileCache.getInstance().getFilePath(context));
		recorderView.onRecordingState();
		// Ten seconds matches the ticks that run before RecorderTickRunnable sends the stop
		// message.
		startProgressAnimation(10 * 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping both paths here releases the player and recorder whenever the dialog leaves the
		// screen. Passing null skips the too-short check, so even a short recording is stopped.
		this.onStopPlayClick(recorderView);
		this.onStopRecorderClick(null);
	}

	@Override
	public void onStopPlayClick(View v) {
		logger.info("-------------> onclick   onStopPlayClick");
		recorderView.clearAnimation();
		player.releasePlayer();
		recorderView.onWaitPlayState();
		showPlayControls();
	}
	
	@Override
	public void onStopRecorderClick(View v) {
		logger.info("-------------> onclick   onStopRecorderClick");
		//点击停止时录音太短则提示，否则结束录音
		if(v != null && countdown >= 6){
			Toast.makeText(context, R.string.quiz_records_too_short, Toast.LENGTH_SHORT).show();
		}else{
			// Runs first so the recorded length is stored before the view switches to the play
			// state.
			stopUpdateThread();
			recorderView.clearAnimation();
			player.stopRecorder();
			recorderView.onWaitPlayState();
			showPlayControls();
			AudioController.releaseAudioFocus(context);
		}
	}

	@Override
	public void onStopRecorderError() {
		logger.error("------------>  onStopRecorderError   <----------");
	}

	@Override
	public void onRotate(float angle) {
		recorderView.setProgress(angle);
	}
}
