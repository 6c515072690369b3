/*
 * Builds a profile header entirely in code: avatar, nickname with gender icon, id number, an
 * optional link row, following and follower counts, a signature, and a bottom band of action
 * buttons. The constructor creates every child once. setUserInfo fills the children from a
 * UserInfo and picks which buttons show, depending on whether the profile is the signed-in user's
 * own, private, or already followed. onMeasure and onLayout then stack the children top to bottom,
 * using offsets derived from the screen width. Taps go through onClick, which opens other
 * activities or, for follow, sends an authorized request through the hosting ProfileCenterActivity
 * and restyles the button on success.
 */
package com.brireno.quizup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.ProfileCommunityActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SelectTopicActivity;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.play.view.DrawableCenterTextView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.RoundedImageView;

/**
 * A ViewGroup that measures and places its fourteen children itself, with no layout XML, and
 * serves as the single click listener for seven of them.
 */
public class ProfileInfoView extends ViewGroup implements View.OnClickListener
{
	
	/**
	 * Cropped to a square of avatarSize pixels with corners rounded by 8.
	 */
	private final RoundedImageView mAvatar;

	private final DrawableCenterTextView mNickname;

	/**
	 * Measured at full width with centred text; setUserInfo fills it with a string-resource prefix
	 * followed by dadaId.
	 */
	private final TextView mDadaNum;

	private final TextView mFollowing;

	private final TextView mFollowers;

	private final TextView mSignature;

	private final DrawableCenterTextView mChat;
	
	private final DrawableCenterTextView mChallenge;

	/**
	 * Switches between a follow look (addDrawable, pressed background, white text) and an unfollow
	 * look (no icon, normal background) in setUserInfo, addFriends and removeFriends.
	 */
	private final DrawableCenterTextView mAdd;

	private final DrawableCenterTextView mEditInfo;
	
	/**
	 * A 2-pixel vertical line that onLayout draws between the following and follower counts.
	 */
	private final View mDivideOne;
	
	/**
	 * Starts INVISIBLE rather than GONE, so it is still measured and its row height stays reserved
	 * even when there is no link.
	 */
	private final TextView mWeiboLink;
	
	private final ImageView mWeiboLogo;
	
	/**
	 * Stays null until setUserInfo receives a non-null value; the click handlers for the counts,
	 * chat, challenge, follow and link do nothing while it is null.
	 */
	private UserInfo mUserInfo = null;

	/**
	 * White band from the bottom of the signature to the bottom of this view; the action buttons
	 * are centred vertically inside it.
	 */
	private final View mBottomBack;
	
	/**
	 * Every size below comes from the screen width, not the view's own width. For example, 720
	 * gives paddingTop 90, avatarSize 180 and paddingLeft 9.
	 */
	private final int screenWidth = getResources().getDisplayMetrics().widthPixels;

	private final int paddingTop = (int) (screenWidth / 8f);

	private final int avatarSize = (int) (screenWidth / 4f);

	private final int paddingLeft = (int) (screenWidth / 80f);

	/**
	 * Kept as a field so the follow look can be restored later, in setUserInfo and removeFriends,
	 * without reloading the drawable.
	 */
	private final Drawable addDrawable;
	
	/**
	 * The (Context, AttributeSet) signature lets this view be inflated from XML. setUserInfo and
	 * the chat handler cast the context to Activity, so the view must be inflated with an Activity
	 * context.
	 */
	public ProfileInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mAvatar = new RoundedImageView(context);
		mAvatar.setCornerRadius(8.0F);
		mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

