/*
 * Draws the opponent's card on the loading screen: a full-size pattern image behind an avatar,
 * with a column of name, level text, a level progress wheel and a came-from line to its right.
 * setUserInfo fills these from a UserInfo and an optional PlayUploadResultModel. When there is no
 * user, it shows fixed placeholder content chosen by playType, and it toggles visibility as it
 * goes. onMeasure fixes the avatar and wheel to sizes taken from dimension resources and lets the
 * texts wrap. onLayout then reads the visibility that setUserInfo left behind to size the text
 * column and to decide where the came-from line goes. Remote images are requested only when the
 * view sits in a LoadPlayInfoActivity, through that activity's displayImage.
 */
package com.brireno.quizup.loadinfo.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.PlayUploadResultModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.loadinfo.util.LayoutBackgroundUtil;
import com.brireno.quizup.ui.ProgressWheel;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

public class LoadOpponentInfoView extends ViewGroup {
    
    /**
     * Kept so setUserInfo can check whether it runs inside a LoadPlayInfoActivity and ask that
     * activity to load the images.
     */
    private final Context context;
    private final QuizUpImageView mPatternView;
    private final TextView mNameView;
    private final TextView mLevelView;
    private final TextView mCameFromView;
    private final RoundedImageView mAvatarView;
    private final ProgressWheel mLevelWheel;
    
    /**
     * Pixel sizes read once in the constructor. avatarSize and levelWidth are forced on the avatar
     * and the wheel in onMeasure, margin spaces the avatar from the left edge and from the text
     * column, and padding separates a visible wheel from the came-from text.
     */
    private final int avatarSize;
    private final int margin;
    private final int levelWidth;
    private final int padding;
    
