package com.brireno.ui.pull2refresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.R;
import com.brireno.ui.pull2refresh.ILoadingLayout;
import com.brireno.ui.pull2refresh.PullToRefreshBase.Mode;
import com.brireno.ui.pull2refresh.PullToRefreshBase.Orientation;
import com.brireno.util.DeviceUtils;

/**
 * The header (or footer) a {@link com.brireno.ui.pull2refresh.PullToRefreshBase} pulls into view:
 * an image, a spinner and a label, {@link #getContentSize()} pixels high. The label and spinner
 * follow the pull state here; subclasses animate the rest in the *Impl hooks.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private static final int CONTENT_SIZE_DIP = 60;

	protected final Mode mMode;

	protected final ImageView mHeaderImage;

	protected final ProgressBar mHeaderProgress;

	protected final TextView mHeaderText;

	private final int mContentSize;

	/**
	 * @param mode PULL_FROM_START for a header, PULL_FROM_END for a footer
	 * @param attrs the attributes of the pull-to-refresh view, for subclasses that read them; may
	 *            be null
	 */
	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mContentSize = DeviceUtils.dip2px(context, CONTENT_SIZE_DIP);

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		mHeaderImage = new ImageView(context);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(GONE);
		mHeaderText = new TextView(context);
		content.addView(mHeaderImage);
		content.addView(mHeaderProgress);
		content.addView(mHeaderText);
		// The content sits at the edge next to the refreshable view, so a partly pulled layout
		// shows its inner part first.
		int gravity = mode == Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentSize, gravity));

		int drawableResId = getDefaultDrawableResId();
		if (drawableResId != 0) {
			setLoadingDrawable(context.getResources().getDrawable(drawableResId));
		}
		reset();
	}

	/** Height of the layout when fully shown, which is also the pull needed to refresh. */
	public int getContentSize() {
		return mContentSize;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mHeaderImage.setImageDrawable(drawable);
		onLoadingDrawableSet(drawable);
	}

	/** The layout is pulled out by scaleOfLayout times its content size. */
	public void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public void pullToRefresh() {
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		pullToRefreshImpl();
	}

	public void releaseToRefresh() {
		mHeaderText.setText(R.string.pull_to_refresh_release_label);
		releaseToRefreshImpl();
	}

	public void refreshing() {
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		mHeaderProgress.setVisibility(VISIBLE);
		refreshingImpl();
	}

	public void reset() {
		mHeaderText.setText(mMode == Mode.PULL_FROM_END ? R.string.pull_to_load_more_label
				: R.string.pull_to_refresh_pull_label);
		mHeaderProgress.setVisibility(GONE);
		resetImpl();
	}

	/** Drawable resource shown in the image until the owner sets another; 0 for none. */
	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
