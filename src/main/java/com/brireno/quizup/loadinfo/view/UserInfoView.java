/*
 * Shows one player's profile card over a wallpaper that fills the view. The avatar sits at the
 * right, and to its left is a right-aligned column of note, level title, level progress wheel and
 * city. bind() fills the texts, asks for the remote avatar and wallpaper images when the context
 * is a LoadPlayInfoActivity, toggles the level ring and the wheel by matchState, and sets the
 * wheel from the matching entry in the session's recently played topics. onLayout reads the wheel
 * visibility chosen by bind() to size the column, and places the city either beside the wheel or
 * under the title.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.animation.RandomIdPicker;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.quizup.ui.ProgressWheel;
import com.brireno.ui.views.RoundedImageView;

import java.util.List;

public final class UserInfoView extends ViewGroup {

    //Custom attributes

    private final RoundedImageView avatarView;

    private final TextView levelTitleText;

    private final TextView noteText;

    private final TextView cityText;

    private final ImageView levelRingView;     //Laid over the avatar, shown when matchState is 3

    private final ImageView wallpaperView;     //Fullscreen view for wallpaper


    private final ProgressWheel progressWheel;

    /**
     * Kept so bind() can check whether the context is a LoadPlayInfoActivity, which the image
     * requests need.
     */
    private final Context context;

    //Constants value
    private final int avatarSize;

    /**
     * Used twice: as the gap between the avatar and the right edge, and as the gap between the
     * avatar and the text column.
     */
    private final int contentPadding;

    private final int wheelSize;

    /**
     * The horizontal gap between the wheel and the city text when they share a row.
     */
    private final int wheelMargin;


    public UserInfoView(final Context context) {
        super(context);
        this.context = context;

        //Init wallpaperView
        wallpaperView = new ImageView(context);
        wallpaperView.setScaleType(ScaleType.FIT_XY);

        avatarView = new RoundedImageView(context);
        avatarView.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.corner_radius));
        avatarView.setScaleType(ScaleType.CENTER_CROP);
        // This default picture stays unless bind() gets a non-empty avatarName and a
        // LoadPlayInfoActivity context.
        avatarView.setImageResource(R.drawable.personal_default_pic);

        levelRingView = new ImageView(context);
        levelRingView.setBackgroundResource(R.drawable.loading_levelup_pic);


        noteText = new TextView(context);
        noteText.setTextColor(getResources().getColor(R.color.white));
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.load_middle_text_size));

        levelTitleText = new TextView(context);
        levelTitleText.setTextColor(getResources().getColor(R.color.white));
        levelTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.load_small_text_size));

        cityText = new TextView(context);
        cityText.setTextColor(getResources().getColor(R.color.white));
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.load_small_xsize));

        progressWheel = new ProgressWheel(context);

        progressWheel.setBarColor(getResources().getColor(R.color.white));
        progressWheel.setBarWidth(getResources().getDimensionPixelSize(R.dimen.progress_bar_width));
        progressWheel.setContourColor(getResources().getColor(R.color.white20_alpha));
        progressWheel.setRimColor(getResources().getColor(R.color.white));
        progressWheel.setRimWidth(getResources().getDimensionPixelSize(R.dimen.progress_rim_width));
        progressWheel.setTextColor(getResources().getColor(R.color.white));
        progressWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.progress_text_size));

        progressWheel.setPaddingBottom(0);
        progressWheel.setPaddingLeft(0);
        progressWheel.setPaddingRight(0);
        progressWheel.setPaddingTop(0);
        avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size);
        contentPadding = getResources().getDimensionPixelSize(R.dimen.content_padding);
        wheelSize = getResources().getDimensionPixelSize(R.dimen.progress_wheel_size);
        wheelMargin = getResources().getDimensionPixelSize(R.dimen.wheel_margin);

        // The layout params are overridden in onMeasure, which measures the wheel at exactly
        // wheelSize.
        progressWheel.setLayoutParams(new LayoutParams(wheelSize, wheelSize));

        //Set background
        setBackgroundResource(RandomIdPicker.pickFirstColor());

        //Set Wallpaper
        wallpaperView.setBackgroundResource(RandomIdPicker.pickFirstDrawable());

        // The order of adding sets the drawing order: the wallpaper goes first so it is drawn
        // behind everything, and the ring is added after the avatar so it is drawn over it.
        addView(wallpaperView);
        addView(noteText);
        addView(levelTitleText);
        addView(cityText);
        addView(avatarView);
        addView(levelRingView);

        addView(progressWheel);
    }

    public final void bind(UserInfo userInfo, Topic currentTopic, int matchState) {
        // With a null userInfo, the texts, images and ring keep their previous state, but the
        // wheel is still updated below.
        if(userInfo != null) {
            noteText.setText(userInfo.getNote());
            levelTitleText.setText(userInfo.levelTitle);

            // A null or empty city blanks the text, so it takes no space in the layout.
            if (userInfo.city == null || userInfo.city.equals("")) {
                cityText.setText("");
            } else {
                cityText.setText(getResources().getString(R.string.beginning_city) + " " + userInfo.city);
            }

            //Load avatar and wallpaper images
            if(userInfo.avatarName != null && !userInfo.avatarName.equals("") && context instanceof LoadPlayInfoActivity) {
                ((LoadPlayInfoActivity)context).displayImageWithFullUrl(avatarView, BitmapUtil.buildUrl(userInfo.avatarName, "width", 120));
            }
            // This goes through the application's image loader rather than the activity helper the
            // avatar uses. Both need a LoadPlayInfoActivity context, and without one the current
            // images stay.
            if (userInfo.wallpaper != null && !(userInfo.wallpaper.name.equals("")) && context instanceof LoadPlayInfoActivity) {
                ((QuizUpApplication)((LoadPlayInfoActivity)context).getApplication()).getImageLoader().display(wallpaperView, BitmapUtil.buildUrl(userInfo.wallpaper.name, "width", 320));
            }

            // The ring shows only for matchState 3. Any other value removes it with GONE.
            if(matchState == 3) {
                levelRingView.setVisibility(View.VISIBLE);
            } else {
                levelRingView.setVisibility(View.GONE);
            }

        }

        // matchState -1 hides the wheel, which also makes onLayout put the city text under the
        // title.
        if(matchState==-1){
            progressWheel.setVisibility(View.GONE);
        }else{
            progressWheel.setVisibility(View.VISIBLE);

            // With no topic, the wheel shows level 1 with no progress.
            if(currentTopic==null){
                progressWheel.setProgress(0);
                progressWheel.setText("1");
            }else {
                // Linear search by tid through the session's recently played topics. The first
                // match wins, and no match falls back to level 1.
                PlayedTopic recentlyPlayedTopic = null;
                List<PlayedTopic> playedTopics = UserSession.getRecentlyPlayedTopics();
                if (playedTopics.size() > 0) {
                    for (int i = 0; i < playedTopics.size(); i++) {
                        if (playedTopics.get(i).tid == currentTopic.tid) {
                            recentlyPlayedTopic = playedTopics.get(i);
                            break;
                        }
                    }
                }

                if (recentlyPlayedTopic != null) {
                    // The float multiplication keeps the ratio from collapsing to 0 under integer
                    // division. For example, 30 of 120 gives 0.25 * 360 = 90 degrees, and the cast
                    // truncates any fraction.
                    int degree = (int) (recentlyPlayedTopic.currentLevelScore * 1.0f / recentlyPlayedTopic.currentLevelTotalScore * 360f);
                    progressWheel.setProgress(degree);
                    progressWheel.setText(recentlyPlayedTopic.currentLevel + "");
                } else {
                    progressWheel.setProgress(0);
                    progressWheel.setText("1");
                }
            }

        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = r - l;
        int parentHeight = b - t;

        //Layout wallpaperView
        wallpaperView.layout(0, 0, parentWidth, parentHeight);

        int avatarWidth = avatarView.getMeasuredWidth();
        // The avatar is right-aligned, contentPadding in from the right edge.
        int avatarLeft = parentWidth - contentPadding - avatarWidth;
        // Places the avatar five eighths of the way down the free height. For example, height 400
        // and avatar 160 give a top of 150.
        int avatarTop = (parentHeight - avatarWidth) *5 / 8;
        avatarView.layout(avatarLeft, avatarTop, avatarLeft + avatarWidth, avatarTop + avatarWidth);

        levelRingView.layout(avatarLeft, avatarTop, avatarLeft + avatarWidth, avatarTop + avatarWidth);

        int noteTextWidth = noteText.getMeasuredWidth();
        int noteTextHeight = noteText.getMeasuredHeight();

        int levelTitleTextWidth = levelTitleText.getMeasuredWidth();
        int levelTitleTextHeight = levelTitleText.getMeasuredHeight();

        int cityTextWidth = cityText.getMeasuredWidth();
        int cityTextHeight = cityText.getMeasuredHeight();

        int progressWheelSize = progressWheel.getMeasuredWidth();

        int contentHeight;
        int noteTextTop, noteTextLeft, titleTextLeft;

        // When the wheel is visible, the city sits beside it, so the wheel's height counts instead
        // of the city's.
        if(progressWheel.getVisibility() != View.GONE) {
            contentHeight = noteTextHeight + levelTitleTextHeight + progressWheelSize;
        } else {
            contentHeight = noteTextHeight + levelTitleTextHeight + cityTextHeight;
        }

        //Center the text column vertically on the avatar
        if(contentHeight > avatarWidth) {
            // A column taller than the avatar starts above the avatar's top. For example, avatar
            // 160 and content 200 start 20 above it.
            noteTextTop = avatarTop - (contentHeight - avatarWidth) / 2;

        } else {
            noteTextTop = avatarTop + ((avatarWidth - contentHeight) / 2);

        }

        // The text column's right edge sits contentPadding left of the avatar, and every child
        // below is laid out from that edge leftward, which right-aligns them.
        noteTextLeft = avatarLeft - contentPadding ;

        titleTextLeft = avatarLeft - contentPadding  ;

        noteText.layout(noteTextLeft - noteTextWidth, noteTextTop, noteTextLeft, noteTextTop + noteTextHeight);
        noteTextTop = noteTextTop + noteTextHeight;

        levelTitleText.layout(titleTextLeft - levelTitleTextWidth, noteTextTop, titleTextLeft, noteTextTop + levelTitleTextHeight);
        noteTextTop = noteTextTop + levelTitleTextHeight;

        // The wheel is placed under the title even when it is GONE. In that case it is not drawn,
        // and the city takes this row instead.
        progressWheel.layout(titleTextLeft - progressWheelSize, noteTextTop,
                titleTextLeft, noteTextTop + progressWheelSize);

       if(progressWheel.getVisibility() != View.GONE) {
           // The city moves left of the wheel by wheelMargin and is centred vertically on it. For
           // example, wheel 60 and city 20 lower it by 20.
           titleTextLeft = titleTextLeft - progressWheelSize - wheelMargin;
           noteTextTop = noteTextTop + (progressWheelSize - cityTextHeight) / 2;
       }

        cityText.layout(titleTextLeft - cityTextWidth, noteTextTop, titleTextLeft, noteTextTop + cityTextHeight);

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The wallpaper is forced to the full view size to match the layout that fills the view.
        wallpaperView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // The texts may use up to the whole view, so each measures at its natural size for
        // onLayout to align.
        noteText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        levelTitleText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        cityText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        // The avatar and ring share avatarSize, so the ring covers the avatar exactly.
        avatarView.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));

        levelRingView.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));

        progressWheel.measure(MeasureSpec.makeMeasureSpec(wheelSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(wheelSize, MeasureSpec.EXACTLY));

    }
}
