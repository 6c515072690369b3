/*
 * Runs a full-screen dialog for recording a voice clip of at most ten seconds, playing it back and
 * confirming it. Button and recorder-view clicks drive MediaRecorderAndPlayUtil, which records to
 * the recorder file path and calls back here on playback completion and on errors. While
 * recording, a background HandlerThread runs two repeating Runnables, a once-a-second countdown
 * and a 50 ms amplitude sampler, and both post their results to mUIHandler for the view updates.
 * The shared second counter drives the countdown text and also decides when stopping is allowed.
 * quit() tears the thread down and stores the recorded length, and the confirm button later
 * requires that length to exceed 3 seconds.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.animation.CreateQuestionRecorderAnimation;
import com.brireno.quizup.ui.CreateQuestionAudioRecorderView;
import com.brireno.quizup.utils.FilePathUtils;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;

public class CreateQuestionBottomSpeechDialog extends Dialog 
        implements View.OnClickListener ,CreateQuestionAudioRecorderView.RecorderViewOnClickListener ,MediaRecorderAndPlayUtil.MediaRecorderAndPlayStateChangListener ,CreateQuestionRecorderAnimation.RecorderAnimationListener{
    public final Logger              LOG = Logger.getLogger(CreateQuestionBottomSpeechDialog.class);
    private CreateQuestionAudioRecorderView mRecorderView;
    private TextView mTipTextView;
    private Button mLeftBtn, mRightBtn;
    private Context mContext;
    private MediaRecorderAndPlayUtil mMediaUtil;
    
    private CreateQuestionSpeechDialogListener mListener;
    
    
    public CreateQuestionBottomSpeechDialog(Context context) {
        this(context, R.style.DialogStyle);
    }

    public CreateQuestionBottomSpeechDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_question_bottom_recorder_dialog_layout);
        getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
        // The util comes from getInstance and this dialog registers as its state listener;
        // confirming clears the listener again before dismissing.
        mMediaUtil = MediaRecorderAndPlayUtil.getInstance(getContext());
        mMediaUtil.setStateChangListener(this);
        
        // Chooses the starting state: an existing recording opens in the wait-to-play state,
        // otherwise the view waits for a recording.
        setFilePath(FilePathUtils.getInstance().getRecorderFilePath(mContext));
    }
    
    final int WHAT_UPDATE_TIP_TEXT = 0;
    final int WHAT_UPDATE_AMPLITUDE = 1;
    final int WHAT_CLICK_1 = 2;
    
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the dialog; the worker-thread Runnables send messages here so that only this
     * thread touches the views. WHAT_CLICK_1 arrives when the countdown runs out and stops
     * recording as if the stop button had been pressed.
     */
    Handler mUIHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATE_TIP_TEXT:
                    mTipTextView.setText(String.format(mContext.getResources().getString(R.string.contribution_bottom_recorder_dialog_tip_recording), msg.arg1));
                    break;
                case WHAT_UPDATE_AMPLITUDE:
                    mRecorderView.setVolumeAmplitude(msg.arg1);
                    break;
                case WHAT_CLICK_1:
                    onStopRecorderClick(mRecorderView);
                    break;
                default:
                    break;
            }
        };
    };
    
    
    private void initView(){
        mRecorderView = (CreateQuestionAudioRecorderView)findViewById(R.id.recorder_view);
        mTipTextView = (TextView) findViewById(R.id.recorder_tip_text);
        mLeftBtn = (Button) findViewById(R.id.recorder_btn);
        mRightBtn = (Button) findViewById(R.id.comfirm_btn);
                
        mRecorderView.onWaitRecorderState();
        mRecorderView.setViewClickListener(this);
        
        ViewTreeObserver vto = mRecorderView.getViewTreeObserver();   
        // Pushes the measured size into the recorder view before each draw, since measured sizes
        // are only valid after layout; returning true lets every draw proceed.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
             public boolean onPreDraw() { 
                 //这里可以得到控件的宽和高了
                mRecorderView.setViewSize(mRecorderView.getMeasuredWidth(), mRecorderView.getMeasuredHeight());
                
                 return true; 
             } 
        }); 
        
        
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }
    
    public void setDialogListener(CreateQuestionSpeechDialogListener l){
        this.mListener = l;
    }
    
    /**
     * Looks for a file at the recorder file path from FilePathUtils and picks the matching view
     * state and button visibility.
     */
    private void setFilePath(String path){
        if(FilePathUtils.getInstance().existsFile(FilePathUtils.getInstance().getRecorderFilePath(mContext))){
            mRecorderView.onWaitPlayState();
            visibilityWaitPlay();
        }else{
            mRecorderView.onWaitRecorderState();
            visibilityWaitRecorder();
        }
    }
    
    private HandlerThread mThread = null;
    private MyHandler mHandler = null;
    /**
     * Calling quit first stops any running thread and resets second to 10, so each recording
     * starts a fresh HandlerThread and a full countdown; the tip text updates at once and
     * amplitude sampling begins 50 ms later.
     */
    private void startThread(){
        quit();
        if(mThread == null){
            mThread = new HandlerThread("update_ui");
            mThread.start();
            mHandler = new MyHandler(mThread.getLooper());
        }
        mHandler.post(updateTipText);
        
        mHandler.postDelayed(updateAmplitude , 50);
    }
    
    class MyHandler extends Handler{

        public MyHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
        
    }
    
    /**
     * When a thread was running, removes both Runnables before quitting its looper and stores the
     * length as 10 - second - 1: stopping at second 5 stores 4 seconds, and the timer running out
     * at second -1 stores 10. Without a running thread only the counter is reset, and the stored
     * length stays as it was.
     */
    private void quit(){
        if(mThread != null){
            mHandler.removeCallbacks(updateTipText);
            mHandler.removeCallbacks(updateAmplitude);
            mThread.quit();
            mThread = null;
            mHandler = null;
            mMediaUtil.setPlaySecond(10 - second - 1);
        }
        second = 10;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Passing null to onStopRecorderClick skips the minimum-length check, so leaving the
        // screen always stops recording and the worker thread.
        onStopPlayClick(mRecorderView);
        onStopRecorderClick(null);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    // The back key is ignored while this dialog is shown.
    public void onBackPressed() {
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recorder_btn:{
                onStartRecorderClick(mRecorderView);
                break;
            }
            case R.id.comfirm_btn:{
                // Only a clip longer than 3 seconds, as stored by quit(), can be confirmed; a
                // shorter one leaves the dialog open with a failure toast.
                if(mMediaUtil.getPlaySecond() > 3){
                    MediaRecorderAndPlayUtil.continueMediaPlay(mContext);
                    if(mListener != null)
                    mListener.onRightComfirmClick(view);
                    mMediaUtil.setStateChangListener(null);
                    dismiss();
                }else{
                    Toast.makeText(mContext, R.string.contribution_bottom_recorder_dialog_tip_recorder_fail, Toast.LENGTH_LONG).show();
                }
                break;
            }
                
            default:
                break;
        }
    }
    

    @Override
    public void onStartRecorderClick(View v) {
        LOG.i("-------------> onclick   onStartRecorderClick");
        mMediaUtil.stopPlayer();
        startThread();
        visibilityRecording();
        mMediaUtil.startRecorder(FilePathUtils.getInstance().getRecorderFilePath(mContext));
        mRecorderView.onRecordingState();
        startAnimation(10000);
    }

    @Override
    public void onStopRecorderClick(View v) {
        LOG.i("-------------> onclick   onStopRecorderClick");
        // A click while second is still 6 or more only shows a toast and keeps recording. The
        // countdown runs at 0 s, 1 s and so on, and second first reaches 5 after the run at 4 s,
        // so stopping is allowed from about four seconds in. The timeout path reaches here with
        // second at -1, and a null view from onStop skips the check.
        if(v != null && second >= 6)
            Toast.makeText(mContext, R.string.contribution_bottom_recorder_dialog_tip_recorder_fail, Toast.LENGTH_SHORT).show();
        else{
            quit();
            clearAnimation();
            mMediaUtil.stopRecorder();
            mRecorderView.onWaitPlayState();
            visibilityWaitPlay();
            MediaRecorderAndPlayUtil.continueMediaPlay(mContext);
        }
    }

    @Override
    public void onStartPlayClick(View v) {
        LOG.i("-------------> onclick   onStartPlayClick");
        // Plays from the SD card path and sizes the sweep animation to the stored clip length,
        // e.g. 4 seconds gives 4000 ms.
        mMediaUtil.startPlayer(FilePathUtils.getInstance().getRecorderFileSdcardPath(mContext));
        mRecorderView.onPlayingState();
        visibilityPlaying();
        startAnimation(mMediaUtil.getPlaySecond() * 1000);
    }

    @Override
    public void onStopPlayClick(View v) {
        LOG.i("-------------> onclick   onStopPlayClick");
        clearAnimation();
        mMediaUtil.stopPlayer();
        mRecorderView.onWaitPlayState();
        visibilityWaitPlay();
    }
    
    /**
     * Each start clears the previous animation and sweeps 0 to 360 degrees over the given
     * duration; the animation reports its angle through onResult, which moves the view's progress.
     */
    private void startAnimation(int duration){
        clearAnimation();
        CreateQuestionRecorderAnimation animation = new CreateQuestionRecorderAnimation(this);
        animation.setAngleVal(0, 360);
        animation.setDuration(duration);
        mRecorderView.startAnimation(animation);
    }
    
    private void clearAnimation(){
        mRecorderView.clearAnimation();
    }
    
    private void visibilityWaitPlay(){
        mTipTextView.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
    }
    
    private void visibilityPlaying(){
        mTipTextView.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
    }
    
    private void visibilityRecording(){
        mTipTextView.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
    }
    
    private void visibilityWaitRecorder(){
        mTipTextView.setText(R.string.contribution_bottom_recorder_dialog_tip_click_start_recorder);
        visibilityRecording();
    }

    @Override
    public void onStopRecorderError() {
        LOG.e("------------>  onStopRecorderError   <----------");
    }

    @Override
    public void onInitRecorderError() {
        LOG.e("------------>  onInitRecorderError   <----------");
    }

    @Override
    public void onInitPlayError() {
        LOG.e("------------>  onInitPlayError   <----------");
    }

   /**
    * Samples the recorder's maximum amplitude every 50 ms on the worker thread and turns it into a
    * display value. The angle is MAX_RANGE_PI times the amplitude over 32768; it rises at once,
    * falls by at most DROPOFF_STEP per tick and is capped before 1000 - 1000·cos(angle) is taken.
    * For example, an amplitude of 16384 gives an angle near 1.178 and a value near 617, while
    * silence lets the angle decay by 0.18 per tick toward 0.
    */
   Runnable updateAmplitude = new Runnable() {
            final static float MAX_RANGE_PI = 2.3561947f;
            final static float TOTAL = 32768.0f;
            final static float DROPOFF_STEP = 0.18f;
            float mCurrentAngle;
            @Override
            public void run() {
                float angle = 0;
                if(mMediaUtil != null)
                angle += MAX_RANGE_PI * mMediaUtil.getRecorderMaxAmPlitude() / TOTAL;

                if (angle > mCurrentAngle)
                    mCurrentAngle = angle;
                else 
                    mCurrentAngle = Math.max(angle, mCurrentAngle - DROPOFF_STEP);
                mCurrentAngle = Math.min(2.7488937f, mCurrentAngle);
                final int amplitude = (int)(1000.0f - 1000.0f * (float)Math.cos(mCurrentAngle));
                LOG.i("--------------> amplitude:" + amplitude);
                mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_UPDATE_AMPLITUDE,amplitude, 0));
                
                // Rescheduling stops once quit() has nulled mHandler, which ends the sampling
                // loop.
                if(mHandler != null)
                mHandler.postDelayed(updateAmplitude, 50);
            }
        };

    @Override
    public void onResult(float currAngle) {
        mRecorderView.setProgress(currAngle);
    }
    
    /**
     * Counts down from 10 and is shared by the countdown, the stop-length check and quit(), which
     * resets it.
     */
    int second=10;
    /**
     * Sends the current value to the tip text, then decrements it. The run that drops it to -1,
     * ten seconds after the first run, stops recording through WHAT_CLICK_1 instead of
     * rescheduling.
     */
    Runnable updateTipText = new Runnable() {
            @Override
            public void run() {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_UPDATE_TIP_TEXT, second , 0));
                second--;
                if(second >= 0){
                    if(mHandler != null) 
                        mHandler.postDelayed(updateTipText, 1000);
                }else{
                    mUIHandler.sendEmptyMessage(WHAT_CLICK_1);
                }
            }
        };

    @Override
    public void onPlayCompletion() {
        onStopPlayClick(mRecorderView);
    }
    
    /**
     * Notified when a clip longer than 3 seconds is confirmed, just before the dialog dismisses.
     */
    public interface CreateQuestionSpeechDialogListener{
        
        void onRightComfirmClick(View view);
        
    }
}
