/*
 * Builds the matchmaking overlay: a layered round avatar in the upper part of the view, a row of
 * loading dots through the avatar's middle, and a tip text and cancel button near the bottom.
 * onMeasure sizes the avatar square as three sevenths of this view's width. onLayout stacks the
 * base image, rim wheel and overlay image in that square, insets the top and bottom images by
 * borderWidth, and centres the dots on the inner image. Callers drive the look through the setters
 * and animate methods. A tap on cancel disables the button and posts a ShareResultCallback on the
 * application bus.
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
import com.brireno.quizup.loadinfo.event.ShareResultCallback;
import com.brireno.quizup.ui.ProgressWheel;
import com.brireno.ui.views.RoundedImageView;
import com.squareup.otto.Bus;

public final class MatchLoadingView extends ViewGroup implements View.OnClickListener{

    /**
     * Measured at eight sevenths of this view's width, so the dot row is wider than the view
     * itself.
     */
    private final LoadingDotsView loadingDots;          //Animate

    private final RoundedImageView avatarBaseImage;
    private final RoundedImageView avatarTopImage;        //Animate
    private final RoundedImageView avatarBottomImage;     //Animate

    private final ProgressWheel avatarRimWheel;
    private final ImageView avatarRimLove;      //Laid over avatarBaseImage

    private final TextView tipsText;

    private final TextView cancelButton;

    private final int borderWidth;

    /**
     * Taken from the application when the view is constructed. onClick posts to it.
     */
    private Bus bus = QuizUpApplication.getBus();

    public MatchLoadingView(Context context) {
        super(context);

        borderWidth = getResources().getDimensionPixelSize(R.dimen.border_width);

        //Init dots views
        loadingDots = new LoadingDotsView(context);
        // Added before every other child, so the dots are drawn underneath the avatar layers.
        addView(loadingDots);

        avatarBaseImage = new RoundedImageView(context);
        avatarBaseImage.setOval(true);

        avatarBaseImage.setImageResource(R.drawable.loading_animation1);

        avatarTopImage = new RoundedImageView(context);
        avatarTopImage.setOval(true);
        avatarTopImage.setImageResource(R.drawable.loading_animation3);

        avatarBottomImage = new RoundedImageView(context);
        avatarBottomImage.setOval(true);
        avatarBottomImage.setImageResource(R.drawable.loading_animation2);

        avatarRimWheel = new ProgressWheel(context);

        avatarRimWheel.setBarWidth(0);
        avatarRimWheel.setContourColor(getResources().getColor(R.color.white20_alpha));
        avatarRimWheel.setRimColor(getResources().getColor(R.color.white));
        avatarRimWheel.setRimWidth(borderWidth);
        avatarRimWheel.setPaddingBottom(0);
        avatarRimWheel.setPaddingLeft(0);
        avatarRimWheel.setPaddingRight(0);
        avatarRimWheel.setPaddingTop(0);

        // The wheel is measured again in onMeasure, which sizes it from this view's width rather
        // than the display width. For example, a 1050 px display gives 450 here.
        int l = getResources().getDisplayMetrics().widthPixels * 3 / 7;
        avatarRimWheel.setLayoutParams(new LayoutParams(l, l));
        // Stays hidden until setLoadingAvatarRimVisibility shows it.
        avatarRimWheel.setVisibility(View.INVISIBLE);

        avatarRimLove = new ImageView(context);
        // Set as a background rather than an image, so the drawable stretches to fill the avatar
        // square.
        avatarRimLove.setBackgroundResource(R.drawable.loading_love_anim_small);

        cancelButton = new TextView(context);
        cancelButton.setBackgroundResource(R.drawable.normal_button_matching_cancel);
        cancelButton.setPadding(getResources().getDimensionPixelSize(R.dimen.rounded_bg_padding_horizontal),
                getResources().getDimensionPixelSize(R.dimen.rounded_bg_padding_vertical),
                getResources().getDimensionPixelSize(R.dimen.rounded_bg_padding_horizontal),
                getResources().getDimensionPixelSize(R.dimen.rounded_bg_padding_vertical));

        cancelButton.setText(getResources().getString(R.string.cancel));

        cancelButton.setTextColor(getResources().getColor(R.color.cancel_txt_color));

        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.load_middle_text_size));

        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setOnClickListener(this);


        tipsText = new TextView(context);
        tipsText.setGravity(Gravity.CENTER);
        tipsText.setText(getResources().getString(R.string.loadingpage_tips));
        tipsText.setTextColor(getResources().getColor(R.color.white));

        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.load_small_text_size));

        setBackgroundColor(getResources().getColor(R.color.transparent_bg));

        // The order of adding sets the drawing order: the base image, then the bottom image, then
        // the top image over it, then the rim and the overlay image over all the avatar layers.
        addView(avatarBaseImage);
        addView(avatarBottomImage);
        addView(avatarTopImage);
        addView(avatarRimWheel);
        addView(avatarRimLove);
        addView(tipsText);
        addView(cancelButton);
    }

    @Override
    public final void onClick(View v) {
        // Disabling the button before posting means further taps on the disabled button post
        // nothing more.
        if(v==cancelButton){
            setMatchCancelEnable(false);
            bus.post(new ShareResultCallback());
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = r - l;
        int parentHeight = b - t;

        int loadingAvatarWidth = avatarBaseImage.getMeasuredWidth();

        int leftOffset = (parentWidth - loadingAvatarWidth) / 2;

        // Dividing the free height by 4 puts the avatar in the upper part of the view. For
        // example, height 1600 and avatar 400 give a top of 300.
        int topOffset = (parentHeight - loadingAvatarWidth) / 4;

        avatarBaseImage.layout(leftOffset, topOffset, leftOffset + loadingAvatarWidth, topOffset + loadingAvatarWidth);
        avatarRimWheel.layout(leftOffset, topOffset, leftOffset + loadingAvatarWidth, topOffset + loadingAvatarWidth);
        avatarRimLove.layout(leftOffset, topOffset, leftOffset + loadingAvatarWidth, topOffset + loadingAvatarWidth);

        int loadingAvatarTopWidth = avatarBottomImage.getMeasuredWidth();

        // The inner images are measured 2*borderWidth smaller than the base, so offsetting them by
        // borderWidth centres them and leaves a ring of the base visible around them.
        int topLeftOffset = leftOffset + borderWidth;
        int topTopOffset = topOffset + borderWidth;

        avatarBottomImage.layout(topLeftOffset, topTopOffset, topLeftOffset + loadingAvatarTopWidth, topTopOffset + loadingAvatarTopWidth);
        avatarTopImage.layout(topLeftOffset, topTopOffset, topLeftOffset + loadingAvatarTopWidth, topTopOffset + loadingAvatarTopWidth);

        int loadingDotsWidth = loadingDots.getMeasuredWidth();
        int loadingDotsHeight = loadingDots.getMeasuredHeight();

        // Centres the dot row on the inner avatar. For example, top 300, border 4, inner size 392
        // and dots 20 high give 300 + 4 + 186 = 490.
        int dotTopOffset = topOffset + borderWidth + (loadingAvatarTopWidth - loadingDotsHeight) / 2;

        // Each of the eight dot slots is one seventh of this view's width, so the row starts at
        // the left edge and its eighth slot lies past the right edge.
        loadingDots.layout(0, dotTopOffset, loadingDotsWidth, dotTopOffset + loadingDotsHeight);

        int tipWidth = tipsText.getMeasuredWidth();

        int tipHeight = tipsText.getMeasuredHeight();

        int multiplyNumber = 2;

        leftOffset = (parentWidth - tipWidth) / 2;
        // The cancel button's top sits one margin above the bottom plus its height, and this sits
        // one more margin higher. That leaves one margin of gap between the tip and the button.
        topOffset = parentHeight - cancelButton.getMeasuredHeight() - multiplyNumber * getResources().getDimensionPixelSize(R.dimen.rounded_bg_margin_bottom);

        // The tip is laid out upward from topOffset, so its bottom edge sits on that line and it
        // is centred horizontally.
        tipsText.layout(leftOffset, topOffset - tipHeight, leftOffset + tipWidth, topOffset);

        int cancelButtonWidth = cancelButton.getMeasuredWidth();
        int cancelButtonHeight = cancelButton.getMeasuredHeight();

        leftOffset = (parentWidth - cancelButtonWidth) / 2;

        topOffset = parentHeight - cancelButtonHeight - getResources().getDimensionPixelSize(R.dimen.rounded_bg_margin_bottom);
        cancelButton.layout(leftOffset, topOffset, leftOffset + cancelButtonWidth, topOffset + cancelButtonHeight);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The dots get exactly 8/7 of the width. For example, a width of 700 makes the row 800
        // wide, so each slot is 100, one seventh of the view.
        loadingDots.measure(MeasureSpec.makeMeasureSpec(8 * width / 7, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        // For example, width 1050 gives a 450 square for the base image, rim and overlay, and 450
        // - 2*borderWidth for the two inner images.
        int loadingAvatarWidth = width * 3 / 7;
        avatarBaseImage.measure(MeasureSpec.makeMeasureSpec(loadingAvatarWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingAvatarWidth, MeasureSpec.EXACTLY));

        avatarBottomImage.measure(MeasureSpec.makeMeasureSpec(width * 3 / 7 - 2 * borderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 3 / 7 - 2 * borderWidth, MeasureSpec.EXACTLY));

        avatarTopImage.measure(MeasureSpec.makeMeasureSpec(width * 3 / 7 - 2 * borderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 3 / 7 - 2 * borderWidth, MeasureSpec.EXACTLY));

        avatarRimWheel.measure(MeasureSpec.makeMeasureSpec(loadingAvatarWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingAvatarWidth, MeasureSpec.EXACTLY));

        avatarRimLove.measure(MeasureSpec.makeMeasureSpec(loadingAvatarWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingAvatarWidth, MeasureSpec.EXACTLY));

        // The tip and the button may use up to the full view size, so they take their natural
        // sizes, which onLayout then centres.
        tipsText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        cancelButton.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    public final void setLoadingAvaBottomImageDrawable(Drawable drawable) {
        avatarBottomImage.setImageDrawable(drawable);
    }

    public final void setLoadingAvaTopImageDrawable(Drawable drawable){
        avatarTopImage.setImageDrawable(drawable);
    }

    public final void setLoadingAvatarRimLoveVisibility(int visibility) {
        avatarRimLove.setVisibility(visibility);
    }

    public final void setLoadingAvatarRimVisibility(int visibility) {
        avatarRimWheel.setVisibility(visibility);
    }

    public final void setLoadingViews(int iconResId) {
        loadingDots.setLoadingViews(iconResId);
    }

    public final void setMatchCancelEnable(boolean enabled) {

        if(enabled){
            cancelButton.setEnabled(true);
        }else{
            cancelButton.setEnabled(false);
        }
    }

    /**
     * Animating the container moves all eight dots together as one row.
     */
    public final void animateLoadingDots(Animation animation){
        loadingDots.startAnimation(animation);
    }

    public final void animateAvatarTop(Animation animation){
        avatarTopImage.startAnimation(animation);
    }

    public final void animateAvatarBottom(Animation animation){
        avatarBottomImage.startAnimation(animation);
    }

    public final void setTips(String text) {
        tipsText.setText(text);
    }
}
