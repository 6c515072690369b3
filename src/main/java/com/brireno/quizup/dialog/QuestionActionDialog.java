/*
 * Bottom sheet of actions for one question: sharing to WeChat friends or moments and to QQ or
 * Qzone, building a topic share text, copying the share link, reporting, and taking the question
 * offline. setQuestion stores the question, loads the current user and decides whether the offline
 * button shows. It must be called before any click, because the actions read question and the
 * share and copy actions also read user. Each click runs its action and then dismisses this
 * dialog. The offline action opens a confirmation dialog whose confirm listener sends the request.
 */
package com.brireno.quizup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brireno.NetworkRequestBaseActivity;
import com.brireno.annotation.ViewId;
import com.brireno.quizup.QuestionReportActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.app.ShareHelper;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.ActionDialog;
import com.brireno.quizup.media.BitmapUtil;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.util.ViewInjector;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import net.tsz.afinal.FinalBitmap;

public final class QuestionActionDialog extends Dialog implements View.OnClickListener {
	
	private UserInfo user;
	/**
	 * Package-visible so OfflineClickListener and OfflineResponseCallback can read and update it.
	 */
	QuestionInfo question;
	
	/**
	 * Hosts the offline confirmation through its fragment manager and sends the offline request.
	 */
	NetworkRequestBaseActivity activity;
	
	@ViewId(viewId = R.id.action_dialog_action_share_wechat)
	private View shareWechatButton;
	
	@ViewId(viewId = R.id.action_dialog_action_share_wechat_moments)
	private View shareMomentsButton;

	@ViewId(viewId = R.id.action_dialog_action_share_weibo)
	private View shareWeiboButton;

	@ViewId(viewId = R.id.action_dialog_action_share_qzone)
	private View shareQzoneButton;

	@ViewId(viewId = R.id.action_dialog_action_share_topic)
	private View shareTopicButton;

	@ViewId(viewId = R.id.action_dialog_action_copy_link)
	private View copyLinkButton;

	@ViewId(viewId = R.id.action_dialog_action_report)
	private View reportButton;

	@ViewId(viewId = R.id.action_dialog_action_offline)
	private View offlineButton;
	
	@ViewId(viewId = R.id.action_dialog_action_cancel)
	private View cancelButton;

	/**
	 * Set by setQuestion from the user's role and the question's status; it decides whether the
	 * offline button is visible.
	 */
	private boolean canOffline = false;
	
	private QuestionActionListener listener;

	public QuestionActionDialog(NetworkRequestBaseActivity activity) {
		super(activity, R.style.angel_free_dialog);
		this.activity = activity;
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.question_action_dialog_layout, null);
        // A minimum width larger than the window makes the layout ask for the full available
        // width.
        view.setMinimumWidth(10000);
        // ViewInjector fills the @ViewId fields from the inflated view, so it must run before the
        // listeners below are attached.
        ViewInjector.inject(this, view);
        this.shareWechatButton.setOnClickListener(this);
        this.shareMomentsButton.setOnClickListener(this);
        this.shareWeiboButton.setOnClickListener(this);
        this.shareQzoneButton.setOnClickListener(this);
        this.shareTopicButton.setOnClickListener(this);
        this.copyLinkButton.setOnClickListener(this);
        this.reportButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.offlineButton.setOnClickListener(this);
        
