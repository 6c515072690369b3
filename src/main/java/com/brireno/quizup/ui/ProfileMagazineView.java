/*
 * Draws a magazine card: a rounded cover image over the top part, a bottom background that
 * overlaps the lower cover, a question-count badge just above that background, and a centered
 * title with a follow/unfollow button inside it. setMagazineInfo binds a MagazineInfo: it loads
 * the cover, fills the texts, styles the button from the follow flag and hides the button on the
 * current user's own magazines. onMeasure sizes the cover at 80% and the bottom background at 35%
 * of the height, and onLayout derives the overlap from the cover height. onLayout moves the title
 * depending on whether the button is visible, so after setMagazineInfo changes that visibility, a
 * new layout pass places the title correctly.
 */
package com.brireno.quizup.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.play.view.DrawableCenterTextView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.RoundedImageView;

public class ProfileMagazineView extends ViewGroup{
	
	private final RoundedImageView mMagazineCover;
	/**
	 * Field initializers run after the ViewGroup constructor, so getResources() is available here.
	 * padding narrows the title width on each side.
	 */
	private final int padding = getResources().getDimensionPixelSize(R.dimen.profile_magazine_text_padding);
	/**
	 * margin is the vertical padding of the follow button, its horizontal inset, and the gap
	 * between the title and the button.
	 */
	private final int margin = getResources().getDimensionPixelSize(R.dimen.profile_magazine_text_margin);
	private final Drawable magazineNumDrawableLeft;
	private final Drawable collectNumDrawableLeft;
	private final TextView mMagazineNum;
	private final ImageView mBottomBg;
	private final TextView mMagazineName;
	private final Drawable mFollowDrawableLeft;
	private final DrawableCenterTextView mFollow;
	