    /**
     * constructor
     * 
     * @param context
     */
    public LoadOpponentInfoView(Context context) {
        super(context);
        this.context = context;
        mPatternView = new QuizUpImageView(context);
        // FIT_XY stretches the pattern image over the whole view, which it fills exactly after
        // onMeasure.
        mPatternView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        // avatar
        mAvatarView = new RoundedImageView(context);
        mAvatarView.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.question_card_user_avatar_radius));
        mAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatarView.setImageResource(R.drawable.ic_head_holder);
        
        // name
        mNameView = new TextView(context);
        mNameView.setTextColor(getResources().getColor(R.color.text_white));
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_name_sp));
        
        // level
        mLevelView = new TextView(context);
        mLevelView.setTextColor(getResources().getColor(R.color.text_white));
        mLevelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_sp));
        
        // came from
        mCameFromView = new TextView(context);
        mCameFromView.setTextColor(getResources().getColor(R.color.text_white));
        mCameFromView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.load_info_activity_came_from_sp));
        
        // level wheel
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
        
        // init static dimens
        avatarSize = getResources().getDimensionPixelSize(R.dimen.load_info_activity_header_size);
        margin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        levelWidth = getResources().getDimensionPixelSize(R.dimen.load_info_activity_level_width);
        padding = getResources().getDimensionPixelSize(R.dimen.load_info_activity_padding);
        // These params match the square EXACTLY spec that onMeasure gives the wheel in any case.
        LayoutParams layoutParams = new LayoutParams(levelWidth, levelWidth);
        mLevelWheel.setLayoutParams(layoutParams);
        
        // The colour resource goes on this view and the grain resource on the pattern view drawn
        // over it, both chosen by LayoutBackgroundUtil.
        setBackgroundResource(LayoutBackgroundUtil.getOpponentViewColor());
        mPatternView.setBackgroundResource(LayoutBackgroundUtil.getOpponentViewGrain());
        
        // The wheel starts hidden, so until setUserInfo shows it, onLayout puts the came-from line
        // in the wheel's spot under the level text.
        mLevelWheel.setVisibility(View.GONE);
        addView(mPatternView);
        addView(mNameView);
        addView(mLevelView);
        addView(mCameFromView);
        addView(mAvatarView);
        addView(mLevelWheel);
    }
    
    public void setUserInfo(UserInfo userInfo, PlayUploadResultModel playUploadResultModel, int playType) {
        // Visibility is reset first because the branches below hide views; without this, a view
        // hidden by an earlier call would stay hidden when a real user arrives.
        mLevelView.setVisibility(View.VISIBLE);
        mCameFromView.setVisibility(View.VISIBLE);
        mLevelWheel.setVisibility(View.VISIBLE);
        if (userInfo != null) {
            mNameView.setText(userInfo.getNote());
            mLevelView.setText(userInfo.levelTitle);
            // A null or empty city clears the text rather than showing the prefix on its own.
            if (userInfo.city != null && !"".equals(userInfo.city)) {
                mCameFromView.setText(getResources().getString(R.string.loading_came_from) + " " + userInfo.city);
            } else {
                mCameFromView.setText("");
            }
            // If there is no avatar name or the context is another class, the avatar keeps
            // whatever image it already shows, which starts as ic_head_holder.
            if (userInfo.avatarName != null && !"".equals(userInfo.avatarName) && context instanceof LoadPlayInfoActivity) {
                ((LoadPlayInfoActivity) context).displayImage(mAvatarView, ImageUtils.getFullUrl(userInfo.avatarName, "width", 120));
            }
            if (userInfo.wallpaper != null && !userInfo.wallpaper.name.equals("") && context instanceof LoadPlayInfoActivity) {
                ((LoadPlayInfoActivity) context).displayImage(mPatternView, ImageUtils.getFullUrl(userInfo.wallpaper.name, "width",
                        320));
            }
            
            // Without a result model the wheel is hidden, and onLayout then counts the came-from
            // height in the text column instead of the wheel's size.
            if (playUploadResultModel != null) {
                mLevelWheel.setVisibility(View.VISIBLE);
                mLevelWheel.setProgress((playUploadResultModel.currentLevelScore / playUploadResultModel.currentLevelTotalScore));
                // progress in degrees of the wheel
                mLevelWheel.setProgress((int) (((float) playUploadResultModel.currentLevelScore / (float) playUploadResultModel.currentLevelTotalScore) * 360f));
                mLevelWheel.setText(playUploadResultModel.currentLevel + "");
            } else {
                mLevelWheel.setVisibility(View.GONE);
            }
        } else if (playType == 3) {
            mAvatarView.setImageResource(R.drawable.ic_avatar_love_game);
            mNameView.setText(R.string.loading_play_info_match_default_name);
            mLevelView.setVisibility(View.GONE);
            mCameFromView.setVisibility(View.GONE);
            mLevelWheel.setVisibility(View.GONE);
        } else if (playType == 4) {
            mAvatarView.setImageResource(R.drawable.avatar_outer_friend);
            mNameView.setText(R.string.loading_play_info_match_outter_name);
            mLevelView.setText(R.string.loading_play_info_match_outter_info);
            mCameFromView.setVisibility(View.GONE);
            mLevelWheel.setVisibility(View.GONE);
        } else {
            mAvatarView.setImageResource(R.drawable.ic_head_holder);
            mNameView.setText(R.string.loading_play_info_random_name);
            mLevelView.setVisibility(View.GONE);
            mCameFromView.setVisibility(View.GONE);
            mLevelWheel.setVisibility(View.GONE);
        }
        
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Relies on onMeasure having sized every child, including hidden ones.
        final int width = r - l;
        final int height = b - t;
        
        // 渲染图
        mPatternView.layout(0, 0, width, height);
        
        // 头像
        final int avatarWidth = mAvatarView.getMeasuredWidth();
        final int avatarLeft = margin;
        // Places the avatar slightly above centre: height 400 and avatar 160 give (400 - 160) * 3
        // / 8 = 90.
        final int avatarTop = (height - avatarWidth) * 3 / 8;
        mAvatarView.layout(avatarLeft, avatarTop, avatarLeft + avatarWidth, avatarTop + avatarWidth);
        
        // 用户名、等级、来自于
        final int selfNameWidth = mNameView.getMeasuredWidth();
        final int selfNameHeight = mNameView.getMeasuredHeight();
        final int selfLevelWidth = mLevelView.getMeasuredWidth();
        final int selfLevelHeight = mLevelView.getMeasuredHeight();
        final int selfCameFromWidth = mCameFromView.getMeasuredWidth();
        final int selfCameFromHeight = mCameFromView.getMeasuredHeight();
        final int selfLevelWheelWidth = mLevelWheel.getMeasuredWidth();
        int nameAndCameFromHeight = 0;
        // The wheel's width doubles as its height because onMeasure makes it square.
        if (mLevelWheel.getVisibility() != View.GONE) {
            nameAndCameFromHeight = selfNameHeight + selfLevelHeight + selfLevelWheelWidth;
        } else {
            nameAndCameFromHeight = selfNameHeight + selfLevelHeight + selfCameFromHeight;
        }
        // Centres the text column on the avatar. With the avatar at top 90 and 160 high, a
        // 200-high column starts at 90 - 20 = 70, and a 120-high column at 90 + 20 = 110.
        if (nameAndCameFromHeight > avatarWidth) {
            nameAndCameFromHeight = avatarTop - (nameAndCameFromHeight - avatarWidth) / 2;
        } else {
            nameAndCameFromHeight = avatarTop + (avatarWidth - nameAndCameFromHeight) / 2;
        }
        // The text column starts one margin to the right of the avatar, and all its rows share
        // this left edge.
        final int mNameViewLeft = avatarLeft + avatarWidth + margin;
        final int mNameViewTop = nameAndCameFromHeight;
        mNameView.layout(mNameViewLeft, mNameViewTop, mNameViewLeft + selfNameWidth, mNameViewTop + selfNameHeight);
        
        final int mLevelViewLeft = mNameViewLeft;
        final int mLevelViewTop = mNameViewTop + selfNameHeight;
        mLevelView.layout(mLevelViewLeft, mLevelViewTop, mLevelViewLeft + selfLevelWidth, mLevelViewTop + selfLevelHeight);
        
        final int mLevelWheelLeft = mNameViewLeft;
        final int mLevelWheelTop = mLevelViewTop + selfLevelHeight;
        // The wheel is laid out even when GONE; a GONE view is not drawn, so this costs nothing
        // visible.
        mLevelWheel.layout(mLevelWheelLeft, mLevelWheelTop, mLevelWheelLeft + selfLevelWheelWidth, mLevelWheelTop + selfLevelWheelWidth);
        int mCameFromViewLeft;
        int mCameFromViewTop;
        // A visible wheel puts the came-from line beside it, vertically centred: a 60-pixel wheel
        // and 20-pixel text place the text 20 below the wheel's top. Otherwise the line takes the
        // wheel's place.
        if (mLevelWheel.getVisibility() != View.GONE) {
            mCameFromViewLeft = mLevelWheelLeft + selfLevelWheelWidth + padding;
            mCameFromViewTop = mLevelWheelTop + (selfLevelWheelWidth - selfCameFromHeight) / 2;
        } else {
            mCameFromViewLeft = mLevelWheelLeft;
            mCameFromViewTop = mLevelWheelTop;
        }
        
        mCameFromView.layout(mCameFromViewLeft, mCameFromViewTop, mCameFromViewLeft + selfCameFromWidth, mCameFromViewTop + selfCameFromHeight);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pattern fills the view exactly, the texts wrap up to the view size, and the avatar
        // and wheel get fixed squares. Every child is measured whatever its visibility, so
        // onLayout always sees the wheel as levelWidth wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        
        mPatternView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mNameView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        mLevelView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        mCameFromView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        mAvatarView.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
        mLevelWheel.measure(MeasureSpec.makeMeasureSpec(levelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(levelWidth, MeasureSpec.EXACTLY));
    }
    
}
