/*
 * Builds a full-screen matchmaking screen in code: a stack of circular avatars in the upper part,
 * a MatchLeftLoadingView strip behind it, and a tip text and cancel button near the bottom. The
 * constructor creates and styles the children and adds them in drawing order, so later children
 * paint over earlier ones. onMeasure sizes the avatar stack from the available width, and onLayout
 * positions each child from those measured sizes, so layout depends on measure having run first.
 * Callers drive the screen through the setters and start* methods, passing in Animations and
 * images. A tap on cancel disables the button and posts MatchCancelClickEvent on the application
 * bus.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.loadinfo.event.MatchCancelClickEvent;
import com.brireno.quizup.ui.ProgressWheel;
import com.brireno.quizup.utils.FrescoUtils;
import com.brireno.ui.views.RoundedImageView;
import com.squareup.otto.Bus;

public class MatchOpponentView extends ViewGroup implements View.OnClickListener {

    /**
     * Rim thickness in pixels; the inner avatars are measured smaller by twice this and offset by
     * it on each side so they sit inside the rim.
     */
    private final int loadingAvaRimSize;

    private final ProgressWheel mLoadingAvatarRim;
    private final RoundedImageView mLoadingAvatarBlackBg;
    private final RoundedImageView mLoadingAvatarBottom;
    private final RoundedImageView mLoadingAvatarTop;
    private final MatchLeftLoadingView mMatchLeftLoadingView;
    private final TextView mMatchFriendsTips;
    private final TextView mMatchCancel;
    private final ImageView mLoadingAvatarRimLove;

    /**
     * Application event bus, fetched once at construction and used only to announce cancel clicks.
     */
    private Bus bus = QuizUpApplication.getBus();

    public MatchOpponentView(Context context) {
        super(context);
        loadingAvaRimSize = getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_avatar_rim_width);

        mMatchLeftLoadingView = new MatchLeftLoadingView(context);
        // Added first so it is drawn beneath the avatar stack it overlaps.
        addView(mMatchLeftLoadingView);

        mLoadingAvatarBlackBg = new RoundedImageView(context);
        mLoadingAvatarBlackBg.setCircle(true);
        // The black background circle keeps a drawable resource, while the two inner avatars load
        // asset files that the setLoadingAva* methods can later replace.
        FrescoUtils.displayResourceImage(R.drawable.default_avatar0, mLoadingAvatarBlackBg);

        mLoadingAvatarTop = new RoundedImageView(context);
        mLoadingAvatarTop.setCircle(true);
        FrescoUtils.displayAssetsImage("default_avatar7.png", mLoadingAvatarTop);

        mLoadingAvatarBottom = new RoundedImageView(context);
        mLoadingAvatarBottom.setCircle(true);
        FrescoUtils.displayAssetsImage("default_avatar5.png", mLoadingAvatarBottom);

        mLoadingAvatarRim = new ProgressWheel(context);
        mLoadingAvatarRim.setBarWidth(0);
        mLoadingAvatarRim.setContourColor(getResources().getColor(R.color.countdown_progressbar_transparent));
        mLoadingAvatarRim.setRimColor(getResources().getColor(R.color.text_white));
        mLoadingAvatarRim.setRimWidth(loadingAvaRimSize);
        mLoadingAvatarRim.setPaddingBottom(0);
        mLoadingAvatarRim.setPaddingLeft(0);
        mLoadingAvatarRim.setPaddingRight(0);
        mLoadingAvatarRim.setPaddingTop(0);
        // These layout params come from the display width, but onMeasure measures the rim with its
        // own explicit specs built from this view's width, so these values do not decide its final
        // size.
        int loadingAvatarSize = getResources().getDisplayMetrics().widthPixels * 3 / 7;
        ViewGroup.LayoutParams lp = new LayoutParams(loadingAvatarSize, loadingAvatarSize);
        mLoadingAvatarRim.setLayoutParams(lp);
        // Hidden until a caller shows it through setLoadingAvatarRimVisibility.
        mLoadingAvatarRim.setVisibility(INVISIBLE);

        mLoadingAvatarRimLove = new ImageView(context);
        mLoadingAvatarRimLove.setBackgroundResource(R.drawable.frame_circle_love_game_white);

        mMatchCancel = new TextView(context);
        mMatchCancel.setBackgroundResource(R.drawable.bg_btn_battle_select);
        // The left padding is reused on the right and the top padding on the bottom, so the
        // padding is symmetric.
        mMatchCancel.setPadding(getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingleft),
                getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingtop),
                getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingleft),
                getResources().getDimensionPixelSize(R.dimen.load_info_activity_match_cancel_paddingtop));
        mMatchCancel.setText(getResources().getString(R.string.cancel));
        mMatchCancel.setTextColor(getResources().getColor(R.color.text_match_cancel));
        // getDimensionPixelSize has already converted the size to pixels, so the PX unit keeps it
        // from being scaled a second time as sp.
        mMatchCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_name_sp));
        mMatchCancel.setGravity(Gravity.CENTER);
        mMatchCancel.setOnClickListener(this);


        mMatchFriendsTips = new TextView(context);

        mMatchFriendsTips.setGravity(Gravity.CENTER);
        mMatchFriendsTips.setText(getResources().getString(R.string.loading_play_info_match_friends));
        mMatchFriendsTips.setTextColor(getResources().getColor(R.color.text_white));
        mMatchFriendsTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_sp));

        setBackgroundColor(getResources().getColor(R.color.bg_play));

        // Add order is draw order: the black circle first, then the bottom and top avatars at the
        // same inset bounds so the top one covers the bottom one, then the rim and the frame
        // drawable over them, then the two texts.
        addView(mLoadingAvatarBlackBg);
        addView(mLoadingAvatarBottom);
        addView(mLoadingAvatarTop);
        addView(mLoadingAvatarRim);
        addView(mLoadingAvatarRimLove);
        addView(mMatchFriendsTips);
        addView(mMatchCancel);
    }

    /**
     * Each start* method only hands the Animation to one child; the caller sets its duration and
     * repeat behaviour.
     */
    public void startLoadingViewLeftRepeatAnim(Animation animation) {
        mMatchLeftLoadingView.startAnimation(animation);
    }

    public void startLoadingAvaTopAnim(Animation animation) {
        mLoadingAvatarTop.startAnimation(animation);
    }

    public void startLoadingAvaBottomAnim(Animation animation) {
        mLoadingAvatarBottom.startAnimation(animation);
    }

    public void setLoadingAvaTopImageDrawable(Drawable drawable) {
        mLoadingAvatarTop.setImageDrawable(drawable);
    }

    public void setLoadingAvaBottomImageDrawable(Drawable drawable) {
        mLoadingAvatarBottom.setImageDrawable(drawable);
    }

    public void setLoadingAvaTopImageAssets(String fileName) {
        FrescoUtils.displayAssetsImage(fileName, mLoadingAvatarTop);
    }

    public void setLoadingAvaBottomImageAssets(String fileName) {
        FrescoUtils.displayAssetsImage(fileName, mLoadingAvatarBottom);
    }

    public void setTips(String tip) {
        mMatchFriendsTips.setText(tip);
    }

    /**
     * Re-enabling after a click is left to the caller, because onClick disables the button.
     */
    public void setMatchCancelEnable(boolean enable) {
        mMatchCancel.setEnabled(enable);
    }

    public void setLoadingAvatarRimVisibility(int visibility) {
        mLoadingAvatarRim.setVisibility(visibility);
    }

    public void setLoadingAvatarRimLoveVisibility(int visibility) {
        mLoadingAvatarRimLove.setVisibility(visibility);
    }

    public void setLoadingViews(int loadingCount) {
        mMatchLeftLoadingView.setLoadingViews(loadingCount);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // layout coordinates are relative to this view, so only the width and height derived here
        // matter.
        int layoutWidth = r - l;
        int layoutHeight = b - t;

        int loadingAvatarSize = mLoadingAvatarBlackBg.getMeasuredWidth();
        // The outer circle is centred horizontally and placed a quarter of the free height from
        // the top; for example, a 1080x1920 view gives size 462, left 309 and top (1920-462)/4 =
        // 364.
        int loadingAvatarMarginLeft = (layoutWidth - loadingAvatarSize) / 2;
        int loadingAvatarMarginTop = (layoutHeight - loadingAvatarSize) / 4;
        mLoadingAvatarBlackBg.layout(loadingAvatarMarginLeft, loadingAvatarMarginTop,
                loadingAvatarMarginLeft + loadingAvatarSize, loadingAvatarMarginTop + loadingAvatarSize);

        // The rim and the frame share the outer circle's bounds exactly.
        mLoadingAvatarRim.layout(loadingAvatarMarginLeft, loadingAvatarMarginTop,
                loadingAvatarMarginLeft + loadingAvatarSize, loadingAvatarMarginTop + loadingAvatarSize);

        mLoadingAvatarRimLove.layout(loadingAvatarMarginLeft, loadingAvatarMarginTop,
                loadingAvatarMarginLeft + loadingAvatarSize, loadingAvatarMarginTop + loadingAvatarSize);

        // From here on loadingAvatarSize is the inner size (outer minus two rims), and the left
        // view's centring below uses it too; with a 10-pixel rim the inner circles span 319 to 761
        // horizontally and start at y 374.
        loadingAvatarSize = mLoadingAvatarBottom.getMeasuredWidth();
        mLoadingAvatarBottom.layout(loadingAvatarMarginLeft + loadingAvaRimSize, loadingAvatarMarginTop + loadingAvaRimSize,
                loadingAvatarMarginLeft + loadingAvatarSize + loadingAvaRimSize,
                loadingAvatarMarginTop + loadingAvatarSize + loadingAvaRimSize);
        mLoadingAvatarTop.layout(loadingAvatarMarginLeft + loadingAvaRimSize, loadingAvatarMarginTop + loadingAvaRimSize,
                loadingAvatarMarginLeft + loadingAvatarSize + loadingAvaRimSize,
                loadingAvatarMarginTop + loadingAvatarSize + loadingAvaRimSize);

        int matchViewLeftWidth = mMatchLeftLoadingView.getMeasuredWidth();
        int matchViewLeftHeight = mMatchLeftLoadingView.getMeasuredHeight();
        // Centres the left view vertically on the inner avatar: its top is the inner circle's top
        // plus half the height difference.
        int loadingAvatarTopMarginTop = loadingAvatarMarginTop + loadingAvaRimSize
                + (loadingAvatarSize - matchViewLeftHeight) / 2;

        // Pinned to x 0 at its measured width, which onMeasure sets to 8/7 of this view's width,
        // so it reaches past the right edge and is clipped there.
        mMatchLeftLoadingView.layout(0,
                loadingAvatarTopMarginTop,
                matchViewLeftWidth,
                loadingAvatarTopMarginTop + matchViewLeftHeight);

        int cancelWidth = mMatchCancel.getMeasuredWidth();
        int cancelHeight = mMatchCancel.getMeasuredHeight();
        int cancelViewMarginLeft = (layoutWidth - cancelWidth) / 2;
        // The cancel button sits one margin above the bottom edge.
        int cancelViewMarginTop = layoutHeight - cancelHeight - getResources().getDimensionPixelSize(R.dimen.load_info_activity_btn_cancel_margin);

        mMatchCancel.layout(cancelViewMarginLeft,
                cancelViewMarginTop,
                cancelViewMarginLeft + cancelWidth,
                cancelViewMarginTop + cancelHeight);

        int tipViewWidth = mMatchFriendsTips.getMeasuredWidth();
        int tipViewHeight = mMatchFriendsTips.getMeasuredHeight();
        int tipViewMarginLeft = (layoutWidth - tipViewWidth) / 2;
        // The tip's bottom sits one further margin above the cancel button's top, so the gap
        // between them stays one margin whatever the text height.
        int tipViewMarginBottom = layoutHeight - cancelHeight - getResources().getDimensionPixelSize
                (R.dimen.load_info_activity_btn_cancel_margin) * 2;


        mMatchFriendsTips.layout(tipViewMarginLeft,
                tipViewMarginBottom - tipViewHeight,
                tipViewMarginLeft + tipViewWidth,
                tipViewMarginBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records this view's own size from the specs; the children still have to
        // be measured explicitly because onLayout reads their measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY at 8/7 of the width forces the left view wider than this view, while its height
        // may be anything up to the full height.
        mMatchLeftLoadingView.measure(MeasureSpec.makeMeasureSpec(width * 8 / 7, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        // Integer division truncates: width 1080 gives 3240/7 = 462, and the inner avatars get 462
        // minus twice the rim size.
        int loadingAvatarSize = width * 3 / 7;
        mLoadingAvatarBlackBg.measure(MeasureSpec.makeMeasureSpec(loadingAvatarSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(loadingAvatarSize, MeasureSpec.EXACTLY));
        mLoadingAvatarBottom.measure(MeasureSpec.makeMeasureSpec(loadingAvatarSize - loadingAvaRimSize * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingAvatarSize - loadingAvaRimSize * 2, MeasureSpec.EXACTLY));
        mLoadingAvatarTop.measure(MeasureSpec.makeMeasureSpec(loadingAvatarSize - loadingAvaRimSize * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingAvatarSize - loadingAvaRimSize * 2, MeasureSpec.EXACTLY));
        mLoadingAvatarRim.measure(MeasureSpec.makeMeasureSpec(loadingAvatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingAvatarSize, MeasureSpec.EXACTLY));

        mLoadingAvatarRimLove.measure(MeasureSpec.makeMeasureSpec(loadingAvatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingAvatarSize, MeasureSpec.EXACTLY));
        // AT_MOST lets both texts size to their content, capped at the full size, so onLayout can
        // centre them by their measured widths.
        mMatchFriendsTips.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        mMatchCancel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    public void onClick(View v) {
        // The identity check limits the event to the cancel button.
        if (v == mMatchCancel) {
            // Disabling first stops repeated taps from posting the event more than once until a
            // caller re-enables the button.
            setMatchCancelEnable(false);
            bus.post(new MatchCancelClickEvent());
        }
    }
}
