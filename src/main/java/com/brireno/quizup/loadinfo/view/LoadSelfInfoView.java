/*
 * Shows the local player's card on the loading screen. A grain pattern fills the view, a square
 * avatar with an optional overlay sits near the right edge, and to its left is a right-aligned
 * column of name, level title, a level wheel and a came-from line. The constructor builds and
 * styles every child once. setUserInfo then fills the texts, asks the hosting activity to load
 * images, and sets overlay and wheel visibility and progress. onMeasure sizes each child and
 * onLayout places them from those measured sizes, so layout depends on measure having run; the
 * wheel's visibility decides where onLayout puts the came-from line.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayedTopic;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.util.LayoutBackgroundUtil;
import com.brireno.quizup.ui.ProgressWheel;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

import java.util.List;

public class LoadSelfInfoView extends ViewGroup {

    private final TextView mNameView;
    private final TextView mLevelView;
    private final TextView mCameFromView;
    private final QuizUpImageView mPatternView;
    private final RoundedImageView mAvatarView;
    private final ImageView mAvatarLoveCover;
    private final ProgressWheel mLevelWheel;
    /**
     * Kept so displayImage can be called on the hosting activity when it is a
     * LoadPlayInfoActivity.
     */
    private final Context context;
    /**
     * Horizontal gap between the level wheel and the came-from text when both are shown.
     */
    private final int padding;
    /**
     * Edge length of the square avatar and its overlay, both measured at exactly this size.
     */
    private final int avatarSize;
    private final int levelWidth;
    /**
     * Used twice in onLayout: as the gap from the right edge to the avatar, and from the avatar to
     * the text column.
     */
    private final int margin;

    public LoadSelfInfoView(Context context) {
        super(context);
        this.context = context;
        mPatternView = new QuizUpImageView(context);
        mPatternView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAvatarView = new RoundedImageView(context);
        mAvatarView.setCornerRadius(context.getResources().getDimensionPixelSize(
                R.dimen.question_card_user_avatar_radius));
        mAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder that stays shown unless setUserInfo loads an avatar image.
        mAvatarView.setImageResource(R.drawable.ic_head_holder);
        mAvatarLoveCover = new ImageView(context);
        mAvatarLoveCover.setBackgroundResource(R.drawable.bg_avatar_no_result_fate);
        mNameView = new TextView(context);
        mNameView.setTextColor(getResources().getColor(R.color.text_white));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel dimension is applied as-is without
        // being scaled again; the same holds for the other two text views.
        mNameView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.load_info_activity_name_sp));
        mLevelView = new TextView(context);
        mLevelView.setTextColor(getResources().getColor(R.color.text_white));
        mLevelView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_sp));
        mCameFromView = new TextView(context);
        mCameFromView.setTextColor(getResources().getColor(R.color.text_white));
        mCameFromView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.load_info_activity_came_from_sp));
        mLevelWheel = new ProgressWheel(context);
        mLevelWheel.setBarColor(getResources().getColor(R.color.text_white));
        mLevelWheel.setBarWidth(getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_bar_width));
        mLevelWheel.setContourColor(getResources().getColor(R.color.countdown_progressbar_transparent));
        mLevelWheel.setRimColor(getResources().getColor(R.color.text_white));
        mLevelWheel.setRimWidth(getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_rim_width));
        mLevelWheel.setTextColor(getResources().getColor(R.color.text_white));
        mLevelWheel.setTextSize(getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_textsize));
        mLevelWheel.setPaddingBottom(0);
        mLevelWheel.setPaddingLeft(0);
        mLevelWheel.setPaddingRight(0);
        mLevelWheel.setPaddingTop(0);

        avatarSize = getResources().getDimensionPixelSize(R.dimen.load_info_activity_header_size);
        margin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        levelWidth = getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_width);
        padding = getResources().getDimensionPixelSize(R.dimen.load_info_activity_padding);

        // Square levelWidth parameters; onMeasure also forces the wheel to exactly levelWidth by
        // levelWidth.
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(levelWidth,
                levelWidth);
        mLevelWheel.setLayoutParams(layoutParams);

        this.setBackgroundResource(LayoutBackgroundUtil.getSelfViewColor());
        mPatternView.setBackgroundResource(LayoutBackgroundUtil.getSelfViewGrain());

        // Add order is drawing order: the pattern is added first so it sits behind everything, and
        // the overlay follows the avatar so it draws over it.
        addView(mPatternView);
        addView(mNameView);
        addView(mLevelView);
        addView(mCameFromView);
        addView(mAvatarView);
        addView(mAvatarLoveCover);
        addView(mLevelWheel);
    }

    /**
     * A null user leaves name, level, came-from, images and overlay as they were, but the wheel is
     * still updated. playType -1 hides the wheel and 3 shows the overlay, and a non-null topic
     * looks up the player's progress in that topic.
     */
    public void setUserInfo(UserInfo user, Topic topic, int playType) {

        if (user != null) {
            mNameView.setText(user.getNote());
            mLevelView.setText(user.levelTitle);
            // A null or empty city clears the text rather than leaving an earlier value; otherwise
            // the localized prefix, a space and the city are joined.
            if (user.city != null && !user.city.equals("")) {
                mCameFromView.setText(getResources().getString(R.string.loading_came_from) + " " + user.city);
            } else {
                mCameFromView.setText("");
            }

            // Images load only when hosted by LoadPlayInfoActivity; under any other context the
            // placeholder avatar and the grain background stay.
            if (user.avatarName != null && !user.avatarName.equals("") && context instanceof LoadPlayInfoActivity) {

                ((LoadPlayInfoActivity) context).displayImage(mAvatarView,
                        ImageUtils.getFullUrl(user.avatarName, "width", 120));
            }
            if (user.wallpaper != null && !user.wallpaper.name.equals("") && context instanceof LoadPlayInfoActivity) {
                ((QuizUpBaseActivity) context).displayImage(mPatternView,
                        ImageUtils.getFullUrl(user.wallpaper.name, "width", 320));
            }
            // play type 3 shows the love cover over the avatar
            if (playType == 3) {
                mAvatarLoveCover.setVisibility(VISIBLE);
            } else {
                mAvatarLoveCover.setVisibility(GONE);
            }
        }
        // Decided apart from user, so even a null user still toggles the wheel.
        if (playType == -1) {
            mLevelWheel.setVisibility(GONE);
        } else {
            mLevelWheel.setVisibility(VISIBLE);
            if (topic != null) {
                // Linear search of the favourite topics for the first entry whose tid matches; no
                // match, or a null or empty list, leaves myPlayedTopic null.
                List<PlayedTopic> quizUpTopicData = BasicDataManager.getMyFavoriteTopics(getContext());
                PlayedTopic myPlayedTopic = null;
                if (quizUpTopicData != null && quizUpTopicData.size() > 0) {
                    for (int i = 0; i < quizUpTopicData.size(); i++) {
                        if (quizUpTopicData.get(i).tid == topic.tid) {
                            myPlayedTopic = quizUpTopicData.get(i);
                            break;
                        }
                    }
                }
                if (myPlayedTopic != null) {
                    // Progress is the current level's score share scaled to 360, e.g. 30 of 120
                    // points gives 0.25 × 360 = 90; the float cast keeps integer division from
                    // truncating the share to 0.
                    mLevelWheel.setProgress((int) ((myPlayedTopic.currentLevelScore
                            / (float) myPlayedTopic.currentLevelTotalScore) * 360f));
                    mLevelWheel.setText("" + myPlayedTopic.currentLevel);
                } else {// 进度让他为0
                    // Without a record for this topic the wheel shows level 1.
                    mLevelWheel.setProgress(0);
                    mLevelWheel.setText("1");
                }
            } else {// 进度让他为0
                mLevelWheel.setProgress(0);
                mLevelWheel.setText("1");
            }

        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        mPatternView.layout(0, 0, width, height);

        // The avatar is square, so its measured width serves as both width and height.
        final int aHeight = mAvatarView.getMeasuredWidth();
        int left = width - margin - aHeight;
        // The avatar's top takes 5/8 of the free vertical space, e.g. width 720, height 400,
        // margin 16 and avatar 120 give left 584 and top 280 × 5 / 8 = 175.
        int top = (height - aHeight) * 5 / 8;
        mAvatarView.layout(left, top, left + aHeight, top + aHeight);

        // The overlay takes exactly the avatar's rectangle.
        mAvatarLoveCover.layout(left, top, left + aHeight, top + aHeight);

        int leftContainerHeight = 0;
        final int selfNameWidth = mNameView.getMeasuredWidth();
        final int selfNameHeight = mNameView.getMeasuredHeight();
        final int selfLevelWidth = mLevelView.getMeasuredWidth();
        final int selfLevelHeight = mLevelView.getMeasuredHeight();
        final int selfCameFromWidth = mCameFromView.getMeasuredWidth();
        final int selfCameFromHeight = mCameFromView.getMeasuredHeight();
        final int selfLevelWheelWidth = mLevelWheel.getMeasuredWidth();
        // Height of the text column: with the wheel shown, the came-from line sits beside the
        // wheel, so the wheel's height is counted instead of the came-from line's.
        if (mLevelWheel.getVisibility() != GONE) {
            leftContainerHeight = selfNameHeight + selfLevelHeight + selfLevelWheelWidth;
        } else {
            leftContainerHeight = selfNameHeight + selfLevelHeight + selfCameFromHeight;
        }
        int containerTop = top;
        // Centers the column vertically on the avatar: a taller column moves up by half the
        // excess, a shorter one moves down by half the slack.
        if (leftContainerHeight > aHeight) {
            containerTop = top - (leftContainerHeight - aHeight) / 2;
        } else {
            containerTop = top + (aHeight - leftContainerHeight) / 2;
        }

        // The column's right edge is margin to the left of the avatar, and each child is
        // right-aligned against it.
        int containerLeft = left - margin;
        int containerRight = containerLeft;

        mNameView.layout(containerRight - selfNameWidth, containerTop, containerRight, containerTop + selfNameHeight);
        containerTop += selfNameHeight;
        mLevelView.layout(containerRight - selfLevelWidth, containerTop, containerRight, containerTop
                + selfLevelHeight);
        containerTop += selfLevelHeight;
        // Laid out even when GONE; a gone view is not drawn, so this position matters only when
        // the wheel is visible.
        mLevelWheel.layout(containerRight - selfLevelWheelWidth, containerTop, containerRight, containerTop
                + selfLevelWheelWidth);
        // With the wheel shown, the came-from line moves left of it by padding and is centered
        // vertically on it; otherwise it sits right under the level title, where containerTop
        // already points.
        if (mLevelWheel.getVisibility() != GONE) {
            containerRight = containerRight - selfLevelWheelWidth - padding;
            containerTop = containerTop + (selfLevelWheelWidth - selfCameFromHeight) / 2;
        }
        mCameFromView.layout(containerRight - selfCameFromWidth, containerTop, containerRight, containerTop
                + selfCameFromHeight);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // super.onMeasure sets this view's own size from the incoming specs; the children are
        // measured below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int viewWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int viewHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The pattern fills the whole view exactly, the texts may use up to the full size, and the
        // avatar, overlay and wheel get fixed sizes from dimensions.
        mPatternView.measure(MeasureSpec.makeMeasureSpec(viewWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeightSize, MeasureSpec.EXACTLY));
        mNameView.measure(MeasureSpec.makeMeasureSpec(viewWidthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(viewHeightSize, MeasureSpec.AT_MOST));
        mLevelView.measure(MeasureSpec.makeMeasureSpec(viewWidthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(viewHeightSize, MeasureSpec.AT_MOST));
        mCameFromView.measure(MeasureSpec.makeMeasureSpec(viewWidthSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(viewHeightSize, MeasureSpec.AT_MOST));
        mAvatarView.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
        mAvatarLoveCover.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
        mLevelWheel.measure(MeasureSpec.makeMeasureSpec(levelWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(levelWidth, MeasureSpec.EXACTLY));

    }
}
