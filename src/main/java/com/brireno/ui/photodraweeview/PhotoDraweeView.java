package com.brireno.ui.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView whose picture can be zoomed with two fingers (1x to {@link #MAX_SCALE}x),
 * moved while zoomed, and zoomed in or out by a double tap. A single tap goes to the
 * {@link OnViewTapListener}. The picture is assumed to be fitted into the view, centred; tell the
 * view its size with {@link #update(int, int)} once it is known.
 */
public class PhotoDraweeView extends SimpleDraweeView {

	public static final float MAX_SCALE = 3.0f;

	private static final float DOUBLE_TAP_SCALE = 2.0f;

	private final Matrix mMatrix = new Matrix();

	private final float[] mValues = new float[9];

	private int mImageWidth;

	private int mImageHeight;

	private OnViewTapListener mTapListener;

	private ScaleGestureDetector mScaleDetector;

	private GestureDetector mGestureDetector;

	public PhotoDraweeView(Context context) {
		super(context);
		init(context);
	}

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = Math.max(1.0f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mTapListener != null) {
					mTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1.0f) {
					mMatrix.reset();
				} else {
					mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > 1.0f) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mTapListener = listener;
	}

	/**
	 * Gives the size of the picture now shown and brings it back to its unzoomed fit.
	 */
	public void update(int imageInfoWidth, int imageInfoHeight) {
		mImageWidth = imageInfoWidth;
		mImageHeight = imageInfoHeight;
		mMatrix.reset();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// While zoomed the fingers move the picture, not the pager around it.
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(getScale() > 1.0f || event.getPointerCount() > 1);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = canvas.save();
		canvas.concat(mMatrix);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/** Keeps the zoomed picture over the view (or centred where it is smaller), then redraws. */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		invalidate();
	}

	/** Where the picture is drawn now: its fit into the view, moved by the zoom matrix. */
	private RectF getDisplayRect() {
		float width = getWidth();
		float height = getHeight();
		RectF rect;
		if (mImageWidth > 0 && mImageHeight > 0 && width > 0 && height > 0) {
			float fit = Math.min(width / mImageWidth, height / mImageHeight);
			float w = mImageWidth * fit;
			float h = mImageHeight * fit;
			rect = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
		} else {
			rect = new RectF(0, 0, width, height);
		}
		mMatrix.mapRect(rect);
		return rect;
	}
}
