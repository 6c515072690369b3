/*
 * Builds the ViewPager pages that replay a finished quiz match question by question, one page per
 * step. Each page shows both players' avatars, names, levels and running scores, the question with
 * its picture, music or text-only answers, and each player's chosen answer. Every inflated page
 * holds two copies of the result: a history view with coloured answers, arrows and a countdown
 * bar, and a share view that only updates score bars. The page count and all per-page numbers come
 * from the private helpers, which scan the user's and rival's replay lists by stepSeq.
 * setPrimaryItem records the page the pager reports so that getPrimaryItem can return that page's
 * share region.
 */
package com.brireno.quizup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.ui.CountDownScoreBar;
import com.brireno.quizup.ui.MusicPlayView;
import com.brireno.quizup.ui.ResultCountDownProgressBar;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;

public class PlayResultSnapAdapter extends PagerAdapter {

	/**
	 * The view fields of both halves are reassigned on every instantiateItem call, so between
	 * calls they point at the most recently built page, not at the page on screen.
	 */
	RelativeLayout mSnapLayoutShare;
	LinearLayout mSelfScoreLLShare , mFriendScoreLLShare;
	CountDownScoreBar mSelfScoreBarShare ,  mFriendScoreBarShare;
	RoundedImageView myHeadShare;
	TextView myNameShare, myLevelShare, myScoreShare, friendScoreShare;
	RoundedImageView friendHeadShare;
	TextView friendNameShare, friendLevelShare;
	
	/**
	 * Answer-row arrows: drawableLeft marks the user's pick, drawableRight the rival's, and
	 * drawableTran fills whichever side the other player did not take.
	 */
	Drawable drawableLeft , drawableRight , drawableTran;

	QuizUpImageView questionPicShare;
	MusicPlayView questionMusicViewShare;
	TextView questionTextShare, questionTopicTextShare;
	RelativeLayout withPicLayoutShare;
	LinearLayout textOnlyLayoutShare;
	LinearLayout timeShare;
	
	
	TextView answer1, answer2, answer3, answer4;
	TextView answer1Share, answer2Share, answer3Share, answer4Share;
	/**
	 * Indexed by answer slot 0 to 3, the same order as the question's answerArray and answerSeq.
	 */
	TextView[] ansShare;

	TextView answer1_textonly, answer2_textonly, answer3_textonly,
			answer4_textonly,answer1_textonlyShare, answer2_textonlyShare, answer3_textonlyShare,
			answer4_textonlyShare;
	
	TextView[] ans_textonlyShare;
	
	/**
	 * History-view answer rows; both arrays are rebuilt for each new page inside instantiateItem.
	 */
	TextView[] ans, ans_textonly;

	TextView mShareResultBottomTipsShare;
			
	private Context mContext;

	private PlayScriptModel mPlayReplyModel;
	
	
	RelativeLayout mSnapLayout;
	LinearLayout mSelfScoreLL, mFriendScoreLL, time;
	CountDownScoreBar mSelfScoreBar, mFriendScoreBar;
	RoundedImageView myHead, friendHead;    // 历史页面头像
	TextView myName, myLevel, myScore, friendScore, questionText, friendName,
			friendLevel, questionDevote;
	ResultCountDownProgressBar mCountDownProgressBar; //历史游戏页面上的倒计时
	QuizUpImageView questionPic;
	MusicPlayView questionMusicView;
	RelativeLayout withPicLayout;
	LinearLayout textOnlyLayout;
	/**
	 * Shown on the share view only when non-empty; pages built before setQuestionTopicName is
	 * called keep their earlier state.
	 */
	private String questionTopic = null;
	private LayoutInflater inflater;

	/**
	 * Only the values 3 and 4 change anything, and only in initHistoryPage when the model has no
	 * rival user.
	 */
	private int mPlayType;

	/**
	 * The model may be null; getCount and the step, score, time and index helpers then treat both
	 * players as having zero steps.
	 */
	public PlayResultSnapAdapter(Context context, int playType, PlayScriptModel model) {
		mContext = context;
		mPlayType = playType;
		mPlayReplyModel = model;
		inflater = LayoutInflater.from(context);
	}

	public void setQuestionTopicName(String questionTopic) {
		this.questionTopic = questionTopic;
	}
	
	/**
	 * Receives the index of the page that was tapped.
	 */
	public interface PlayResultSnapItemClickListener {
		public void onItemClick(int position);
	}

	private PlayResultSnapItemClickListener mListener;

	public void setPlayResultListener(PlayResultSnapItemClickListener listener) {
		this.mListener = listener;
	}


