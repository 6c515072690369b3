/*
 * Renders the share panel on the result screen and turns button taps into challenge shares, plus a
 * link to the award rules page. fillData stores the play script, topic name and opponent flag, and
 * VisiView later reads that flag, so fillData must come first. Every share path picks one question
 * through questionToShare, which prefers one that has a picture. It builds a challenge link from
 * the challenge id and the local user id, then hands a message to ShareManager with a
 * target-specific request code.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.MainActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ResultLytShareView extends LinearLayout implements View.OnClickListener {

	private Button mShareAreaTitleButton;  // 标题区
	/**
	 * Underlined in initView and opens the award rule page when tapped.
	 */
	private TextView mShareAwardRuleTips;    // 奖品规则
	
	private Button mShareWechatButton;                   // 微信
	private Button mShareWechatTimelineButton;
	private Button mShareQQzoneButton;
	private Button mShareQQButton;
	private Button mShareSinaWeiboButton;  // 分享到新浪微博
	
	/**
	 * Hidden by default and shown only by VisiView.
	 */
	private TextView mShareTipsView;  // 未打完提示
	
	private String mTopicName;
	/**
	 * Source of the challenge id and of the questions offered for sharing.
	 */
	private PlayScriptModel mPlayReplyModel;
	/**
	 * Play type last passed to VisiView; 3 and 4 decide whether the tips view is shown.
	 */
	private int mPlayType;
	/**
	 * Set by fillData and read by VisiView for play type 3.
	 */
	private boolean hasOpponent;
	
	private Context mContext;
	private UserInfo mMyInfo;
	
	public ResultLytShareView(Context context) {
		super(context);
		
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.play_result_lyt_share_view, this);
		
		// The local user's info, whose uid goes into every challenge link.
		mMyInfo = BasicDataManager.getMineUserInfo(mContext);
		
		initView();
	}
	
	private void initView(){
		mShareAreaTitleButton = (Button) findViewById(R.id.play_result_tv_share_title);
		mShareAwardRuleTips = (TextView) findViewById(R.id.play_result_tv_award_rule);
		mShareWechatButton = (Button) findViewById(R.id.play_result_btn_share_weixin);
		mShareWechatTimelineButton = (Button) findViewById(R.id.play_result_btn_share_weixin_timeline);
		mShareQQzoneButton = (Button) findViewById(R.id.play_result_btn_share_qq_zone);
		mShareQQButton = (Button) findViewById(R.id.play_result_btn_share_qq);
		mShareSinaWeiboButton = (Button) findViewById(R.id.play_result_btn_share_sina_weibo);
		mShareTipsView = (TextView) findViewById(R.id.play_result_tv_share_tips);
		
		mShareAwardRuleTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 下划线
		
		mShareTipsView.setVisibility(View.GONE);   // 默认隐藏，根据不同情况配合VisiView方法进行显示
		
		mShareAwardRuleTips.setOnClickListener(this);
		mShareWechatButton.setOnClickListener(this);
		mShareWechatTimelineButton.setOnClickListener(this);
		mShareQQzoneButton.setOnClickListener(this);
		mShareQQButton.setOnClickListener(this);
		mShareSinaWeiboButton.setOnClickListener(this);
		mShareTipsView.setOnClickListener(this);
	}
	
	/**
	 * Type 4 always shows the tips, and type 3 shows them only when no opponent is set; every
	 * other type hides them, so repeated calls do not leave the tips visible.
	 */
	public void VisiView(int playType){
		mPlayType = playType;
		
		mShareTipsView.setVisibility(View.GONE);
		if(mPlayType == 4){
			mShareTipsView.setVisibility(View.VISIBLE);
		}
		
		if(mPlayType == 3 && !hasOpponent){
			mShareTipsView.setVisibility(View.VISIBLE);
		}
	}
	
	public void onClick(View v) {
		if(v == mShareAwardRuleTips){  // 奖品规则
			((Context) mContext).startActivity(new Intent().setClass(mContext, WebViewActivity.class)
					.putExtra("url", "http://www.quiz-share.example/weixin/app/award_rule.html")
					.putExtra("title", this.getResources().getString(R.string.award_rule)));
		}else if(v == mShareWechatButton){   // share challenge to wechat
			shareChallengeToWechat(true);
		}else if(v == mShareWechatTimelineButton){
			shareChallengeToWechat(false);
		}else if(v == mShareQQzoneButton || v == mShareQQButton){
			// QQ and Qzone share one bundle and differ only in the target flag and request code.
			QuestionModel question2Share = questionToShare();
			if (question2Share != null) {
				String title = mContext.getString(R.string.challenge_with_me, mTopicName);
				String description = question2Share.getQuestionNameEncrypt();
				String targetUrl = ServerUrls.getChallangeLink4WebGame(mPlayReplyModel.challengeIdStr, mMyInfo.uidStr);
				Bundle params = new Bundle();
				params.putInt( "req_type", 1 );
				params.putString( "title", title);
				params.putString( "targetUrl", targetUrl);
				// The question picture URL is used when there is one; otherwise a fixed logo image
				// is used.
				if (!TextUtils.isEmpty(question2Share.questionPicName)) {
					params.putString( "imageUrl", ImageUtils.getQuestionPicUrl(mContext,question2Share.questionPicName) );
				} else {
					params.putString( "imageUrl", "http://www.quiz-share.example/weixin/images/logo/logo90.png" );
				}
				params.putString( "summary",  description);
				if(v == mShareQQButton){
					// true targets a QQ chat with request code 18, false targets Qzone with code
					// 19.
					ShareManager.shareToQqOrZone((Activity) mContext, true, 18, params);
				}else if(v == mShareQQzoneButton){
					ShareManager.shareToQqOrZone((Activity) mContext, false, 19, params);
				}
				
			}
		}else if(v == mShareSinaWeiboButton){  // 分享到新浪微博
			QuestionModel question2Share = questionToShare();
			if(question2Share != null){
				String challengeUrl = ServerUrls.getChallangeLink4WebGame(mPlayReplyModel.challengeIdStr,
						mMyInfo.uidStr);
				// Stays null unless the context is MainActivity and the picture is found in the
				// image cache, so the Weibo post may go out with no image.
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(question2Share.questionPicName)) {
					if(mContext instanceof MainActivity){
						CacheBitmap cb = new ImageUtils().getCacheBitmap(
								this.getContext(), ImageUtils.getQuestionPicUrl(mContext,question2Share.questionPicName));
						if(cb != null){
							bitmap = cb.getBitmap();
						}
					}
				}
				
				String questionName = question2Share.getQuestionNameEncrypt();
				String weiboContent = mContext.getString(R.string.challenge_with_me_weibo, mTopicName, questionName);
				// The challenge link is appended straight onto the text, and request code 17
				// identifies the Weibo share.
				ShareManager.jump2ShareToWeibo((QuizUpBaseActivity) mContext,
						"", weiboContent + challengeUrl, bitmap, "",
						17);
			}
		}
	}
	
	public void fillData(PlayScriptModel playreplyModel, String mTopicName, Boolean hasOppoent){
		this.mPlayReplyModel = playreplyModel;
		this.mTopicName = mTopicName;
		this.hasOpponent = hasOppoent;
	}

	/**
	 * share challenge to wechat
	 * 
	 * @param toWechat true to share to a wechat chat, false to the timeline
	 */
	private void shareChallengeToWechat(boolean toWechat) {
		WXMediaMessage msg = new WXMediaMessage();
		WXWebpageObject webObj = new WXWebpageObject();
		if (null != mMyInfo && null != mPlayReplyModel) {
			webObj.webpageUrl = ServerUrls.getChallangeLink4WebGame(
					mPlayReplyModel.challengeIdStr, mMyInfo.uidStr);

			QuestionModel question2Share = questionToShare();
			if (question2Share != null) {
				if (toWechat) {
					msg.title = mContext.getString(R.string.challenge_with_me, mTopicName);
					msg.description = question2Share.getQuestionNameEncrypt();
				} else {
					if (!TextUtils.isEmpty(mTopicName)) {
						msg.title = mContext.getString(R.string.challenge_with_me2, "\"" + mTopicName + "\"",
								question2Share.getQuestionNameEncrypt());
					} else {
						msg.title = mContext.getString(R.string.challenge_with_me, question2Share.getQuestionNameEncrypt());
					}
				}
				msg.mediaObject = webObj;
				Bitmap thumbBitmap = null;
				if (!TextUtils.isEmpty(question2Share.questionPicName)) {
					// Cached question pictures are read only under MainActivity; any other host
					// falls back to the app logo.
					if(mContext instanceof MainActivity){
						CacheBitmap cb = new ImageUtils().getCacheBitmap(
								this.getContext(), ImageUtils.getQuestionPicUrl(mContext,question2Share.questionPicName));
						// A cache miss leaves thumbBitmap null, and it is passed on to
						// getBitmapBytes as is.
						if(cb != null){
							thumbBitmap = cb.getBitmap();
						}
						msg.thumbData = ImageUtils.getBitmapBytes(thumbBitmap);
					}else{
						BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
						thumbBitmap = bd.getBitmap();
						msg.setThumbImage(thumbBitmap);
					}
				} else {
					BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
					
					Bitmap bmp = bd.getBitmap();
					msg.setThumbImage(bmp);
				}
				
				// Request code 7 is for a chat and 8 for the timeline.
				if (toWechat) {
					ShareManager.shareToWechat((Activity) mContext, 7, msg);
				} else {
					ShareManager.shareToWechatTimeline((Activity) mContext, 8, msg);
				}
			}
		}
	}
	
	/**
	 * Returns the first question with a non-empty picture name, or the first question when none
	 * has one, e.g. pictures at indexes 2 and 4 pick index 2. Returns null when the play script or
	 * its question list is null or empty.
	 */
	private QuestionModel questionToShare(){
		if(mPlayReplyModel != null){
			if(mPlayReplyModel.questions != null && mPlayReplyModel.questions.size()>0){
				QuestionModel question = mPlayReplyModel.questions.get(0);
				int size = mPlayReplyModel.questions.size();
				for(int i=0; i<size;i++){
					QuestionModel q =  mPlayReplyModel.questions.get(i);
					if(!TextUtils.isEmpty(q.questionPicName)){
						question = q;
						break;
					}
				}
				if(question != null){
					return question;
				}
			}
		}
		return null;
	}
}