		mNickname = new DrawableCenterTextView(context);
		mNickname.setTextColor(getResources().getColor(R.color.white));
		mNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_nickname_size));
		Drawable male = getResources().getDrawable(R.drawable.ic_gender_male);
		// setCompoundDrawables draws a drawable at the bounds it already has, so every icon gets
		// its intrinsic minimum size here before it is attached.
		male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
		mNickname.setCompoundDrawables(null, null, male, null);
		mNickname.setCompoundDrawablePadding(10);

		mDadaNum = new TextView(context);
		mDadaNum.setTextColor(getResources().getColor(R.color.white));
		mDadaNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_btn_size));
		mDadaNum.setGravity(Gravity.CENTER);
        
		mWeiboLogo = new ImageView(context);
		mWeiboLogo.setImageResource(R.drawable.icon_profile_sina);
		
		mWeiboLink = new TextView(context);
		mWeiboLink.setTextColor(getResources().getColor(R.color.white));
		mWeiboLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_info_view_weibo_link_size));
		
		// Both views are revealed together by setUserInfo, and only when weiboUrl is non-empty.
		mWeiboLogo.setVisibility(View.INVISIBLE);
		mWeiboLink.setVisibility(View.INVISIBLE);
		
		mFollowing = new TextView(context);
		mFollowing.setTextColor(getResources().getColor(R.color.white));
		mFollowing.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_nickname_size));

		mDivideOne = new View(context);
		mDivideOne.setBackgroundColor(getResources().getColor(R.color.white));

		mFollowers = new TextView(context);
		mFollowers.setTextColor(getResources().getColor(R.color.white));
		mFollowers.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_nickname_size));

		mSignature = new TextView(context);
		mSignature.setBackgroundColor(getResources().getColor(R.color.white));
		mSignature.setTextColor(getResources().getColor(R.color.profile_info_view_signature_color));
		mSignature.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_fragment_btn_size));
		mSignature.setGravity(Gravity.CENTER);
		// paddingLeft on all four sides, for example 9 px on a 720-px screen, keeps the signature
		// text off the edges of its full-width white background.
		mSignature.setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft);

		mBottomBack = new View(context);
		mBottomBack.setBackgroundColor(getResources().getColor(R.color.white));

		mChat = new DrawableCenterTextView(context);
		Drawable chat = getResources().getDrawable(R.drawable.icon_profile_chat);
		chat.setBounds(0, 0, chat.getMinimumWidth(), chat.getMinimumHeight());
		mChat.setCompoundDrawables(chat, null, null, null);
		mChat.setText("聊天");
		mChat.setGravity(Gravity.CENTER);
		mChat.setBackgroundResource(R.drawable.bg_btn_profile_normal);
		// The vertical padding is twice paddingLeft (18 px at 720), which makes the measured
		// button height larger than the text alone. onLayout uses that height for all four
		// buttons.
		mChat.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
		mChat.setCompoundDrawablePadding(10);
		mChat.setTextColor(getResources().getColor(R.color.profile_info_view_btn_text_color));
		
		mChallenge = new DrawableCenterTextView(context);
		Drawable challenge = getResources().getDrawable(R.drawable.icon_profile_challenge);
		challenge.setBounds(0, 0, challenge.getMinimumWidth(), challenge.getMinimumHeight());
		mChallenge.setCompoundDrawables(challenge, null, null, null);
		mChallenge.setText("挑战");
		mChallenge.setGravity(Gravity.CENTER);
		mChallenge.setBackgroundResource(R.drawable.bg_btn_profile_normal);
		mChallenge.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
		mChallenge.setCompoundDrawablePadding(10);
		mChallenge.setTextColor(getResources().getColor(R.color.profile_info_view_btn_text_color));

		mAdd = new DrawableCenterTextView(context);
		addDrawable = getResources().getDrawable(R.drawable.icon_profile_add);
		addDrawable.setBounds(0, 0, addDrawable.getMinimumWidth(), addDrawable.getMinimumHeight());
		mAdd.setCompoundDrawables(addDrawable, null, null, null);
		mAdd.setText("关注");
		mAdd.setGravity(Gravity.CENTER);
		// Unlike the other buttons, follow starts with the pressed background and white text, so
		// it stands out until the user is followed.
		mAdd.setBackgroundResource(R.drawable.bg_btn_profile_press);
		mAdd.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
		mAdd.setCompoundDrawablePadding(10);
		mAdd.setTextColor(getResources().getColor(R.color.white));

		mEditInfo = new DrawableCenterTextView(context);
		Drawable setting = getResources().getDrawable(R.drawable.icon_profile_setting);
		setting.setBounds(0, 0, setting.getMinimumWidth(), setting.getMinimumHeight());
		mEditInfo.setCompoundDrawables(setting, null, null, null);
		mEditInfo.setText("编辑资料");
		mEditInfo.setGravity(Gravity.CENTER);
		mEditInfo.setBackgroundResource(R.drawable.bg_btn_profile_normal);
		mEditInfo.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
		mEditInfo.setCompoundDrawablePadding(10);
		mEditInfo.setTextColor(getResources().getColor(R.color.profile_info_view_btn_text_color));

		mFollowing.setText("关注");
		mFollowers.setText("粉丝");

		// All seven listeners point to onClick, which tells the views apart by identity.
		mFollowing.setOnClickListener(this);
		mChat.setOnClickListener(this);
		mChallenge.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mEditInfo.setOnClickListener(this);
		mFollowers.setOnClickListener(this);
		mWeiboLink.setOnClickListener(this);
		// Children draw in the order they are added. mBottomBack therefore sits under the buttons
		// added after it, and mDivideOne, added last, draws above everything.
		addView(mAvatar);
		addView(mNickname);
		addView(mDadaNum);
		addView(mWeiboLogo);
		addView(mWeiboLink);
		addView(mFollowing);
		addView(mFollowers);
		addView(mSignature);
		addView(mBottomBack);
		addView(mChat);
		addView(mChallenge);
		addView(mAdd);
		addView(mEditInfo);
		addView(mDivideOne);
	}

	/**
	 * Copies the user's data into the children and sets which buttons are visible. Later layout
	 * passes and clicks read the stored mUserInfo.
	 */
	public void setUserInfo(UserInfo mInfo)
	{
		// A null argument is ignored, and whatever was shown before stays.
		if (mInfo != null)
		{
			this.mUserInfo = mInfo;

			// On the signed-in user's own profile, only the edit button is shown, in place of
			// chat, challenge and follow.
			if (BasicDataManager.getMineUserInfo(getContext()).uid == mInfo.uid)
			{
				this.mChat.setVisibility(View.GONE);
				this.mChallenge.setVisibility(View.GONE);
				this.mAdd.setVisibility(View.GONE);
				this.mEditInfo.setVisibility(View.VISIBLE);
			}
			else
			{
				// A privateFlag of 0 shows all three actions. Any other value hides them, except
				// for the case below.
				if ( mInfo.privateFlag == 0 )
				{
					this.mChat.setVisibility(View.VISIBLE);
					this.mChallenge.setVisibility(View.VISIBLE);
					this.mAdd.setVisibility(View.VISIBLE);
				}else
				{
					this.mChat.setVisibility(View.GONE);
					this.mChallenge.setVisibility(View.GONE);
					this.mAdd.setVisibility(View.GONE);
					// A private user who is already followed still gets a visible button, styled
					// for unfollowing, so the follow can be undone.
					if ( mInfo.friendFlag == 1 )
					{
						this.mAdd.setVisibility(View.VISIBLE);
						this.mAdd.setCompoundDrawables(null, null, null, null);
						this.mAdd.setText("取消关注");
						this.mAdd.setGravity(Gravity.CENTER);
						this.mAdd.setBackgroundResource(R.drawable.bg_btn_profile_normal);
						this.mAdd.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
						this.mAdd.setCompoundDrawablePadding(0);
						this.mAdd.setTextColor(getResources().getColor(R.color.profile_info_view_btn_text_color));
					}
				}
				// The edit button is only for the signed-in user's own profile.
				this.mEditInfo.setVisibility(View.GONE);
				
				// This sets only the style, not visibility. A private user who is not followed
				// therefore keeps mAdd GONE, and any friendFlag other than 0 gets the unfollow
				// look.
				if (mInfo.friendFlag == 0)
				{
					this.mAdd.setCompoundDrawables(addDrawable, null, null, null);
					this.mAdd.setText("关注");
					this.mAdd.setGravity(Gravity.CENTER);
					this.mAdd.setBackgroundResource(R.drawable.bg_btn_profile_press);
					this.mAdd.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
					this.mAdd.setCompoundDrawablePadding(10);
					this.mAdd.setTextColor(getResources().getColor(R.color.white));
				}
				else
				{
					this.mAdd.setCompoundDrawables(null, null, null, null);
					this.mAdd.setText("取消关注");
					this.mAdd.setGravity(Gravity.CENTER);
					this.mAdd.setBackgroundResource(R.drawable.bg_btn_profile_normal);
					this.mAdd.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
					this.mAdd.setCompoundDrawablePadding(0);
					this.mAdd.setTextColor(getResources().getColor(R.color.profile_info_view_btn_text_color));
				}
			}

			// Each count is its label, an ideographic space, and the number, for example the
			// following label followed by 12.
			this.mFollowing.setText("关注　" + mInfo.friends);
			this.mFollowers.setText("粉丝　" + mInfo.followers);
			
			// score_level ends as the highest level among entries whose tid and cid are both not
			// -1. It is 0 when the array is null, empty or has no such entry.
			int score_level = 0;
			if (mInfo.levelArray != null && mInfo.levelArray.length > 0)
			{
				for (int i = 0; i < mInfo.levelArray.length; i++)
				{
					if (mInfo.levelArray[i].tid != -1 && mInfo.levelArray[i].cid != -1)
						score_level = mInfo.levelArray[i].level > score_level ? mInfo.levelArray[i].level : score_level;
				}
			}

			// The avatar is requested only for a non-empty name, from a full URL built with a
			// width parameter of 160. With no name, the avatar keeps whatever it showed before.
			if (mInfo.avatarName != null && !mInfo.avatarName.equals(""))
			{
				((BitmapDrawable) getResources().getDrawable(R.drawable.ic_head_holder)).getBitmap();
				((QuizUpApplication) ((Activity) getContext()).getApplication()).display(mAvatar, ImageUtils.getFullUrl(mInfo.avatarName, "width", 160));
			}
			
			this.mNickname.setText(mInfo.nickName);
			Drawable gender;
			// A male value of 0 selects the female icon, and any other value selects the male
			// icon. Bounds are set again because each getDrawable call returns a drawable whose
			// bounds this code has not yet set.
			if (mInfo.male == 0)
				gender = getResources().getDrawable(R.drawable.ic_gender_female);
			else
				gender = getResources().getDrawable(R.drawable.ic_gender_male);

			gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
			mNickname.setCompoundDrawables(null, null, gender, null);
			mNickname.setCompoundDrawablePadding(10);
			this.mDadaNum.setText(getResources().getString(R.string.profile_dada_number) + mInfo.dadaId);
			// An empty or null introduce still shows the signature prefix, followed by a
			// placeholder word.
			if (mInfo.introduce != null && !mInfo.introduce.isEmpty())
				this.mSignature.setText("个性签名: " + mInfo.introduce);
			else
				this.mSignature.setText("个性签名: " + "暂无");
			
			// A non-empty URL reveals the logo and the link together.
			if (mInfo.weiboUrl != null && !mInfo.weiboUrl.isEmpty())
			{
				this.mWeiboLogo.setVisibility(View.VISIBLE);
				this.mWeiboLink.setVisibility(View.VISIBLE);
				
				this.mWeiboLink.setText(mInfo.weiboUrl);
			} 
		}
	}

	/**
	 * Stacks the rows from the top: avatar, nickname, id, link row, count row, signature, then the
	 * bottom band with the buttons. Each top is the previous row's bottom plus a multiple of
	 * distanceBetweenViews.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int height = b - t;

		int mAvatarWidth = avatarSize;
		int mAvatarHeight = avatarSize;
		// Centred horizontally. With width 720 and avatarSize 180, the avatar spans 270 to 450,
		// starting 90 px down.
		int mAvatarLeft = (width - mAvatarWidth) / 2;
		int mAvatarTop = paddingTop ;
		
		mAvatar.layout(mAvatarLeft, mAvatarTop,
				mAvatarLeft + mAvatarWidth, mAvatarTop + mAvatarHeight);

		// Equals paddingLeft, for example 9 px at 720. At that width the nickname top is 90 + 180
		// + 9 = 279.
		int distanceBetweenViews = (int) (screenWidth / 80f);
		int mNicknameWidth = mNickname.getMeasuredWidth();
		int mNicknameHeight = mNickname.getMeasuredHeight();
		// The nickname is measured EXACTLY at width, so this left is 0 and the view fills the row.
		int mNicknameLeft = (width - mNicknameWidth) / 2;
		int mNicknameTop = paddingTop + mAvatarHeight + distanceBetweenViews;
		
		this.mNickname.layout(mNicknameLeft, mNicknameTop,
				mNicknameLeft + mNicknameWidth, mNicknameTop + mNicknameHeight);

		int mDadaNumWidth = mDadaNum.getMeasuredWidth();
		int mDadaNumHeight = mDadaNum.getMeasuredHeight();
		int mDadaNumLeft = (width - mDadaNumWidth) / 2;
		int mDadaNumTop = mNicknameTop + mNicknameHeight + distanceBetweenViews;
		
		this.mDadaNum.layout(mDadaNumLeft, mDadaNumTop,
				mDadaNumLeft + mDadaNumWidth, mDadaNumTop + mDadaNumHeight);

		int mWeiboLogoWidth = mWeiboLogo.getMeasuredWidth();
		int mWeiboLogoHeight = mWeiboLogo.getMeasuredHeight();
		
		int mWeiboLinkWidth = mWeiboLink.getMeasuredWidth();
		int mWeiboLinkHeight = mWeiboLink.getMeasuredHeight();
		
		// A fixed 5-pixel gap between the logo and the link text.
		int distance = 5;
		
		
		// Centres logo, gap and link as one unit. With width 720, a 40-px logo and a 200-px link,
		// the unit starts at (720 - 200 - 40 - 5) / 2 = 237, and the link at 282.
		int mWeiboLinkLeft = (width - mWeiboLinkWidth - mWeiboLogoWidth - distance) / 2;
		int mWeiboLinkTop = mDadaNumTop + mDadaNumHeight + distanceBetweenViews;
		
		// logo and link share a bottom edge, the taller one starts at the row top
		if ( mWeiboLogoHeight >mWeiboLinkHeight )
		{
			// Example: a 40-px logo and a 30-px link give the link a top of row top + 10, so both
			// bottoms meet at row top + 40.
			mWeiboLogo.layout(mWeiboLinkLeft, mWeiboLinkTop, mWeiboLinkLeft + mWeiboLogoWidth, mWeiboLinkTop + mWeiboLogoHeight);
			mWeiboLink.layout(mWeiboLinkLeft + mWeiboLogoWidth + distance, mWeiboLinkTop + mWeiboLogoHeight - mWeiboLinkHeight, mWeiboLinkLeft + mWeiboLogoWidth + distance + mWeiboLinkWidth, mWeiboLinkTop + mWeiboLogoHeight);
		}else {
			mWeiboLink.layout(mWeiboLinkLeft + mWeiboLogoWidth + distance, mWeiboLinkTop, mWeiboLinkLeft + mWeiboLogoWidth + distance + mWeiboLinkWidth, mWeiboLinkTop + mWeiboLinkHeight);
			mWeiboLogo.layout(mWeiboLinkLeft, mWeiboLinkTop + mWeiboLinkHeight - mWeiboLogoHeight, mWeiboLinkLeft + mWeiboLogoWidth, mWeiboLinkTop + mWeiboLinkHeight);
		}
		
		int mFollowRegionTop = 0;
		
		// At API level 11 or lower, a signature longer than 20 characters shrinks the gap above
		// the count row from six steps to two. At 9 px per step, that is 54 px down to 18 px.
		if ( Build.VERSION.SDK_INT <= 11 )
		{
			if ( mUserInfo == null )
				mFollowRegionTop = mWeiboLinkTop + mWeiboLinkHeight + distanceBetweenViews * 6;
			else if ( mUserInfo.introduce == null || mUserInfo.introduce.length() <= 20 )
				mFollowRegionTop = mWeiboLinkTop + mWeiboLinkHeight + distanceBetweenViews * 6;
			else 
				mFollowRegionTop = mWeiboLinkTop + mWeiboLinkHeight + distanceBetweenViews * 2;
		}else {
			mFollowRegionTop = mWeiboLinkTop + mWeiboLinkHeight + distanceBetweenViews * 6;
		}

		// The count row is split into two halves of half the screen width. The halves line up with
		// this view only when it is as wide as the screen.
		int mRegionSize = screenWidth / 2;

		int mFollowingWidth = mFollowing.getMeasuredWidth();
		int mFollowingHeight = mFollowing.getMeasuredHeight();
		// Centred in the left half. A 100-px label at a screen width of 720 gets left (360 - 100)
		// / 2 = 130.
		int mFollowingLeft = (mRegionSize - mFollowingWidth) / 2;
		int mFollowingTop = mFollowRegionTop;

		this.mFollowing.layout(mFollowingLeft, mFollowingTop, mFollowingLeft + mFollowingWidth, mFollowingTop + mFollowingHeight);

		int mFollowersWidth = mFollowers.getMeasuredWidth();
		int mFollowersHeight = mFollowers.getMeasuredHeight();
		int mFollowersLeft = mRegionSize + (mRegionSize - mFollowersWidth) / 2;

		// A 2-pixel line from 359 to 361 (at 720), inset 4 px from the top and bottom of the
		// followers label. The followers height sets its length.
		mDivideOne.layout(mRegionSize - 1, mFollowRegionTop + 4, mRegionSize + 1, mFollowRegionTop + mFollowersHeight - 4);
		
		this.mFollowers.layout(mFollowersLeft, mFollowRegionTop, mFollowersLeft + mFollowersWidth, mFollowRegionTop + mFollowersHeight);

		int mSignatureLeft = 0;
		// The signature starts two steps below the count row and spans the full measured width
		// from the left edge.
		int mSignatureTop = mFollowRegionTop + mFollowersHeight + distanceBetweenViews * 2;
		int mSignatureWidth = mSignature.getMeasuredWidth();
		int mSignatureHeight = mSignature.getMeasuredHeight();

		this.mSignature.layout(mSignatureLeft, mSignatureTop, mSignatureLeft + mSignatureWidth, mSignatureTop + mSignatureHeight);

		int backViewLeft = 0;
		// The band fills the rest of this view. height must exceed backViewTop for the band to
		// have a positive height and for the buttons to fall inside it.
		int backViewTop = mSignatureTop + mSignatureHeight;
		int backViewWidth = width;
		int backViewHeight = height - backViewTop;
		
		this.mBottomBack.layout(backViewLeft, backViewTop, backViewLeft + backViewWidth, backViewTop + backViewHeight);

		// Three equal buttons with four steps of margin on each side and between them: (720 - 144)
		// / 3 = 192 px wide, at lefts 36, 264 and 492.
		int mChatWidth = (width - distanceBetweenViews * 16) / 3;
		int mChatHeight = this.mChat.getMeasuredHeight();
		int mChatLeft = distanceBetweenViews * 4;
		// Centres the buttons vertically in the band. The measured button width is ignored; only
		// the height is used.
		int mChatTop = backViewTop + (backViewHeight - mChatHeight) / 2;
		
		this.mChat.layout(mChatLeft, mChatTop, mChatLeft + mChatWidth, mChatTop + mChatHeight);
		
		int mChallengeLeft = mChatLeft + mChatWidth + distanceBetweenViews * 4;
		this.mChallenge.layout(mChallengeLeft, mChatTop, mChallengeLeft + mChatWidth, mChatTop + mChatHeight);
		
		int mAddLeft = mChallengeLeft + mChatWidth + distanceBetweenViews * 4;
		
		// centre the follow button when it is the only one shown
		if ( mChat.getVisibility() == View.GONE && mChallenge.getVisibility() == View.GONE )
		{
			// A lone follow button is centred: (720 - 192) / 2 = 264 at a screen width of 720.
			int mAddCenterLeft = (width - mChatWidth ) / 2;
			mAdd.layout(mAddCenterLeft, mChatTop, mAddCenterLeft + mChatWidth, mChatTop + mChatHeight);
		}else {
			mAdd.layout(mAddLeft, mChatTop, mAddLeft + mChatWidth, mChatTop + mChatHeight);
		}
		
		// The edit button is wider, (720 - 36) / 3 = 228 px, and centred at left 246. It reuses
		// the same vertical placement as the other buttons.
		mChatWidth = (width - distanceBetweenViews * 4) / 3;

		int mEditInfoLeft = (width - mChatWidth) / 2;
		int mEditInfoTop = backViewTop + (backViewHeight - mChatHeight) / 2;

		this.mEditInfo.layout(mEditInfoLeft, mEditInfoTop, mEditInfoLeft + mChatWidth, mEditInfoTop + mChatHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// super.onMeasure gives this view the sizes in the specs (its suggested minimum only when
		// a spec is UNSPECIFIED), so the parent must supply a bounded width and height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// The avatar is forced to the square avatarSize that onLayout also uses.
		this.mAvatar.measure(MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY));
		// Rows that fill the width (nickname, id, signature, band) are measured EXACTLY at the
		// full width. Their height may be at most the view height.
		this.mNickname.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mDadaNum.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		// The other children wrap their content within the view's bounds. onLayout reads these
		// measured sizes for centring.
		this.mWeiboLogo.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mWeiboLink.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mFollowing.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mFollowers.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		// The divider is measured, but onLayout gives it explicit bounds, so its measured size is
		// not used.
		this.mDivideOne.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mSignature.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mBottomBack.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mChat.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mChallenge.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mAdd.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		this.mEditInfo.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
	}

	/**
	 * Sends each tapped child to its action. The list, chat, challenge and follow actions need
	 * mUserInfo to have been set.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == mFollowing)
		{
			if (this.mUserInfo != null)
			{
				// Another user's private profile shows a privacy toast instead of opening the
				// list. The signed-in user can always open their own.
				if ( mUserInfo.privateFlag == 1 && mUserInfo.uid != BasicDataManager.getMineUserInfo(getContext()).uid )
				{
					ToastUtils.showToast(getContext(), R.string.privacy_tips);
				}else{
					Intent intent = new Intent(getContext(), FriendsAtAppActivity.class);
					// The signed-in user's own list is requested with uid 0. Another user's list
					// gets that user's uid.
					if (BasicDataManager.getMineUserInfo(getContext()).uid == mUserInfo.uid)
						intent.putExtra("uid", 0);
					else
						intent.putExtra("uid", mUserInfo.uid);
					getContext().startActivity(intent);					
				}
			}
		}
		else if (v == mChat)
		{
			if (this.mUserInfo != null)
			{
				onChatButtonClick();
			}
		}
		else if (v == mChallenge)
		{
			if (this.mUserInfo != null)
			{
				onChallengeButtonClick();
			}
		}
		else if (v == mAdd)
		{
			if (this.mUserInfo != null)
			{
				onFollowFriendButtonClick();
			}
		}
		else if (v == mEditInfo)
		{
			// Opens profile settings without checking mUserInfo, since the button is visible only
			// on the user's own profile.
			Intent intent = new Intent();
			intent.setClass(getContext(), ProfileCommunityActivity.class);
			intent.putExtra("type", "profileSetting");
			getContext().startActivity(intent);
		}
		else if (v == mFollowers){
			if ( this.mUserInfo != null )
			{
				if ( mUserInfo.privateFlag == 1 && mUserInfo.uid != BasicDataManager.getMineUserInfo(getContext()).uid )
					ToastUtils.showToast(getContext(), R.string.privacy_tips);
				else {
					Intent intent = new Intent(getContext(), FriendsAtAppActivity.class);
					if (BasicDataManager.getMineUserInfo(getContext()).uid == mUserInfo.uid)
						intent.putExtra("uid", 0);
					else
						intent.putExtra("uid", mUserInfo.uid);
					
					// friend_list_type 1 asks FriendsAtAppActivity for the followers list. The
					// following tap sends no type.
					intent.putExtra("friend_list_type", 1);
					getContext().startActivity(intent);
				}
			}
		}
		else if ( v == mWeiboLink )
		{
			// Opens the stored link in WebViewActivity, titled with the nickname, only when a
			// non-empty URL is present.
			if ( mUserInfo != null && mUserInfo.weiboUrl != null && !mUserInfo.weiboUrl.isEmpty() )
			{
				Intent intent = new Intent(getContext(),WebViewActivity.class);
				intent.putExtra("url", mUserInfo.weiboUrl);
				intent.putExtra("title", mUserInfo.nickName);
				getContext().startActivity(intent);
			}
		}
	}

	/**
	 * A user with friendFlag 1 is unfollowed. Otherwise a private user gets the privacy toast, and
	 * anyone else is followed.
	 */
	private void onFollowFriendButtonClick()
	{
		if ( mUserInfo.friendFlag == 1 )
		{
			removeFriends(mUserInfo.uid);
		}else {
			if ( mUserInfo != null && mUserInfo.privateFlag == 1 )
				ToastUtils.showToast(getContext(), R.string.privacy_tips);
			else 
				addFriends(mUserInfo.uid);
		}
		// The event is reported on every tap, including taps that only show the toast.
		UmengUtils.onEventInMainActivityFragment((Activity)getContext(), "EVENT_ADD_REMOVE_FRIEND");
	}

	/**
	 * Sends the follow request only when the view is hosted by ProfileCenterActivity; in any other
	 * host, nothing is sent. The button changes only in the success callback.
	 */
	private void addFriends(int uid)
	{
			Request req = new AuthorizedRequest(getContext(), "/dada/friend/add");
			// The uid is sent as its decimal string, for example 1024 becomes "1024".
			req.addBizParam("fid", uid+"");
			if (getContext() instanceof ProfileCenterActivity) {
				((ProfileCenterActivity) getContext()).doRequest(req, Void.class, new SimpleRequestCallback<Void>(getContext()) {
					@Override
					public void onResponseSucceed(Response<Void> result) {
							// Setting friendFlag to 1 makes the next tap take the unfollow path.
							// The button takes the unfollow look, and the activity is asked to
							// refresh its magazines and friend list.
							mUserInfo.friendFlag = 1;
							mAdd.setCompoundDrawables(null, null, null, null);
							mAdd.setText("取消关注");
							mAdd.setGravity(Gravity.CENTER);
							mAdd.setBackgroundResource(R.drawable.bg_btn_profile_normal);
							mAdd.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
							mAdd.setCompoundDrawablePadding(0);
							mAdd.setTextColor(ProfileInfoView.this.getResources().getColor(R.color.profile_info_view_btn_text_color));
							((ProfileCenterActivity)ProfileInfoView.this.getContext()).focusAllMagazines();
							((ProfileCenterActivity)ProfileInfoView.this.getContext()).requestFriendsList(null);
					}
				});
			}
	}

	/**
	 * Mirror of addFriends. On success, friendFlag returns to 0, the follow look with addDrawable
	 * is restored, and the friend list is requested again.
	 */
	private void removeFriends(int uid) {
		Request req = new AuthorizedRequest(getContext(), "/dada/friend/remove");
		req.addBizParam("fid", uid+"");
		if (getContext() instanceof ProfileCenterActivity) {
			((ProfileCenterActivity) getContext()).doRequest(req, Void.class, new SimpleRequestCallback<Void>(getContext()) {
				@Override
				public void onResponseSucceed(Response<Void> result) {
						mUserInfo.friendFlag = 0;
						mAdd.setCompoundDrawables(addDrawable, null, null, null);
						mAdd.setText("关注");
						mAdd.setGravity(Gravity.CENTER);
						mAdd.setBackgroundResource(R.drawable.bg_btn_profile_press);
						mAdd.setPadding(0, paddingLeft * 2, 0, paddingLeft * 2);
						mAdd.setCompoundDrawablePadding(10);
						mAdd.setTextColor(ProfileInfoView.this.getResources().getColor(R.color.white));
						((ProfileCenterActivity)ProfileInfoView.this.getContext()).requestFriendsList(null);
				}
			});
		}
	}
	
	/**
	 * For a private user, shows the privacy toast. Otherwise opens topic selection with the whole
	 * UserInfo as the user_info extra, which requires UserInfo to be Serializable or Parcelable.
	 */
	private void onChallengeButtonClick()
	{
		if ( mUserInfo.privateFlag == 1 )
			ToastUtils.showToast(getContext(), R.string.privacy_tips);
		else {
			Intent intent = new Intent(getContext(),SelectTopicActivity.class);
			intent.putExtra("user_info", mUserInfo);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Same privacy check as challenge. Otherwise starts ChatActivity with the UserInfo as
	 * chat_user.
	 */
	private void onChatButtonClick()
	{
		if  ( mUserInfo.privateFlag == 1 )
			ToastUtils.showToast(getContext(), R.string.privacy_tips);
		else {
		Intent intent = new Intent(getContext(), ChatActivity.class);
		intent.putExtra("chat_user", this.mUserInfo);
		getContext().startActivity(intent);
		// The chat event is reported only after the chat screen has been started, never after a
		// privacy toast.
		UmengUtils.onEventInMainActivityFragment((Activity)getContext(), "EVENT_CHAT");
		}
	}

}