	/**
	 * Uses the larger of the two players' step counts, so a page exists for every step either
	 * player reached. Example: user max stepSeq 6 gives 7 steps and rival max stepSeq 4 gives 5,
	 * so the count is 7. With a null model or empty lists the count is 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
		int userReplyStep =  getMyAnswerStep();
		int rivalReplyStep = getOpponentAnswerStep();
		if (userReplyStep < rivalReplyStep) {
			count = rivalReplyStep;
		} else {
			count = userReplyStep;
		}
		return count;
	}

	/**
	 * Each page key is the inflated root view itself, as returned by instantiateItem.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	
	/**
	 * Removes the same root view that instantiateItem added to the pager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}


	/**
	 * Inflates play_result_snap without attaching it, fills the history half and then the share
	 * half for this position, wires the tap listener, and then adds the view at index 0 of the
	 * container. The container is cast to ViewPager for that add.
	 */
	@Override
	public Object instantiateItem(ViewGroup view, final int position) {

		final View imageLayout = inflater.inflate(
				R.layout.play_result_snap, view, false);

		// The drawables are reloaded for every page. setBounds is required because
		// setCompoundDrawables draws nothing for a drawable that has no bounds, unlike the
		// WithIntrinsicBounds variant.
		drawableLeft = mContext.getResources().getDrawable(R.drawable.arrow_battle_left);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());   
		drawableRight = mContext.getResources().getDrawable(R.drawable.arrow_battle_right);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());   
		drawableTran = mContext.getResources().getDrawable(R.drawable.arrow_battle_tran);
		drawableTran.setBounds(0, 0, drawableTran.getMinimumWidth(), drawableTran.getMinimumHeight());   
				
		//历史游戏页面
		mSnapLayout = (RelativeLayout) imageLayout.findViewById(R.id.play_result_snap);
		myHead = (RoundedImageView) imageLayout.findViewById(R.id.my_head_riv);
		myName = (TextView) imageLayout.findViewById(R.id.my_name_tv);
		myLevel = (TextView) imageLayout.findViewById(R.id.my_level_tv);
		myScore = (TextView) imageLayout.findViewById(R.id.my_score_tv);
		friendHead = (RoundedImageView) imageLayout.findViewById(R.id.friend_head_riv);
		friendName = (TextView) imageLayout.findViewById(R.id.friend_name_tv);
		friendLevel = (TextView) imageLayout.findViewById(R.id.friend_level_tv);
		friendScore = (TextView) imageLayout.findViewById(R.id.friend_score_tv);
		questionText = (TextView) imageLayout.findViewById(R.id.question_tv);
		questionPic = (QuizUpImageView) imageLayout.findViewById(R.id.question_iv);
		questionMusicView = (MusicPlayView) imageLayout.findViewById(R.id.question_music_view);
		withPicLayout = (RelativeLayout) imageLayout.findViewById(R.id.with_pic_layout);
		answer1 = (TextView) imageLayout.findViewById(R.id.answer1_tv);
		answer2 = (TextView) imageLayout.findViewById(R.id.answer2_tv);
		answer3 = (TextView) imageLayout.findViewById(R.id.answer3_tv);
		answer4 = (TextView) imageLayout.findViewById(R.id.answer4_tv);
		textOnlyLayout = (LinearLayout) imageLayout.findViewById(R.id.text_only_layout);
		answer1_textonly = (TextView) imageLayout.findViewById(R.id.answer1_tv_textonly);
		answer2_textonly = (TextView) imageLayout.findViewById(R.id.answer2_tv_textonly);
		answer3_textonly = (TextView) imageLayout.findViewById(R.id.answer3_tv_textonly);
		answer4_textonly = (TextView) imageLayout.findViewById(R.id.answer4_tv_textonly);
		// Built only after the four lookups above, so each slot holds this page's view.
		ans = new TextView[] { answer1, answer2, answer3, answer4 };
		ans_textonly = new TextView[] { answer1_textonly, answer2_textonly,
				answer3_textonly, answer4_textonly };
		time = (LinearLayout) imageLayout.findViewById(R.id.time_tv);
		
		mSelfScoreLL = (LinearLayout) imageLayout.findViewById(R.id.self_score_progressbar);
		mFriendScoreLL = (LinearLayout) imageLayout.findViewById(R.id.friend_score_progressbar);
		
		// Looked up before initSharePage runs, because that method sets the provider line on this
		// view.
		questionDevote = (TextView) imageLayout.findViewById(R.id.question_devote_tv);
		
		
		// Must run after every history lookup above, since it reads those fields directly.
		initHistoryPage(position);
				
		
		//分享游戏页面
		mSnapLayoutShare = (RelativeLayout) imageLayout.findViewById(R.id.play_result_snap_share);
		myHeadShare = (RoundedImageView) imageLayout.findViewById(R.id.my_head_riv_share);
		myNameShare = (TextView) imageLayout.findViewById(R.id.my_name_tv_share);
		myLevelShare = (TextView) imageLayout.findViewById(R.id.my_level_tv_share);
		myScoreShare = (TextView) imageLayout.findViewById(R.id.my_score_tv_share);
		friendHeadShare = (RoundedImageView) imageLayout.findViewById(R.id.friend_head_riv_share);
		friendNameShare = (TextView) imageLayout.findViewById(R.id.friend_name_tv_share);
		friendLevelShare = (TextView) imageLayout.findViewById(R.id.friend_level_tv_share);
		friendScoreShare = (TextView) imageLayout.findViewById(R.id.friend_score_tv_share);
		questionTextShare = (TextView) imageLayout.findViewById(R.id.question_tv_share);
		questionTopicTextShare  = (TextView) imageLayout.findViewById(R.id.question_topic_name);
		questionPicShare = (QuizUpImageView) imageLayout.findViewById(R.id.question_iv_share);
		questionMusicViewShare = (MusicPlayView) imageLayout.findViewById(R.id.question_music_view_share);
		// Paused as soon as it is found, before initSharePage decides whether it is shown.
		questionMusicViewShare.pause();
		withPicLayoutShare = (RelativeLayout) imageLayout.findViewById(R.id.with_pic_layout_share);
		answer1Share = (TextView) imageLayout.findViewById(R.id.answer1_tv_share);
		answer2Share = (TextView) imageLayout.findViewById(R.id.answer2_tv_share);
		answer3Share = (TextView) imageLayout.findViewById(R.id.answer3_tv_share);
		answer4Share = (TextView) imageLayout.findViewById(R.id.answer4_tv_share);
		ansShare = new TextView[] { answer1Share, answer2Share, answer3Share, answer4Share };
		
		textOnlyLayoutShare = (LinearLayout) imageLayout.findViewById(R.id.text_only_layout_share);
		answer1_textonlyShare = (TextView) imageLayout.findViewById(R.id.answer1_tv_textonly_share);
		answer2_textonlyShare = (TextView) imageLayout.findViewById(R.id.answer2_tv_textonly_share);
		answer3_textonlyShare = (TextView) imageLayout.findViewById(R.id.answer3_tv_textonly_share);
		answer4_textonlyShare = (TextView) imageLayout.findViewById(R.id.answer4_tv_textonly_share);
		mShareResultBottomTipsShare = (TextView) imageLayout.findViewById(R.id.share_result_bottom_pk_tips_share);
		timeShare = (LinearLayout) imageLayout.findViewById(R.id.time_tv_share);
		
		mSelfScoreLLShare = (LinearLayout) imageLayout.findViewById(R.id.self_score_progressbar_share);
		mFriendScoreLLShare = (LinearLayout) imageLayout.findViewById(R.id.friend_score_progressbar_share);
		
		// Built last, just before initSharePage, which reads it along with the other share fields.
		ans_textonlyShare = new TextView[]{answer1_textonlyShare, answer2_textonlyShare, answer3_textonlyShare, answer4_textonlyShare};

		initSharePage(position);
		
		// The listener captures the final position, so the callback reports the index this page
		// was built for. It fires only if a listener was set at the time of the tap.
		imageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	
	/**
	 * 初始化分享游戏结果界面
	 */
	private void initSharePage(int position) {
		// Fresh score bars are created for each page and added to the containers from this page's
		// layout.
		mSelfScoreBarShare = new CountDownScoreBar(mContext , 160);
		mSelfScoreLLShare.addView(mSelfScoreBarShare);
		mFriendScoreBarShare = new CountDownScoreBar(mContext , 160);
		mFriendScoreLLShare.addView(mFriendScoreBarShare);
		
		// 设置本游戏页面的大小
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels
						* 3 / 4, (mContext.getResources().getDisplayMetrics().heightPixels) * 3 / 4);
		// The snapshot area is 3/4 of the screen in each direction. Multiplication comes first, so
		// a 1080x1920 screen gives 1080*3/4 = 810 by 1920*3/4 = 1440 pixels.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mSnapLayoutShare.setLayoutParams(params);
		
		// If no user info is stored, the user's avatar, name, level and bottom tip keep their
		// layout defaults.
		UserInfo self = BasicDataManager.getMineUserInfo(mContext);
		if (self != null) {
			((QuizUpBaseActivity) mContext).displayImage(
					myHeadShare, ImageUtils.getFullUrl(self.avatarName));
			myNameShare.setText(self.nickName);
			myLevelShare.setText(self.levelTitle);
			mShareResultBottomTipsShare.setText("下载“达答”加我（" +self.nickName + "）好友，和我PK吧！");
		}
		if (mPlayReplyModel != null && mPlayReplyModel.rivalUser != null) {
			((QuizUpBaseActivity) mContext).displayImage(
					friendHeadShare,ImageUtils.getFullUrl(mPlayReplyModel.rivalUser.avatarName));
			friendNameShare.setText(mPlayReplyModel.rivalUser.getNote());
			friendLevelShare.setText(mPlayReplyModel.rivalUser.levelTitle);
		}
		// Secondary progress is the cumulative score through this step, and primary progress is
		// the score through the previous step. Example: step scores 20 and 18 give page 1 a
		// secondary value of 38 and a primary value of 20. Page 0 sets only the secondary value.
		myScoreShare.setText("" + getMyScore(position));
		if(position > 0) {
			mSelfScoreBarShare.setSecondaryProgress(getMyScore(position));
			mSelfScoreBarShare.setProgress(getMyScore(position-1));
		} else {
			mSelfScoreBarShare.setSecondaryProgress(getMyScore(position));
		}
		friendScoreShare.setText("" + getFriendScore(position));
		if(position > 0) {
			mFriendScoreBarShare.setSecondaryProgress(getFriendScore(position));
			mFriendScoreBarShare.setProgress(getFriendScore(position-1));
		} else {
			mFriendScoreBarShare.setSecondaryProgress(getFriendScore(position));
		}
		
		// A missing question list or entry hides the provider line.
		if (mPlayReplyModel.questions != null
				&& mPlayReplyModel.questions.get(position) != null
				&& !TextUtils.isEmpty(mPlayReplyModel.questions.get(position).nickName)) {
			// The provider line uses the question_provider format string filled with the
			// question's nickName.
			questionDevote.setVisibility(View.VISIBLE);
			String providerInfo = mContext.getString(R.string.question_provider, mPlayReplyModel.questions.get(position).nickName);
			questionDevote.setText(providerInfo);
		} else {
			questionDevote.setVisibility(View.GONE);
		}
		
		// questions.get(position) needs the list to have at least getCount() entries, because
		// position runs up to getCount()-1.
		if (mPlayReplyModel.questions != null
				&& mPlayReplyModel.questions.get(position) != null) {
			QuestionModel localQuestionModel = mPlayReplyModel.questions.get(position);
			if (localQuestionModel.getQuestionNameEncrypt() != null) {
				questionTextShare.setText(localQuestionModel.getQuestionNameEncrypt());
				// The topic row is updated only when the question name is non-null. Otherwise it
				// keeps its layout visibility.
				if(!TextUtils.isEmpty(questionTopic)) {
					questionTopicTextShare.setVisibility(View.VISIBLE);
					questionTopicTextShare.setText(questionTopic);
				} else {
					questionTopicTextShare.setVisibility(View.GONE);
				}
			}

			// Type 1 shows the picture and type 2 the music view, both in the picture layout.
			// Every other type falls to the text-only layout.
			if (localQuestionModel.type == 1 || localQuestionModel.type == 2) {
				withPicLayoutShare.setVisibility(View.VISIBLE);
				textOnlyLayoutShare.setVisibility(View.GONE);
				
				if (localQuestionModel.type == 1) {
					questionPicShare.setVisibility(View.VISIBLE);
					questionMusicViewShare.setVisibility(View.GONE);
					
					if (localQuestionModel.questionPicName != null
							&& !localQuestionModel.questionPicName.equals("")) {
						// Tries the cached bitmap for the question picture URL first. Only when no
						// cache entry or bitmap exists does displayImage load it from the URL.
						Bitmap bitmap = null;
						CacheBitmap cacheBitmap = new ImageUtils()
								.getCacheBitmap(mContext, ImageUtils
										.getQuestionPicUrl(mContext,
												localQuestionModel.questionPicName));
						if (cacheBitmap != null) {
							bitmap = cacheBitmap.getBitmap();
						}
						if (bitmap != null) {
							questionPicShare.setImageBitmap(bitmap);
						} else {
							((QuizUpBaseActivity) mContext).displayImage(
									questionPicShare,
									ImageUtils
											.getQuestionPicUrl(mContext,
													localQuestionModel.questionPicName));
						}
					}
				} else if (localQuestionModel.type == 2) {
					questionPicShare.setVisibility(View.GONE);
					questionMusicViewShare.setVisibility(View.VISIBLE);
				}

				// Clears any earlier error state before it is possibly set again below for a wrong
				// pick.
				mSelfScoreBarShare.clearErrorState();
				mFriendScoreBarShare.clearErrorState();

				// Capped at four because there are four answer views. With fewer answers, the
				// remaining views keep their layout text.
				int len = localQuestionModel.answerArray.length;
				if (len > 4) {
					len = 4;
				}
				for (int i = 0; i < len; i++) {
					ansShare[i].setText(localQuestionModel.answerArray[i]);
				}
				
				// On the share view, picks only affect the score bars. A pick other than answerSeq
				// turns that player's bar to error state, and -1 (no entry for this step) leaves
				// the bar as it is.
				int myIndex = getMyAnswerIndex(position);
				int friendIndex = getFriendAnswerIndex(position);
				if(myIndex != -1) {
					if(myIndex != localQuestionModel.answerSeq) {
						mSelfScoreBarShare.setErrorState();
					}
				}
				if(friendIndex != -1) {
					if(friendIndex != localQuestionModel.answerSeq) {
						mFriendScoreBarShare.setErrorState();
					}
				}
			} else { // text-only
				// Same rules as the picture branch, applied to the text-only answer views.
				withPicLayoutShare.setVisibility(View.GONE);
				textOnlyLayoutShare.setVisibility(View.VISIBLE);
				questionPicShare.setVisibility(View.GONE);
				questionMusicViewShare.setVisibility(View.GONE);
				
				int len = localQuestionModel.answerArray.length;
				if (len > 4) {
					len = 4;
				}
				for (int i = 0; i < len; i++) {
					ans_textonlyShare[i].setText(localQuestionModel.answerArray[i]);
				}
				
				int myIndex = getMyAnswerIndex(position);
				int friendIndex = getFriendAnswerIndex(position);
				if(myIndex != -1) {
					if(myIndex != localQuestionModel.answerSeq) {
						mSelfScoreBarShare.setErrorState();
					}
				}
				if(friendIndex != -1) {
					if(friendIndex != localQuestionModel.answerSeq) {
						mFriendScoreBarShare.setErrorState();
					}
				}
			}
		}
	}

	/**
	 * 初始化历史回顾页面
	 */
	private void initHistoryPage(int position) {

		// The countdown bar is given a square size equal to the avatar dimension and placed in
		// this page's time container.
		mCountDownProgressBar = new ResultCountDownProgressBar(mContext);
		RelativeLayout.LayoutParams paramsSelf = new RelativeLayout.LayoutParams(
				mContext.getResources().getDimensionPixelSize(R.dimen.play_result_avatar_size), 
				mContext.getResources().getDimensionPixelSize(R.dimen.play_result_avatar_size));
		mCountDownProgressBar.setParams(paramsSelf);
		time.addView(mCountDownProgressBar);
		
		mSelfScoreBar = new CountDownScoreBar(mContext , 160);
		mSelfScoreLL.addView(mSelfScoreBar);
		mFriendScoreBar = new CountDownScoreBar(mContext , 160);
		mFriendScoreLL.addView(mFriendScoreBar);
		
		
		// 设置本游戏页面的大小
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels
						* 3 / 4, (mContext.getResources().getDisplayMetrics().heightPixels) * 3 / 4);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Same 3/4 sizing as the share snapshot, so both halves get the same area.
		mSnapLayout.setLayoutParams(params);
		
		// Called before setCountDownTime further down fills in the two times.
		mCountDownProgressBar.init();
		
		UserInfo self = BasicDataManager.getMineUserInfo(mContext);
		if (self != null) {
			((QuizUpBaseActivity) mContext).displayImage(
					myHead, ImageUtils.getFullUrl(self.avatarName));
			myName.setText(self.nickName);
			myLevel.setText(self.levelTitle);
		}
		if (mPlayReplyModel != null && mPlayReplyModel.rivalUser != null) {
			((QuizUpBaseActivity) mContext).displayImage(
					friendHead, ImageUtils.getFullUrl(mPlayReplyModel.rivalUser.avatarName));
			friendName.setText(mPlayReplyModel.rivalUser.getNote());
			friendLevel.setText(mPlayReplyModel.rivalUser.levelTitle);
		} else {
			// With no rival user, play types 3 and 4 get a fixed name and avatar, and other types
			// keep their layout defaults. In every case the level shows "?".
			if(mPlayType == 3) {
				friendName.setText("缘分好友");
				friendHead.setImageResource(R.drawable.ic_avatar_love_game_no_border);
			} else if(mPlayType == 4) {
				friendName.setText("好友");
				friendHead.setImageResource(R.drawable.ic_avatar_outer_friend);
			} 
			friendLevel.setText("?");
		}
		
		myScore.setText("" + getMyScore(position));
		if(position > 0) {
			mSelfScoreBar.setSecondaryProgress(getMyScore(position));
			mSelfScoreBar.setProgress(getMyScore(position-1));
		} else {
			mSelfScoreBar.setSecondaryProgress(getMyScore(position));
		}
		// Pages past the rival's last step show "?" for the rival score. Example: rival steps 5
		// and position 5 gives 6 > 5, so "?" is shown. The rival's bars below are still set,
		// because getFriendScore returns the rival's full total there.
		int friendSteps = getOpponentAnswerStep();
		if(position + 1 > friendSteps) {
			friendScore.setText("?");
		} else {
			friendScore.setText("" + getFriendScore(position));
		}
		if(position > 0) {
			mFriendScoreBar.setSecondaryProgress(getFriendScore(position));
			mFriendScoreBar.setProgress(getFriendScore(position-1));
		} else {
			mFriendScoreBar.setSecondaryProgress(getFriendScore(position));
		}
		// Each time is the answerTime of the matching replay entry, or 0 when that player has no
		// entry for this step.
		mCountDownProgressBar.setCountDownTime(getMyAnswerTime(position), getFriendAnswerTime(position));
		
		if (mPlayReplyModel.questions != null
				&& mPlayReplyModel.questions.get(position) != null) {
			QuestionModel localQuestionModel = mPlayReplyModel.questions.get(position);
			if (localQuestionModel.getQuestionNameEncrypt() != null) {
				questionText.setText(localQuestionModel.getQuestionNameEncrypt());
			}

			if (localQuestionModel.type == 1 || localQuestionModel.type == 2) {

				withPicLayout.setVisibility(View.VISIBLE);
				textOnlyLayout.setVisibility(View.GONE);
				
				if (localQuestionModel.type == 1) {
					questionPic.setVisibility(View.VISIBLE);
					questionMusicView.setVisibility(View.GONE);
					
					if (localQuestionModel.questionPicName != null
							&& !localQuestionModel.questionPicName.equals("")) {
						Bitmap bitmap = null;
						CacheBitmap cacheBitmap = new ImageUtils()
								.getCacheBitmap(mContext, ImageUtils
										.getQuestionPicUrl(mContext,
												localQuestionModel.questionPicName));
						if (cacheBitmap != null) {
							bitmap = cacheBitmap.getBitmap();
						}
						if (bitmap != null) {
							questionPic.setImageBitmap(bitmap);
						} else {
							((QuizUpBaseActivity) mContext).displayImage(
									questionPic,
									ImageUtils
											.getQuestionPicUrl(mContext,
													localQuestionModel.questionPicName));
						}
					}
				} else if (localQuestionModel.type == 2) {
					questionPic.setVisibility(View.GONE);
					questionMusicView.setVisibility(View.VISIBLE);
				}

				// Every row is reset to black with no arrows first, so only the marks set below
				// appear.
				for (int i = 0; i < 4; i++) {
					ans[i].setTextColor(mContext.getResources().getColor(
							android.R.color.black));
					ans[i].setCompoundDrawables(null, null, null, null);
				}
				mSelfScoreBar.clearErrorState();
				mFriendScoreBar.clearErrorState();

				int len = localQuestionModel.answerArray.length;
				if (len > 4) {
					len = 4;
				}

				for (int i = 0; i < len; i++) {
					ans[i].setText(localQuestionModel.answerArray[i]);
				}
				
				// With a game rule, the correct answer turns green only when displayCorrectAnswer
				// is 1. With no rule it is always green. answerSeq must lie in 0 to 3 to index the
				// rows.
				if(BasicDataManager.getGameRule(mContext) != null) {
					if(BasicDataManager.getGameRule(mContext).displayCorrectAnswer == 1) {
						ans[localQuestionModel.answerSeq].setTextColor(mContext.getResources()
								.getColor(R.color.btn_answer_green));
					}
				} else {
					ans[localQuestionModel.answerSeq].setTextColor(mContext.getResources()
							.getColor(R.color.btn_answer_green));
				}
				// Example: answerSeq 2, user pick 1, rival pick 2. Row 1 gets the left arrow and
				// turns red, and the self bar goes to error state. Row 2 gets drawableTran on the
				// left and the right arrow, and stays green.
				int myIndex = getMyAnswerIndex(position);
				int friendIndex = getFriendAnswerIndex(position);
				if(myIndex != -1) {
					ans[myIndex].setCompoundDrawables(drawableLeft , null , drawableTran, null); 
					if(myIndex != localQuestionModel.answerSeq) {
						ans[myIndex].setTextColor(mContext.getResources()
								.getColor(R.color.btn_answer_red));
						mSelfScoreBar.setErrorState();
					}
				}
				if(friendIndex != -1) {
					// When both picked the same row, the left arrow already placed for the user is
					// kept alongside the rival's right arrow.
					if(myIndex == friendIndex) {
						ans[friendIndex].setCompoundDrawables(drawableLeft , null , drawableRight, null); 
					} else {
						ans[friendIndex].setCompoundDrawables(drawableTran , null , drawableRight, null); 
					}
					if(friendIndex != localQuestionModel.answerSeq) {
						ans[friendIndex].setTextColor(mContext.getResources()
								.getColor(R.color.btn_answer_red));
						mFriendScoreBar.setErrorState();
					}
				}
			} else {
				// text-only
				withPicLayout.setVisibility(View.GONE);
				// Same reset, highlight and arrow rules as the picture branch, applied to the
				// text-only rows.
				textOnlyLayout.setVisibility(View.VISIBLE);
				questionPic.setVisibility(View.GONE);
				questionMusicView.setVisibility(View.GONE);
				
				for (int i = 0; i < 4; i++) {
					ans_textonly[i].setTextColor(mContext.getResources()
							.getColor(android.R.color.black));
					ans_textonly[i].setCompoundDrawables(null, null, null, null);
				}
				
				int len = localQuestionModel.answerArray.length;
				if (len > 4) {
					len = 4;
				}

				for (int i = 0; i < len; i++) {
					ans_textonly[i].setText(localQuestionModel.answerArray[i]);
				}
				
				if(BasicDataManager.getGameRule(mContext) != null) {
					if(BasicDataManager.getGameRule(mContext).displayCorrectAnswer == 1) {
						ans_textonly[localQuestionModel.answerSeq].setTextColor(mContext.getResources()
								.getColor(R.color.btn_answer_green));
					}
				} else {
					ans_textonly[localQuestionModel.answerSeq].setTextColor(mContext.getResources()
							.getColor(R.color.btn_answer_green));
				}
				
				int myIndex = getMyAnswerIndex(position);
				int friendIndex = getFriendAnswerIndex(position);
				if(myIndex != -1) {
					ans_textonly[myIndex].setCompoundDrawables(drawableLeft , null , drawableTran, null); 
					if(myIndex != localQuestionModel.answerSeq) {
						ans_textonly[myIndex].setTextColor(mContext.getResources()
								.getColor(R.color.btn_answer_red));
						mSelfScoreBar.setErrorState();
					}
				}
				if(friendIndex != -1) {
					if(myIndex == friendIndex) {
						ans_textonly[friendIndex].setCompoundDrawables(drawableLeft , null , drawableRight, null); 
					} else {
						ans_textonly[friendIndex].setCompoundDrawables(drawableTran , null , drawableRight, null); 
					}
					if(friendIndex != localQuestionModel.answerSeq) {
						ans_textonly[friendIndex].setTextColor(mContext.getResources()
								.getColor(R.color.btn_answer_red));
						mFriendScoreBar.setErrorState();
					}
				}
			}
		}
	}
	
	/**
	 * Nothing is saved or restored; each page is rebuilt from the model when the pager asks for
	 * it.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * Both update hooks are left empty; instantiateItem adds and destroyItem removes views
	 * directly.
	 */
	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	/**
	 * Set by setPrimaryItem, and null until the pager calls it for the first time.
	 */
	private View mCurrentView;

	/**
	 * Casts the current page to FrameLayout, takes its first child, and searches there for the
	 * share snapshot layout. This depends on the page's structure.
	 */
	public View getPrimaryItem() {

		return ((FrameLayout) mCurrentView).getChildAt(0).findViewById(R.id.play_result_snap_share);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this with the object from instantiateItem, which is the page's root
		// view.
		mCurrentView = (View) object;
	}
	
	/**
	 * Returns the answerTime of the first user entry whose stepSeq equals position. It returns 0
	 * for a null model or list, a position past the user's step count, or no matching entry.
	 */
	private long getMyAnswerTime(int position) {
		long answerTime = 0;
		if (mPlayReplyModel != null && mPlayReplyModel.userReplay != null) {
			if(position+1 <= getMyAnswerStep()) {
				for(int j=0;j<mPlayReplyModel.userReplay.size();j++) {
					if(position == mPlayReplyModel.userReplay.get(j).stepSeq){
						answerTime = mPlayReplyModel.userReplay.get(j).answerTime;
						return answerTime;
					}
				}
			}
		}
		return answerTime;
	}

	
	/**
	 * Returns -1 when there is no list or the position is past the user's steps. Within range it
	 * starts at 0, so a step with no matching entry yields 0. Otherwise it returns the first
	 * match's chooseSeq.
	 */
	private int getMyAnswerIndex(int position) {
		int answerIndex = -1;
		if (mPlayReplyModel != null && mPlayReplyModel.userReplay != null) {
			if(position+1 <= getMyAnswerStep()) {
				answerIndex = 0;
				for(int j=0;j<mPlayReplyModel.userReplay.size();j++) {
					if(position == mPlayReplyModel.userReplay.get(j).stepSeq){
						answerIndex = mPlayReplyModel.userReplay.get(j).chooseSeq;
						return answerIndex;
					}
				}
			}
		}
		return answerIndex;
	}

	
	/**
	 * Same lookup as getMyAnswerTime, applied to the rival's replay list and step count.
	 */
	private long getFriendAnswerTime(int position) {
		long answerTime = 0;
		if (mPlayReplyModel != null && mPlayReplyModel.rivalReplay != null) {
			if(position+1 <= getOpponentAnswerStep()) {
				for(int j=0;j<mPlayReplyModel.rivalReplay.size();j++) {
					if(position == mPlayReplyModel.rivalReplay.get(j).stepSeq){
						answerTime = mPlayReplyModel.rivalReplay.get(j).answerTime;
						return answerTime;
					}
				}
			}
		}
		return answerTime;
	}

	/**
	 * Same rules as getMyAnswerIndex for the rival: -1 when out of range, 0 when in range with no
	 * match, else chooseSeq.
	 */
	private int getFriendAnswerIndex(int position) {
		int answerIndex = -1;
		if (mPlayReplyModel != null && mPlayReplyModel.rivalReplay != null) {
			if(position+1 <= getOpponentAnswerStep()) {
				answerIndex = 0;
				for(int j=0;j<mPlayReplyModel.rivalReplay.size();j++) {
					if(position == mPlayReplyModel.rivalReplay.get(j).stepSeq){
						answerIndex = mPlayReplyModel.rivalReplay.get(j).chooseSeq;
						return answerIndex;
					}
				}
			}
		}
		return answerIndex;
	}
	
	/**
	 * 返回我截止到第position步的累计得分
	 */
	private int getMyScore(int position) {
		int score = 0;
		if (mPlayReplyModel != null && mPlayReplyModel.userReplay != null) {
			if(position+1 >= getMyAnswerStep()) {
				//如果position+1>=总步数，则累加所有步的得分作为总得分 
				for(int i=0;i<getMyAnswerStep();i++) {
					for(int j=0;j<mPlayReplyModel.userReplay.size();j++) {
						if(i == mPlayReplyModel.userReplay.get(j).stepSeq){
							score += mPlayReplyModel.userReplay.get(j).score;
							break;
						}
					}
				}
			} else {
				//如果position+1<总步数，则取position及之前所有步的得分作为累计得分 
				for(int i=0;i<(position+1);i++) {
					for(int j=0;j<mPlayReplyModel.userReplay.size();j++) {
						if(i == mPlayReplyModel.userReplay.get(j).stepSeq){
							score += mPlayReplyModel.userReplay.get(j).score;
							break;
						}
					}
				}
			}
		}
		return score;
	}
	
	/**
	 * 获取对手截止到第position步的累计得分
	 */
	private int getFriendScore(int position) {
		int score = 0;
		if (mPlayReplyModel != null && mPlayReplyModel.rivalReplay != null) {
			if (position + 1 >= getOpponentAnswerStep()) {
				//如果position+1>=总步数，则累加所有步的得分作为总得分 
				for(int i=0;i<getOpponentAnswerStep();i++) {
					for(int j=0;j<mPlayReplyModel.rivalReplay.size();j++) {
						if(i == mPlayReplyModel.rivalReplay.get(j).stepSeq){
							score += mPlayReplyModel.rivalReplay.get(j).score;
							break;
						}
					}
				}
			} else {
				//如果position+1<总步数，则取position及之前所有步的得分作为累计得分 
				for(int i=0;i<(position+1);i++) {
					for(int j=0;j<mPlayReplyModel.rivalReplay.size();j++) {
						if(i == mPlayReplyModel.rivalReplay.get(j).stepSeq){
							score += mPlayReplyModel.rivalReplay.get(j).score;
							break;
						}
					}
				}
			}
		}
		return score;
	}
	
	
	/**
	 * The step count is the highest stepSeq plus one, so gaps still count: stepSeq values {0, 2}
	 * give 3. Because the max starts at 0, negative stepSeq values are ignored. A null model, null
	 * list or empty list gives 0.
	 */
	private int getMyAnswerStep() {
		int userReplyStep = 0;
		if(mPlayReplyModel != null && mPlayReplyModel.userReplay != null && mPlayReplyModel.userReplay.size() > 0) {
			for(int i=0;i<mPlayReplyModel.userReplay.size();i++) {
				if(mPlayReplyModel.userReplay.get(i).stepSeq > userReplyStep)
					userReplyStep = mPlayReplyModel.userReplay.get(i).stepSeq;
			}
			userReplyStep += 1;
		}
		return userReplyStep;
	}
	
	/**
	 * Same derivation as getMyAnswerStep over the rival's replay list.
	 */
	private int getOpponentAnswerStep() {
		int rivalReplyStep = 0;
		if(mPlayReplyModel != null && mPlayReplyModel.rivalReplay != null && mPlayReplyModel.rivalReplay.size() > 0) {
			for(int i=0;i<mPlayReplyModel.rivalReplay.size();i++) {
				if(mPlayReplyModel.rivalReplay.get(i).stepSeq > rivalReplyStep)
					rivalReplyStep = mPlayReplyModel.rivalReplay.get(i).stepSeq;
			}
			rivalReplyStep += 1;
		}
		return rivalReplyStep;
	}

}