        // Anchors the window at the bottom of the screen and lets a touch outside close it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
    	params.gravity = Gravity.BOTTOM;
    	onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        setContentView(view);
	}
	
	/**
	 * 构造好微信好友分享内容
	 */
	private WXMediaMessage buildWechatMessage(){
		//分享页标题
		String share_title = getContext().getResources().getString(R.string.question_share_title);
		//微信媒体内容
        WXMediaMessage message = new WXMediaMessage();
        
        //网页链接
        WXWebpageObject mediaObject = new WXWebpageObject();
        
        // The link carries both the question id and the sharing user's id, so user must already be
        // set by setQuestion.
        mediaObject.webpageUrl = ShareUrls.pkQuestionUrl(question.qidStr, user.uidStr);
        message.mediaObject = mediaObject;
        
        // Falls back to the generic share title when the question has no name.
        if(TextUtils.isEmpty(question.getQuestionName())){
        	message.title = share_title;
        }else{
        	message.title = question.getQuestionName();
        }
        
        // Lists the three wrong answers and the correct one, with the correct answer always in
        // slot C.
        message.description = "" + "A、" + question.wrongAnswer1 + "。B、" + question.wrongAnswer2 + "。C、" + question.correctAnswer + "。D、" + question.wrongAnswer3;
        
        Bitmap bitmap = null;
        // With a picture URL present, the thumbnail comes from the bitmap cache under the resolved
        // picName. A cache miss or an empty URL leaves bitmap null, and the launcher icon is used
        // below.
        if(!TextUtils.isEmpty(question.picUrl)){
        	FinalBitmap fb = ((QuizUpApplication)activity.getApplication()).getBitmapUtils();
        	bitmap = fb.getBitmapFromCache(BitmapUtil.resolveUrl(question.picName));
        	message.thumbData = BitmapUtil.compressToJpegBytes(bitmap);
        }
        if(bitmap == null){
        	BitmapDrawable uidrawable = (BitmapDrawable)getContext().getResources().getDrawable(R.drawable.ic_launcher);
        	Bitmap uibitmap= uidrawable.getBitmap();
        	message.setThumbImage(uibitmap);
        }
        return message;
	}
	/**
	 * Builds the parameters for ShareHelper.shareToQQ. The image falls back to a fixed logo URL
	 * when picName is empty, and the summary is the question name followed by the four options,
	 * with the correct answer at C.
	 */
	private Bundle buildQqBundle(){
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", question.getQuestionName());  
		params.putString("targetUrl", ShareUrls.pkQuestionUrl(question.qidStr, user.uidStr));
		String imageUrl;
		if(!TextUtils.isEmpty(question.picName)){
			imageUrl = BitmapUtil.resolveUrl(question.picName);
		}else{
			imageUrl = "http://www.quizgame.example/weixin/images/logo/logo90.png";
		}
		params.putString("imageUrl", imageUrl);  
		params.putString("summary", question.getQuestionName() + "A、" + question.wrongAnswer1 + "。B、" + question.wrongAnswer2 + "。C、" + question.correctAnswer + "。D、" + question.wrongAnswer3);
		return params;
	}
	public final void setQuestion(QuestionInfo question) {
		this.question = question;
		user = UserSession.getMyUser(getContext());
		// Offline is allowed for a question with status 1 when the user's userLevel is 3. It is
		// also allowed when auditLevel is 2 or 3, the question's topic tid equals auditTid, and
		// roleScope contains "question_offline". A user without roleInfo never gets the button.
		if(user.roleInfo != null && user.roleInfo.userLevel == 3){
			if(question.status == 1){
				canOffline = true;
			}
		}else if(user.roleInfo != null && (user.roleInfo.auditLevel == 2 || user.roleInfo.auditLevel == 3)){
			if(question.topic != null && question.topic.tid == user.roleInfo.auditTid){
				if(user.roleInfo.roleScope.contains("question_offline")){
					if(question.status == 1){
						canOffline = true;
					}
				}
			}
		}
		
		if(canOffline){
			offlineButton.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			offlineButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onClick(View v) {
	    int id = v.getId();
	    switch (id) {
	        case R.id.action_dialog_action_share_wechat: // 分享给微信好友
	        	ShareHelper.shareToWeChatSession(activity, 32, buildWechatMessage());
	            break;
	        case R.id.action_dialog_action_share_wechat_moments: // 分享到微信朋友圈
	        	ShareHelper.shareToWeChatTimeline(activity, 33, buildWechatMessage());
	            break;
	
	        case R.id.action_dialog_action_share_weibo: // 分享给QQ好友
	        	ShareHelper.shareToQQ(activity, false, 19, buildQqBundle());
	            break;
	
	        case R.id.action_dialog_action_share_qzone: // 分享到QQ空间
	        	ShareHelper.shareToQQ(activity, true, 18, buildQqBundle());
	            break;
	
	        case R.id.action_dialog_action_share_topic: // 生成话题分享文字，限140字
	        	String share_title = getContext().getResources().getString(R.string.question_share_title);
	            String shareUrl = ShareUrls.pkQuestionUrl(question.qidStr, user.uidStr);
	    		String head = "#" + share_title + "#跟我来挑战#";
	    		// A missing topic or topic name leaves the middle part empty.
	    		String mid = question.topic != null && !TextUtils.isEmpty(question.topic.name) ? question.topic.name : "";
	            String tail = "# : " + question.getQuestionName() + "A、" + question.wrongAnswer1 + "。B、" + question.wrongAnswer2 + "。C、" + question.correctAnswer + "。D、" + question.wrongAnswer3;
	    		StringBuilder share_weibo_content = new StringBuilder(head);
	    		share_weibo_content.append(mid).append(tail);
	    		
	    		// 链接按一半长度计入总字数
	    		int urlLength = shareUrl.length() / 2;
	    		int share_length = urlLength + share_weibo_content.length();
	    		// For example, a 60-char link counts as 30, so 130 chars of text make 160 and the
	    		// text is cut to 140 - 30 = 110 chars. Because the total is over 140, the cut
	    		// start always lies inside the text. A link over 280 chars skips the cut.
	    		if (share_length > 140)
	    		{
	    			if(140 - urlLength > 0){
	    				share_weibo_content = share_weibo_content.replace(140 - urlLength, share_weibo_content.length(), "");
	    			}
	    			
	    		}
	            break;
	
	        case R.id.action_dialog_action_copy_link: // 复制链接
	        	ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	            // Copies the same link the share actions use.
	            cmb.setText(ShareUrls.pkQuestionUrl(question.qidStr, user.uidStr)); 
	            Toast.makeText(getContext(), (getContext().getResources().getString(R.string.copy_url_ok)), Toast.LENGTH_SHORT).show();
	            break;
	
	        case R.id.action_dialog_action_report:
	        	Intent intent = new Intent();
				intent.setClass(getContext(), QuestionReportActivity.class);
				// The report screen receives only the numeric qid.
				intent.putExtra("qid", question.qid);
				
				getContext().startActivity(intent);
	        	break;
	        	
	        case R.id.action_dialog_action_offline:
	        	// The confirmation is hosted by the activity's fragment manager rather than by
	        	// this dialog. Its listeners keep a reference to this dialog to reach question and
	        	// activity after it is dismissed below.
	        	ActionDialog dialog = new ActionDialog();
				dialog.setMessage("");
				dialog.setTitle(getContext(), R.string.question_offline_confirm_title);
				dialog.setConfirmText(getContext(), R.string.confirm_ok);
				dialog.setCancelText(getContext(), R.string.confirm_cancel);
				dialog.setConfirmListener(new OfflineClickListener(this));
				dialog.setCancelListener(new CancelClickListener(this));
				dialog.show(activity.getSupportFragmentManager(), "offline_confirm");
	            break;
	    }
	    if(listener != null){
	    	QuestionActionListener current = listener;
	    }
	    // Runs for every id, including cancel, which has no case of its own.
	    dismiss();
	}

}
