/*
 * A share sheet dialog for one question. The constructor inflates the share layout, injects the
 * annotated button views and routes all of their clicks to onClick. setQuestion must run before
 * any share button is tapped: it stores the question and the current user that every share action
 * reads, and it decides whether the offline option is visible. onClick runs the chosen action,
 * reports the same numeric code QuestionShareAlertDialog uses to the optional listener, then
 * dismisses. The offline action asks for confirmation, then posts an operate request through the
 * owning activity and marks the question with status 3 on success.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brireno.NetworkRequestBaseActivity;
import com.brireno.annonation.ViewById;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuestionReportActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.DialogConfirmFragment;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.utils.CacheBitmap;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.ToastUtils;
import com.brireno.util.ViewInjector;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class QuestionShareSheetDialog extends Dialog implements android.view.View.OnClickListener {

	private OnButtonClickListener onButtonClickListener;

	/**
	 * Owning activity, through which shares start, the confirm fragment is shown and network
	 * requests run.
	 */
	private NetworkRequestBaseActivity activity;

	@ViewById(id = R.id.share_wechat)
	private View shareWeChat;

	@ViewById(id = R.id.share_timeline)
	private View shareTimeLine;

	@ViewById(id = R.id.share_qzone)
	private View shareQzone;

	@ViewById(id = R.id.share_qq)
	private View shareQQ;

	@ViewById(id = R.id.share_weibo)
	private View shareWeibo;

	@ViewById(id = R.id.share_copylink)
	private View shareCopyLink;

	@ViewById(id = R.id.share_report)
	private View shareReport;

	@ViewById(id = R.id.share_over)
	private View shareOver;

	@ViewById(id = R.id.share_cancel)
	private View shareCancel;

	private QuestionInfo questionInfo;

	/**
	 * Current user, loaded in setQuestion; its uidStr goes into every share URL.
	 */
	private UserInfo mMineInfo;

	/**
	 * Only setQuestion changes this, and only to true.
	 */
	private boolean canOffline = false;

	public void setQuestion(QuestionInfo questionInfo) {
		this.questionInfo = questionInfo;
		// The returned user is dereferenced without a null check, so a stored user must exist;
		// only roleInfo is tested for null.
		mMineInfo = BasicDataManager.getMineUserInfo(getContext());
		// Offline is allowed for a status 1 question when userLevel is 3. Otherwise it is allowed
		// when auditLevel is 2 or 3, the question's topic tid equals auditTid and roleScope
		// contains "question_offline".
		if (mMineInfo.roleInfo != null && mMineInfo.roleInfo.userLevel == 3) {
			if (questionInfo.status == 1) {
				canOffline = true;
			}
		} else if (mMineInfo.roleInfo != null && (mMineInfo.roleInfo.auditLevel == 2 || mMineInfo.roleInfo.auditLevel == 3)
				&& questionInfo.topic != null && questionInfo.topic.tid == mMineInfo.roleInfo.auditTid && mMineInfo.roleInfo.roleScope.contains("question_offline")) {
			if (questionInfo.status == 1) {
				canOffline = true;
			}
		}
		// INVISIBLE keeps the offline slot's space in the layout.
		if (canOffline) {
			shareOver.setVisibility(View.VISIBLE);
		} else {
			shareOver.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Receives the tapped view and its code (1 to 9) after the built-in action for that button has
	 * run.
	 */
	public interface OnButtonClickListener {
		public void onClick(View view, int buttonWitch);
	}

	public QuestionShareSheetDialog(NetworkRequestBaseActivity activity, DialogInterface.OnCancelListener cancelListener,
			OnButtonClickListener onButtonClickListener) {
		// The activity subtype is required because shares, the confirm fragment and requests all
		// go through it.
		super(activity, R.style.MMTheme_DataSheet);
		this.activity = activity;
		this.onButtonClickListener = onButtonClickListener;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.question_share_alert_dialog, null);
		// The oversized minimum width lets the sheet span the width its window allows.
		layout.setMinimumWidth(10000);

		ViewInjector.initInjectedView(this, layout);

		shareWeChat.setOnClickListener(this);
		shareTimeLine.setOnClickListener(this);
		shareQzone.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		shareWeibo.setOnClickListener(this);
		shareCopyLink.setOnClickListener(this);
		shareReport.setOnClickListener(this);
		shareCancel.setOnClickListener(this);
		shareOver.setOnClickListener(this);

		// Anchors the window at the bottom. The dialog is not shown here, so callers must call
		// show() after setQuestion.
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;

		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true);

		// Outside touches cancel without reaching onClick, so onButtonClickListener is not told;
		// only cancelListener runs.
		if (cancelListener != null) {
			setOnCancelListener(cancelListener);
		}
		setContentView(layout);
	}

	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	@Override
	public void onClick(View v) {
		// Unknown ids fall back to 8, the cancel code, and run no action.
		final int buttonWitch;
		switch (v.getId()) {
			case R.id.share_cancel:
				buttonWitch = 8;
				shareCancel();
				break;
			case R.id.share_wechat:
				buttonWitch = 1;
				share2Weichat();
				break;
			case R.id.share_timeline:
				buttonWitch = 2;
				share2TimeLine();
				break;
			case R.id.share_qzone:
				buttonWitch = 3;
				share2QZone();
				break;
			case R.id.share_qq:
				buttonWitch = 4;
				share2QQ();
				break;
			case R.id.share_weibo:
				buttonWitch = 5;
				share2WeiBo();
				break;
			case R.id.share_copylink:
				buttonWitch = 6;
				copyLink();
				break;
			case R.id.share_report:
				buttonWitch = 7;
				report();
				break;
			case R.id.share_over:
				buttonWitch = 9;
				shareOver();
				break;
			default:
				buttonWitch = 8;
				break;
		}
		// The listener is optional and hears about the tap after the action has started. The sheet
		// is then dismissed every time, and the offline confirmation, shown through the fragment
		// manager, is separate from this dialog.
		if (onButtonClickListener != null) {
			onButtonClickListener.onClick(v, buttonWitch);
		}
		dismiss();
	}

	private void share2Weichat() {

		ShareManager.shareToWechat(activity, 32, getWeiCharOrTimeLineMsg());
	}

	private void share2TimeLine() {

		ShareManager.shareToWechatTimeline(activity, 33, getWeiCharOrTimeLineMsg());
	}

	/**
	 * Builds the web-page message used for both WeChat targets. The link comes from
	 * getSharePageUrl with the question and user ids, and the title is the question name, or the
	 * app name when that is empty.
	 */
	private WXMediaMessage getWeiCharOrTimeLineMsg() {
		String appName = getContext().getResources().getString(R.string.app_name);
		WXMediaMessage msg = new WXMediaMessage();
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = ServerUrls.getSharePageUrl(questionInfo.qidStr, mMineInfo.uidStr);
		msg.mediaObject = webObj;
		if (TextUtils.isEmpty(questionInfo.getQuestionName())) {
			msg.title = appName;
		} else {
			msg.title = questionInfo.getQuestionName();
		}
		String questionDes = "";
		// Options are listed in a fixed order with the correct answer always third. For wrong
		// answers x, y, z and correct answer c it reads A、x。B、y。C、c。D、z.
		questionDes = questionDes + "A、" + questionInfo.wrongAnswer1 + "。B、" + questionInfo.wrongAnswer2 + "。C、" + questionInfo.correctAnswer + "。D、"
				+ questionInfo.wrongAnswer3;
		msg.description = questionDes;
		Bitmap bitmap = null;
		// picUrl decides whether to try a picture, but the lookup uses picName and only the local
		// cache. thumbData is taken from whatever was found.
		if (!TextUtils.isEmpty(questionInfo.picUrl)) {
			CacheBitmap cacheBitmap = new ImageUtils().getCacheBitmap(getContext(), ImageUtils.getQuestionPicUrl(getContext(), questionInfo.picName));
			if (cacheBitmap != null) {
				bitmap = cacheBitmap.getBitmap();
			}
			msg.thumbData = ImageUtils.getBitmapBytes(bitmap);
		}
		// This fallback covers both a question with no picture and a cache miss, using the logo as
		// the thumbnail.
		if (bitmap == null) {
			BitmapDrawable bd = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.logo);
			bitmap = bd.getBitmap();
			msg.setThumbImage(bitmap);
		}
		return msg;
	}

	private void share2QZone() {

		ShareManager.shareToQqOrZone(activity, false, 19, getQQZoneOrQQMsg());
	}

	private void share2QQ() {

		ShareManager.shareToQqOrZone(activity, true, 18, getQQZoneOrQQMsg());
	}

	/**
	 * QQ and QZone share these same parameters and differ only in the boolean and int passed to
	 * shareToQqOrZone.
	 */
	private Bundle getQQZoneOrQQMsg() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", questionInfo.getQuestionName());

		params.putString("targetUrl", ServerUrls.getSharePageUrl(questionInfo.qidStr, mMineInfo.uidStr));

		// The image is passed as a URL, not bytes: the question picture when picName is set,
		// otherwise a fixed logo address.
		if (!TextUtils.isEmpty(questionInfo.picName)) {
			params.putString("imageUrl", ImageUtils.getQuestionPicUrl(getContext(), questionInfo.picName));
		} else {
			params.putString("imageUrl", "http://www.quizapp.example/weixin/images/logo/logo90.png");
		}
		// The summary puts the question name directly before the same A to D list, with the
		// correct answer in slot C.
		params.putString(
				"summary",
				questionInfo.getQuestionName() + "A、" + questionInfo.wrongAnswer1 + "。B、" + questionInfo.wrongAnswer2 + "。C、" + questionInfo.correctAnswer
						+ "。D、" + questionInfo.wrongAnswer3);
		return params;
	}

	private void share2WeiBo() {
		String appName = getContext().getResources().getString(R.string.app_name);
		String url = ServerUrls.getSharePageUrl(questionInfo.qidStr, mMineInfo.uidStr);
		String topic = "";
		// The topic is empty when the question has none or its name is empty, which leaves "##" in
		// the text.
		if (questionInfo.topic != null && !TextUtils.isEmpty(questionInfo.topic.name)) {
			topic = questionInfo.topic.name;
		}
		String content = "#" + appName + "#跟我来挑战#" + topic + "# : " + questionInfo.getQuestionName() + "A、" + questionInfo.wrongAnswer1 + "。B、"
				+ questionInfo.wrongAnswer2 + "。C、" + questionInfo.correctAnswer + "。D、" + questionInfo.wrongAnswer3;
		// Half the URL length is reserved within a 140 character limit. With a 60 character URL,
		// 30 is reserved, so text longer than 110 characters is cut to 110.
		int urlLength = (url.length() / 2);
		if ((content.length() + urlLength) > 140 && (140 - urlLength) > 0) {
			content = content.substring(0, (140 - urlLength));
		}
	}

	private void copyLink() {
		// This older android.text clipboard type takes plain text through setText.
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(ServerUrls.getSharePageUrl(questionInfo.qidStr, mMineInfo.uidStr));
		Toast.makeText(getContext(), getContext().getResources().getString(R.string.question_share_copylink_success), Toast.LENGTH_SHORT).show();
	}

	private void report() {
		Intent intent = new Intent();
		intent.setClass(getContext(), QuestionReportActivity.class);
		// The report screen receives the numeric qid under the key "qid", not qidStr.
		intent.putExtra("qid", questionInfo.qid);
		getContext().startActivity(intent);
	}

	/**
	 * Cancel has nothing of its own to do; onClick still reports code 8 and dismisses.
	 */
	private void shareCancel() {
	}

	/**
	 * Only opens a confirmation. The request is sent from the right button, and the left button's
	 * handler is empty.
	 */
	private void shareOver() {
		DialogConfirmFragment dialog = new DialogConfirmFragment();
		dialog.setText("");
		dialog.setTitle(getContext(), R.string.question_share_offline_confirm);
		dialog.setLeftButtonText(getContext(), R.string.cancel);
		dialog.setRightButtonText(getContext(), R.string.confirm);
		dialog.setOnRightButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				offLineQuestion();
			}
		});
		dialog.setOnLeftButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		dialog.show(activity.getSupportFragmentManager(), "offline_confirm");
	}

	/**
	 * Sends type 6 with qidStr to the operate endpoint. On result 0 it sets status 3 on the same
	 * QuestionInfo object passed to setQuestion, so its holder sees the change.
	 */
	private void offLineQuestion() {
		int type = 6;
		Request req = new AuthorizedRequest(getContext(), "/dada/question/operate");
		req.addBizParam("type", "" + type);
		req.addBizParam("qidStr", questionInfo.qidStr);
		activity.doRequest(req, GoodOrUnGoodResultModel.class, new SimpleRequestCallback<GoodOrUnGoodResultModel>(getContext()) {

			@Override
			public void onResponseSucceed(Response<GoodOrUnGoodResultModel> result) {
				if (result.result == 0) {
					QuestionShareSheetDialog.this.questionInfo.status = 3;
					ToastUtils.showToast(QuestionShareSheetDialog.this.getContext(), "已下线该问题");
				}
			}
		});
	}

	/**
	 * Response type for the operate request; here only result.result is checked, and none of these
	 * fields are read.
	 */
	class GoodOrUnGoodResultModel {
		int downCount;
		int type;
		int upCount;
	}
}
