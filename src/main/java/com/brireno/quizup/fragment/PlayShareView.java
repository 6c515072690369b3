/*
 * Share panel of the result screen. bindModel stores the game, its title and whether it has
 * finished, and setStage shows or hides the hint based on them. onClick either opens the
 * reward-rule page or builds a share for WeChat chat, WeChat timeline, QQ, QQ Zone or a text share
 * through ShareHelper.shareContent. Each share links to the challenge via ShareUrls.pkUrl with the
 * current user's id. It uses the question from pickQuestionWithPic for its text and thumbnail.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.app.ShareHelper;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.quizup.media.BitmapUtil;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public final class PlayShareView extends LinearLayout implements View.OnClickListener {

	/**
	 * Read once in the constructor from UserSession; when it is null, every share path returns
	 * without sharing.
	 */
	private UserInfo currentUser;
	private PlayScriptModel playModel;
	private String playTitle;
	/**
	 * Set from a Boolean in bindModel; passing null there throws NullPointerException on unboxing.
	 */
	private boolean isFinished;
	
	private int stage;
	
	private Context context;
	
	private Button infoButton;
	private TextView rewardRuleText;
	private Button shareFriendButton;
	private Button shareMomentsButton;
	private Button shareQqButton;
	private Button shareQzoneButton;
	private Button shareTextButton;
	private TextView hintText;
	
	public PlayShareView(Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(this.context).inflate(2130903231, this);
		currentUser = UserSession.getMyUser(this.context);
		
		infoButton = (Button) findViewById(R.id.share_info_button);
		rewardRuleText = (TextView) findViewById(R.id.share_reward_rule_text);
		shareFriendButton = (Button) findViewById(R.id.share_friend_button);
		shareMomentsButton = (Button) findViewById(R.id.share_moments_button);
		shareQqButton = (Button) findViewById(R.id.share_qq_button);
		shareQzoneButton = (Button) findViewById(R.id.share_qzone_button);
		shareTextButton = (Button) findViewById(R.id.share_link_text_button);
		hintText = (TextView) findViewById(R.id.share_hint_text);
		
		TextPaint paint = rewardRuleText.getPaint();
		// Underlines the reward-rule text so it reads as a link.
		paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hintText.setVisibility(View.GONE);
		
		rewardRuleText.setOnClickListener(this);
		shareFriendButton.setOnClickListener(this);
		shareMomentsButton.setOnClickListener(this);
		shareQqButton.setOnClickListener(this);
		shareQzoneButton.setOnClickListener(this);
		shareTextButton.setOnClickListener(this);
		hintText.setOnClickListener(this);
	}
	
	/**
	 * For example, with pictures only on the third and fifth questions the third is returned; with
	 * no pictures the first is returned.
	 */
	private QuestionModel pickQuestionWithPic() {
		// 优先挑选第一道有图片的题目用于分享，没有则用第一道题
		if (playModel == null || playModel.questions == null || playModel.questions.size() <= 0) {
			return null;
		}
				
		QuestionModel model = playModel.questions.get(0);
		for (int i = 0; i < playModel.questions.size(); i++) {
			QuestionModel question = playModel.questions.get(i);
			if (!TextUtils.isEmpty(question.questionPicName)) {
				model = question;
				break;
			}
		}
		
		return model;
	}
	
	
	private void shareWebpage(boolean toWechatSession) {
		
		WXMediaMessage msg = new WXMediaMessage();
		WXWebpageObject webpage = new WXWebpageObject();
		
		QuestionModel model;
		
		// Nothing is shared without a user or a model, and nothing is shared when no question can
		// be picked.
		if (currentUser != null && playModel != null) {
			
			webpage.webpageUrl = ShareUrls.pkUrl(playModel.challengeIdStr, currentUser.uidStr);
			
			model = pickQuestionWithPic();
			if (model == null) {
				return;
			}
			
			// Chat shares format the title with the play title and use the question text as the
			// description. Timeline shares put everything in the title, quoting the play title
			// when there is one.
			if (toWechatSession) {
				msg.title = context.getString(2131230883, playTitle);
				msg.description = model.getQuestionNameEncrypt();
			} else {
				if (!TextUtils.isEmpty(playTitle)) {
					msg.title = context.getString(2131230884, "\"" +playTitle+"\"", model.getQuestionNameEncrypt());
				} else {
					msg.title = context.getString(2131230883, model.getQuestionNameEncrypt());
				}
			}
			
			msg.mediaObject = webpage;
			
			// A picture thumbnail is used only when the question has a picture and the context is
			// MainActivity. The bitmap comes from the cache of the fragment returned by
			// hideLoading and is compressed to JPEG bytes; otherwise a drawable resource's bitmap
			// is used.
			if (!TextUtils.isEmpty(model.questionPicName) && context instanceof MainActivity) {
					
				MainActivity ma = (MainActivity) context;
				BaseRequestFragment<?> frag = ma.hideLoading();
				String url = BitmapUtil.resolveUrl(model.questionPicName);
				Bitmap bm = frag.getCachedBitmap(url);
				byte[] buf = BitmapUtil.compressToJpegBytes(bm);
				
				msg.thumbData = buf;
			} else {
				BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(2130838304);
				msg.setThumbImage(bd.getBitmap());
			}
			
			if (toWechatSession) {
				ShareHelper.shareToWeChatSession((Activity) context, 7, msg);
			} else {
				ShareHelper.shareToWeChatTimeline((Activity) context, 8, msg);
			}
		}
	}
	
	public final void setStage(int stage) {
		this.stage = stage;
		
		// Hiding first means a stage change also clears a hint shown for an earlier stage.
		hintText.setVisibility(View.GONE);
		
		if (this.stage == 4) {
			hintText.setVisibility(View.VISIBLE);
		}
		
		// Stage 3 shows the hint only while the game is unfinished, so bindModel must run before
		// setStage for isFinished to be current.
		if (this.stage == 3 && !this.isFinished) {
			hintText.setVisibility(View.VISIBLE);
		}
	}
	
	public final void bindModel(PlayScriptModel model, String title, Boolean finished) {
		this.playModel = model;
		this.playTitle = title;
		this.isFinished = finished;
	}

	@Override
	public void onClick(View v) {
		
		// Compares the clicked view by identity against the fields set in the constructor.
		if (v == rewardRuleText) {
			
			context.startActivity((new Intent()).setClass(context, WebViewActivity.class)
					.putExtra("url", "http://www.quizapp.example/weixin/app/award_rule.html")
					.putExtra("title", getResources().getString(2131231184)));
			
		} else if (v == shareFriendButton) {
			
			shareWebpage(true);
			
		} else if (v == shareMomentsButton) {
			
			shareWebpage(false);
			
		} else if (v == shareQqButton || v == shareQzoneButton) {
			
			// QQ and QQ Zone share one parameter bundle and differ only in the flag and code
			// passed to shareToQQ.
			QuestionModel model = pickQuestionWithPic();
			if (model == null || currentUser == null) {
				return;
			}
			
			// 分享链接到qq空间/qq
			String title = context.getString(2131230883, playTitle);
			String summary = model.getQuestionNameEncrypt();
			String targetUrl = ShareUrls.pkUrl(playModel.challengeIdStr, currentUser.uidStr);
			
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			
			if (!TextUtils.isEmpty(model.questionPicName)) {
				String questionPicUrl = BitmapUtil.resolveUrl(model.questionPicName);
				params.putString("imageUrl", questionPicUrl);
			} else {
				// Without a question picture, a fixed logo image address is used.
				params.putString("imageUrl", "http://www.quizapp.example/weixin/images/logo/logo90.png");
			}
			
			params.putString("summary", summary);
			
			if (v == shareQzoneButton) {
				ShareHelper.shareToQQ((Activity) context, true, 18, params);
			} else if (v == shareQqButton) {
				ShareHelper.shareToQQ((Activity) context, false, 19, params);
			}
			
		} else if (v == shareTextButton) {
			
			// The text share needs both a question and a user; a bitmap is attached only when the
			// question has a picture and the context is MainActivity, otherwise it is null.
			QuestionModel model = pickQuestionWithPic();
			if (model == null) {
				return;
			}
			
			if (currentUser == null) {
				return;
			}
			String shareUrl = ShareUrls.pkUrl(playModel.challengeIdStr, currentUser.uidStr);
			
			String shareText;
			
			String subject = "";
			
			Bitmap bitmap = null;
			
			if (!TextUtils.isEmpty(model.questionPicName) && context instanceof MainActivity ) {
				
				MainActivity ma = (MainActivity) context;
				BaseRequestFragment<?> frag = ma.hideLoading();
				String url = BitmapUtil.resolveUrl(model.questionPicName);
				bitmap = frag.getCachedBitmap(url);
				
			}
			
			String questionName =  model.getQuestionNameEncrypt();
			// The share link is appended directly after this formatted text, with no separator.
			shareText = context.getString(2131230885, playTitle, questionName);
			
			// Sharing runs through the fragment's base activity and only when the context is
			// MainActivity; otherwise the click does nothing.
			if (context instanceof MainActivity) {
				MainActivity ma = (MainActivity) context;
				BaseRequestFragment<?> frag = ma.hideLoading();
				ShareHelper.shareContent(
						frag.getBaseActivity(), 
						subject, 
						shareText + shareUrl, 
						bitmap, 
						"", 
						17);
			}
		}
	}
}
