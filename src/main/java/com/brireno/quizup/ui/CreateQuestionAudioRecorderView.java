/*
 * Draws a round record/play button on a transparent SurfaceView and turns taps into recorder and
 * player callbacks. A thread started when the surface is created redraws in a loop, sleeping 10 ms
 * between frames, from the shared fields mState, sweepAngle and mBitmap. The owner sets those
 * fields through the on...State methods, setProgress and setVolumeAmplitude. Each frame paints the
 * background, an outer disc, a green progress wedge, an inner disc and a centered icon.
 * setViewSize must supply the dimensions before any shape has size. During playback a second
 * thread cycles the icon through the amplitude images on a fixed pattern.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brireno.quizup.R;

public class CreateQuestionAudioRecorderView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Center of the view, set by setViewSize. mCenterX is also the radius of both discs, so they
	 * span the full width. Example: 200x300 gives a center of (100,150) and a radius of 100.
	 */
	private int mCenterX, mCenterY;
	private int mMaxWidth, mMaxHeight;
	/**
	 * Width in pixels of the ring between the outer and inner discs, set from 8 dp in the
	 * constructor. The progress wedge is visible only inside this ring.
	 */
	private int circleMargen;

	private Bitmap mRecorderBitmap, mPlayBitmap;
	private Bitmap mAmplitudeBitmap0, mAmplitudeBitmap1, mAmplitudeBitmap2, mAmplitudeBitmap3;
	/**
	 * Icon drawn at the center on each frame. It stays null until a state method runs, and no icon
	 * is drawn while it is null.
	 */
	private Bitmap mBitmap;

	/**
	 * Index 0 paints the background, 1 and 3 are the active outer and inner discs, 2 is the green
	 * progress wedge, and 4 and 5 are the disabled outer and inner discs.
	 */
	private Paint paints[] = new Paint[6];
	private RecorderViewOnClickListener mListener;

	/**
	 * The waiting states draw with the disabled colors and no wedge. Recording and playing use the
	 * active colors plus the wedge. The view never changes mState by itself.
	 */
	final static int STATE_WAITING_RECORDER = 100;
	final static int STATE_RECORDING = 101;
	final static int STATE_WAITING_PLAY = 102;
	final static int STATE_PLAYING = 103;
	private int mState = STATE_WAITING_RECORDER;
	/**
	 * Wedge size in degrees, drawn clockwise from 12 o'clock: 90 fills a quarter of the ring and
	 * 360 fills all of it.
	 */
	private float sweepAngle = 0;
	
	/**
	 * Volume thresholds for setVolumeAmplitude. Values above 18, 50 and 90 select amplitude images
	 * 1, 2 and 3, and 500 or more also selects image 3.
	 */
	public final static int RECORDER_START_1 = 0;
	public final static int RECORDER_START_2 = 18;
	public final static int RECORDER_START_3 = 50;
	public final static int RECORDER_START_4 = 90;
	public final static int RECORDER_START_5 = 500;

	public CreateQuestionAudioRecorderView(Context context) {
		this(context, null);
	}

	/**
	 * This constructor is called when inflating from XML
	 */
	public CreateQuestionAudioRecorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * This constructor is called when style parameters are needed from XML
	 */
	public CreateQuestionAudioRecorderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		initBitmap();
		// Keeps the surface above its window, and the transparent format makes the per-frame clear
		// produce real transparency.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);// 设置surface为透明

		// Registers the callbacks that start and stop the redraw thread.
		initSurfaceHolder();
		// Example: at density 1.33, 8 dp becomes 11 px.
		circleMargen = dip2px(context, 8);
	}

	private void initBitmap() {
		// The icons are decoded once here, and setViewSize later passes each one through
		// revisionImgZoomScale.
		mRecorderBitmap = BitmapFactory.decodeStream(super.getResources().openRawResource(R.drawable.recorder_mic));
		mPlayBitmap = BitmapFactory.decodeStream(super.getResources().openRawResource(R.drawable.recorder_play));
		
		mAmplitudeBitmap0 = BitmapFactory.decodeStream(super.getResources().openRawResource(R.drawable.recorder_mic0));
		mAmplitudeBitmap1 = BitmapFactory.decodeStream(super.getResources().openRawResource(R.drawable.recorder_mic1));
		mAmplitudeBitmap2 = BitmapFactory.decodeStream(super.getResources().openRawResource(R.drawable.recorder_mic2));
		mAmplitudeBitmap3 = BitmapFactory.decodeStream(super.getResources().openRawResource(R.drawable.recorder_mic3));
	}

	private void initPaint() {
		// 普通Paint
		paints[0] = new Paint();
		paints[0].setAntiAlias(true);// 设置画笔的锯齿效果
		paints[0].setStyle(Paint.Style.FILL);
		paints[0].setDither(true);// 设置防抖动
		paints[0].setColor(getResources().getColor(R.color.ar_background));
		paints[0].setStrokeWidth(1);

		paints[1] = new Paint();
		paints[1].setAntiAlias(true);// 设置画笔的锯齿效果
		paints[1].setStyle(Paint.Style.FILL);
		paints[1].setDither(true);// 设置防抖动
		paints[1].setColor(getResources().getColor(R.color.ar_circle_gray));
		paints[1].setStrokeWidth(1);

		paints[2] = new Paint();
		paints[2].setAntiAlias(true);// 设置画笔的锯齿效果
		paints[2].setStyle(Paint.Style.FILL);
		paints[2].setDither(true);// 设置防抖动
		paints[2].setColor(getResources().getColor(R.color.ar_circle_green));
		paints[2].setStrokeWidth(1);

		paints[3] = new Paint();
		paints[3].setAntiAlias(true);// 设置画笔的锯齿效果
		paints[3].setStyle(Paint.Style.FILL);
		paints[3].setDither(true);// 设置防抖动
		paints[3].setColor(getResources().getColor(R.color.ar_circle_white));
		paints[3].setStrokeWidth(1);

		paints[4] = new Paint();
		paints[4].setAntiAlias(true);// 设置画笔的锯齿效果
		paints[4].setStyle(Paint.Style.FILL);
		paints[4].setDither(true);// 设置防抖动
		paints[4].setColor(getResources().getColor(R.color.ar_circle_gray_disabled));
		paints[4].setStrokeWidth(1);

		paints[5] = new Paint();
		paints[5].setAntiAlias(true);// 设置画笔的锯齿效果
		paints[5].setStyle(Paint.Style.FILL);
		paints[5].setDither(true);// 设置防抖动
		paints[5].setColor(getResources().getColor(R.color.ar_circle_white_disabled));
		paints[5].setStrokeWidth(1);
	}

	SurfaceHolder mSurfaceHolder;
	RefreshUIThread mRefreshUIThread;

	private void initSurfaceHolder() {
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
	}

	/**
	 * Draw order matters. The inner disc is painted after the wedge and hides its middle, and the
	 * icon goes last so it sits on top.
	 */
	private void onDrawView(Canvas mCanvas) {
		mCanvas.save();
		mCanvas.drawRect(0, 0, mMaxWidth, mMaxHeight, paints[0]);
		mCanvas.restore();

		mCanvas.save();
		mCanvas.translate(mCenterX, mCenterY);// 改变画布原点
		mCanvas.rotate(0);
		Paint paint1;
		if (mState == STATE_WAITING_RECORDER || mState == STATE_WAITING_PLAY) {
			paint1 = paints[4];
		} else {
			paint1 = paints[1];
		}
		// All four sides use mCenterX, so the disc's diameter equals the view width whatever the
		// height is.
		mCanvas.drawArc(new RectF(-mCenterX, -mCenterX, mCenterX, mCenterX), 0, 360, true, paint1);
		mCanvas.restore();

		// 录音或播放时绘制进度扇形
		if (mState != STATE_WAITING_RECORDER && mState != STATE_WAITING_PLAY) {
			mCanvas.save();
			mCanvas.translate(mCenterX, mCenterY);// 改变画布原点
			// rotate(-90) moves angle 0 to the top, so the wedge grows clockwise from 12 o'clock.
			mCanvas.rotate(-90);
			mCanvas.drawArc(new RectF(-mCenterX, -mCenterX, mCenterX, mCenterX), 0, sweepAngle, true, paints[2]);
			mCanvas.restore();
		}
		
		mCanvas.save();
		mCanvas.translate(mCenterX, mCenterY);// 改变画布原点
		mCanvas.rotate(0);
		Paint paint2;
		if (mState == STATE_WAITING_RECORDER || mState == STATE_WAITING_PLAY) {
			paint2 = paints[5];
		} else {
			paint2 = paints[3];
		}
		// The inner disc is smaller by circleMargen on every side. Progress therefore shows only
		// as a ring circleMargen wide.
		mCanvas.drawArc(new RectF(circleMargen - mCenterX, circleMargen - mCenterX, mCenterX - circleMargen, mCenterX
				- circleMargen), 0, 360, true, paint2);
		mCanvas.restore();

		if (mBitmap != null) {
			mCanvas.save();
			mCanvas.translate(mCenterX, mCenterY);// 改变画布原点
			mCanvas.rotate(0);
			// Offsetting by half the bitmap size puts the icon's center on the view center. The
			// integer division drops an odd pixel.
			mCanvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2, -mBitmap.getHeight() / 2, null);
			mCanvas.restore();
		}
	}

	/**
	 * Redraw loop that runs while isRunn is true. surfaceDestroyed clears the flag and interrupts
	 * the thread, which wakes the sleep; the loop test then fails and the thread ends.
	 */
	class RefreshUIThread extends Thread {

		public boolean isRunn = false;

		@Override
		public void run() {
			while (isRunn) {
				refreshUI();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/** 刷新UI **/
	final void refreshUI() {
		Canvas canvas = null;
		// lockCanvas can return null when the surface is not valid. The resulting exception is
		// caught, and the finally block posts only a canvas that was actually locked.
		try {
			// 获得canvas对象
			canvas = mSurfaceHolder.lockCanvas();
			// 重设画布背景
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// 消除锯齿
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			onDrawView(canvas); // 调用onDrawView函数绘图
		} catch (Exception e) {

		} finally {
			if (canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is created for each surface because a Thread can be started only once.
		mRefreshUIThread = new RefreshUIThread();
		mRefreshUIThread.isRunn = true;
		mRefreshUIThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Interrupting wakes the 10 ms sleep, so the loop sees the cleared flag at once.
		mRefreshUIThread.isRunn = false;
		mRefreshUIThread.interrupt();
	}

	/**
	 * Takes degrees, not a fraction: 180 draws half the ring. The redraw thread picks up the value
	 * on its next frame.
	 */
	public void setProgress(float progress) {
		this.sweepAngle = progress;
	}

	public void setViewClickListener(RecorderViewOnClickListener listener) {
		mListener = listener;
	}

	UpdateAmplitudeThread mUpdateAmplitudeThread;

	/**
	 * Feeds setVolumeAmplitude the values 0, 30, 60 and 100 at 80 ms steps. These select images 0,
	 * 1, 2 and 3 in turn, so a full cycle takes 320 ms.
	 */
	class UpdateAmplitudeThread extends Thread {

		public boolean isRunn = false;

		@Override
		public void run() {
			int n = 0;
			while (isRunn) {
				switch (n) {
					case 0:
						setVolumeAmplitude(0);
						break;
					case 1:
						setVolumeAmplitude(30);
						break;
					case 2:
						setVolumeAmplitude(60);
						break;
					case 3:
						setVolumeAmplitude(100);
						break;
				}
				n++;
				if (n > 3) {
					n = 0;
				}
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void onWaitRecorderState() {
		mState = STATE_WAITING_RECORDER;
		sweepAngle = 0;
		mBitmap = mRecorderBitmap;
	}

	/**
	 * Also stops the playback amplitude thread, though setVolumeAmplitude ignores its calls in
	 * this state anyway.
	 */
	public void onWaitPlayState() {
		mState = STATE_WAITING_PLAY;
		sweepAngle = 0;
		mBitmap = mPlayBitmap;
		if (mUpdateAmplitudeThread != null) {
			mUpdateAmplitudeThread.isRunn = false;
			mUpdateAmplitudeThread.interrupt();
		}
	}

	/**
	 * Stops any playback animation, so while recording only outside setVolumeAmplitude calls
	 * choose the icon.
	 */
	public void onRecordingState() {
		if (mUpdateAmplitudeThread != null) {
			mUpdateAmplitudeThread.isRunn = false;
			mUpdateAmplitudeThread.interrupt();
		}
		
		mState = STATE_RECORDING;
		mBitmap = mAmplitudeBitmap0;
	}

	public void onPlayingState() {
		mState = STATE_PLAYING;
		mBitmap = mAmplitudeBitmap0;

		// Starts a fresh animation thread; onWaitPlayState and onRecordingState stop it.
		mUpdateAmplitudeThread = new UpdateAmplitudeThread();
		mUpdateAmplitudeThread.isRunn = true;
		mUpdateAmplitudeThread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP acts: the current state decides which listener method runs. The state
		// itself stays unchanged until the owner calls a state method.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				switch (mState) {
					case STATE_WAITING_RECORDER:
						if (mListener != null) {
							mListener.onStartRecorderClick(getRootView());
						}
						break;
					case STATE_WAITING_PLAY:
						if (mListener != null) {
							mListener.onStartPlayClick(getRootView());
						}
						break;
					case STATE_RECORDING:
						if (mListener != null) {
							mListener.onStopRecorderClick(getRootView());
						}
						break;
					case STATE_PLAYING:
						if (mListener != null) {
							mListener.onStopPlayClick(getRootView());
						}
						break;
				}
				break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the gesture routed here so
		// that ACTION_UP arrives.
		return true;
	}

	/**
	 * Builds a scale matrix and redraws the whole source through it with bitmap filtering. A
	 * factor of 1F keeps the original pixel size.
	 */
	private Bitmap revisionImgZoomScale(Bitmap orgBitmap, float mImgZoomScale) {
		Bitmap revisionBitmap = null;

		Matrix revisionMatrix = new Matrix();
		revisionMatrix.postScale(mImgZoomScale, mImgZoomScale); // 图片的缩放比例
		revisionMatrix.postRotate(0); // 图片的旋转角度

		revisionBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), revisionMatrix, true);
		return revisionBitmap;
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Also rescales every icon that was decoded, using a factor of 1F.
	 */
	public void setViewSize(int width, int height) {
		mMaxWidth = width;
		mMaxHeight = height;
		mCenterX = mMaxWidth / 2;
		mCenterY = mMaxHeight / 2;

		if (mRecorderBitmap != null) {
			mRecorderBitmap = revisionImgZoomScale(mRecorderBitmap, 1F);
		}
		if (mPlayBitmap != null) {
			mPlayBitmap = revisionImgZoomScale(mPlayBitmap, 1F);
		}
		
		
		if (mAmplitudeBitmap0 != null) {
			mAmplitudeBitmap0 = revisionImgZoomScale(mAmplitudeBitmap0, 1F);
		}
		if (mAmplitudeBitmap1 != null) {
			mAmplitudeBitmap1 = revisionImgZoomScale(mAmplitudeBitmap1, 1F);
		}
		if (mAmplitudeBitmap2 != null) {
			mAmplitudeBitmap2 = revisionImgZoomScale(mAmplitudeBitmap2, 1F);
		}
		if (mAmplitudeBitmap3 != null) {
			mAmplitudeBitmap3 = revisionImgZoomScale(mAmplitudeBitmap3, 1F);
		}
	}
	
	/**
	 * Ignored in the waiting states, so the mic or play icon stays. Comparisons are strict: 18
	 * gives image 0, 40 gives image 1, and 60 gives image 2. Any value above 90 gives image 3.
	 */
	public void setVolumeAmplitude(int volume){
		if(mState == STATE_WAITING_PLAY || mState == STATE_WAITING_RECORDER)
			return;
		if(volume>=RECORDER_START_5){
			mBitmap = mAmplitudeBitmap3;
			return;
		}
		if (volume > RECORDER_START_4){
			mBitmap = mAmplitudeBitmap3;
			return;
		}
		if (volume > RECORDER_START_3){
			mBitmap = mAmplitudeBitmap2;
			return;
		}
		else if (volume > RECORDER_START_2) {
			mBitmap = mAmplitudeBitmap1;
			return;
		}
		mBitmap = mAmplitudeBitmap0;
		return;
	}

	/**
	 * Each method receives getRootView(), not this view.
	 */
	public interface RecorderViewOnClickListener {
		void onStartRecorderClick(View v);

		void onStopRecorderClick(View v);

		void onStartPlayClick(View v);

		void onStopPlayClick(View v);
	}
}