	public ProfileMagazineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMagazineCover = new RoundedImageView(context);
		mMagazineCover.setScaleType(ScaleType.CENTER_CROP);
		mMagazineCover.setCornerRadius(8.0F);
		mMagazineCover.setImageResource(R.drawable.img_magazine_default);
		magazineNumDrawableLeft = getResources().getDrawable(R.drawable.icon_magazine_question_count);
		// setCompoundDrawables draws a drawable at the bounds it already has, so each icon is
		// given its minimum size first.
		magazineNumDrawableLeft.setBounds(0, 0, magazineNumDrawableLeft.getMinimumWidth(), magazineNumDrawableLeft.getMinimumHeight());
		collectNumDrawableLeft = getResources().getDrawable(R.drawable.icon_collected_count);
		collectNumDrawableLeft.setBounds(0, 0, collectNumDrawableLeft.getMinimumWidth(), collectNumDrawableLeft.getMinimumHeight());
		mMagazineNum = new TextView(context);
		mMagazineNum.setTextColor(getResources().getColor(R.color.white));
		mMagazineNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_btn_size));
		mMagazineNum.setGravity(Gravity.LEFT);
		mMagazineNum.setCompoundDrawables(magazineNumDrawableLeft, null, null, null);
		mMagazineNum.setBackgroundResource(R.drawable.bg_magazine_question_num);
		mMagazineNum.setPadding(getResources().getDimensionPixelSize(R.dimen.profile_info_view_edit_info_paddingtop),5,
				getResources().getDimensionPixelSize(R.dimen.profile_info_view_edit_info_paddingtop),5);
		mMagazineNum.setCompoundDrawablePadding(5);
		mMagazineNum.setText("0");
		mBottomBg = new ImageView(context);
		mBottomBg.setBackgroundResource(R.drawable.icon_profile_magazine_bottom_bg);
		mMagazineName = new TextView(context);
		mMagazineName.setGravity(Gravity.CENTER);
		mMagazineName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_title_size));
		mMagazineName.setTextColor(getResources().getColor(R.color.text_black));
		mMagazineName.setSingleLine(true);
		mFollowDrawableLeft = getResources().getDrawable(R.drawable.icon_follow_magazine);
		mFollowDrawableLeft.setBounds(0, 0, mFollowDrawableLeft.getMinimumWidth(), mFollowDrawableLeft.getMinimumHeight());
		mFollow = new DrawableCenterTextView(context);
		mFollow.setTextColor(getResources().getColor(R.color.profile_magazine_view_follow_color));
		mFollow.setBackgroundResource(R.drawable.bg_btn_follow_magazine);
		mFollow.setText("关注");
		mFollow.setPadding(0, margin, 0, margin);
		addView(mMagazineCover);
		addView(mMagazineNum);
		addView(mBottomBg);
		addView(mMagazineName);
		addView(mFollow);
	}

	/**
	 * A null info leaves the view unchanged. The cast requires the view's context to be an
	 * Activity, or a ClassCastException is thrown. An empty or null cover keeps the default image,
	 * and a cover is requested through ImageUtils.getFullUrl with "width" and 320.
	 */
	public void setMagazineInfo(final MagazineInfo mInfo,final OnClickListener mFocusClickListener) {
		if(mInfo != null){
			if (mInfo.cover != null && !mInfo.cover.equals("")) {
				((QuizUpApplication) ((Activity)(this.getContext())).getApplication()).display(mMagazineCover,ImageUtils.getFullUrl(mInfo.cover, "width", 320));
			}
			
			
			mMagazineNum.setText(mInfo.questionCount+"");
			
			mMagazineName.setText(mInfo.title);
			// followFlag 0 means not following: the button shows the follow label, icon and
			// colors. Any other value shows the unfollow label without an icon.
			if(mInfo.followFlag == 0){
				mFollow.setText("关注");
				mFollow.setCompoundDrawables(mFollowDrawableLeft,null,null,null);
				mFollow.setBackgroundResource(R.drawable.bg_btn_follow_magazine);
				mFollow.setCompoundDrawablePadding(5);
				mFollow.setTextColor(getResources().getColor(R.color.profile_magazine_view_follow_color));
			}else{
				mFollow.setText("取消关注");
				mFollow.setCompoundDrawables(null,null,null,null);
				mFollow.setBackgroundResource(R.drawable.bg_btn_unfollow_magazine);
				mFollow.setCompoundDrawablePadding(5);
				mFollow.setTextColor(getResources().getColor(R.color.profile_magazine_view_unfollow_color));
			}
			// no follow button on the current user's own magazines
			if(mInfo.user.uid == BasicDataManager.getMineUserInfo(getContext()).uid){
				mFollow.setVisibility(View.GONE);
			}else{
				mFollow.setVisibility(View.VISIBLE);
			}
			// The same listener is attached in both follow states, even when the button is hidden,
			// so the caller must read the current state itself.
			mFollow.setOnClickListener(mFocusClickListener);
		}
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int linewidth = r - l;
		int mMagazineCoverWidth = mMagazineCover.getMeasuredWidth();
		int mMagazineCoverHeight = mMagazineCover.getMeasuredHeight();
		// the bottom background overlaps the lower part of the cover
		int mMagazinebottomY = (int)((float)mMagazineCoverHeight * 1.5 / 8);
		mMagazineCover.layout(0, 0, mMagazineCoverWidth, mMagazineCoverHeight);
		
		int mBottomBgWidth = mBottomBg.getMeasuredWidth();
		int mBottomBgHeight = mBottomBg.getMeasuredHeight();
		int mBottomBgHtop = mMagazineCoverHeight - mMagazinebottomY;
		mBottomBg.layout(0,mBottomBgHtop , mBottomBgWidth, mBottomBgHtop + mBottomBgHeight);
		
		int mMagazineNumWidth = mMagazineNum.getMeasuredWidth();
		int mMagazineNumHeight = mMagazineNum.getMeasuredHeight();
		// The badge sits 10px above the bottom background and 10px from the left edge, e.g. a 40px
		// badge with the background at 260 gets top 210.
		int mMagazineNumHtop = mBottomBgHtop - mMagazineNumHeight - 10;
		mMagazineNum.layout(10, mMagazineNumHtop, mMagazineNumWidth + 10, mMagazineNumHeight + mMagazineNumHtop);
		
		int mMagazineNameBottom = mMagazineCoverHeight - mMagazinebottomY;
		int mMagazineNameHeight = mMagazineName.getMeasuredHeight();
		int mMagazineNameWidth = mMagazineName.getMeasuredWidth();
		int mFollowHeight = mFollow.getMeasuredHeight();
		int mFollowWidth = mFollow.getMeasuredWidth();
		// Despite its name, this is the left offset that centers the title horizontally.
		int mMagazineNameRightMargin = (linewidth - mMagazineNameWidth)/2;
		int mMagazinetop = 0;
		// With the button visible, the title and button are pushed down as a block, leaving margin
		// below the button, e.g. 260 + (140-30-50-2*10) = 300 for the title top, 340..390 for the
		// button, and 10px left to 400. With the button gone, the title is centered in the
		// background: 260 + (140-30)/2 = 315.
		if(mFollow.getVisibility() == View.VISIBLE)
		{
			mMagazinetop = mMagazineNameBottom + ( mBottomBgHeight - mMagazineNameHeight - mFollowHeight - margin * 2);
		}
		else
		{
			mMagazinetop = mMagazineNameBottom + ( mBottomBgHeight - mMagazineNameHeight) / 2;
		}
			
		mMagazineName.layout(mMagazineNameRightMargin, mMagazinetop, mMagazineNameRightMargin+mMagazineNameWidth, mMagazinetop + mMagazineNameHeight);
		
		int mFollowLeftMargin = (linewidth - mFollowWidth)/2;
		int mFollowtop = mMagazinetop + mMagazineNameHeight + margin ;
		mFollow.layout(mFollowLeftMargin, mFollowtop, mFollowLeftMargin + mFollowWidth, mFollowHeight + mFollowtop );
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int linewidth = MeasureSpec.getSize(widthMeasureSpec);
		final int lineHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The float math truncates, e.g. height 401 gives a cover of 320 and a background of 140.
		int mMagazineCoverHeight = (int) (((float)lineHeight * 8) / 10);
		int bottomBgHeight = (int) (((float)lineHeight * 3.5F/10));
        mMagazineCover.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.EXACTLY),
        		MeasureSpec.makeMeasureSpec(mMagazineCoverHeight, MeasureSpec.EXACTLY));
        mMagazineNum.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.AT_MOST),
        		MeasureSpec.makeMeasureSpec(lineHeight, MeasureSpec.AT_MOST));
        mBottomBg.measure(MeasureSpec.makeMeasureSpec(linewidth, MeasureSpec.EXACTLY),
        		MeasureSpec.makeMeasureSpec(bottomBgHeight, MeasureSpec.EXACTLY));
        // The title is a single line, at most linewidth - 2*padding wide.
        mMagazineName.measure(MeasureSpec.makeMeasureSpec(linewidth - padding * 2, MeasureSpec.AT_MOST),
        		MeasureSpec.makeMeasureSpec(bottomBgHeight, MeasureSpec.AT_MOST));
        // The button is exactly linewidth - 2*margin wide, and onLayout centers it.
        mFollow.measure(MeasureSpec.makeMeasureSpec(linewidth - margin * 2, MeasureSpec.EXACTLY),
        		MeasureSpec.makeMeasureSpec(bottomBgHeight, MeasureSpec.AT_MOST));
	}
	
	
	
}
