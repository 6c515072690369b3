package com.brireno.quizup.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.HashMap;

/**
 * Shares to the WeChat timeline. It sets the dialog's scene to 2 and lets the dialog's
 * WeixinShareListener fill a new WXMediaMessage and a tag map. It then sends the message through
 * the dialog's IWXAPI to the timeline scene. Without a listener nothing is sent, but the dialog
 * still closes.
 */
final class WeixinTimelineClickListener implements OnClickListener {
	final WeixinShareDialogFragment	dialog;

	WeixinTimelineClickListener(WeixinShareDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		// One-entry map whose value names the WeChat timeline as the share channel.
		map.put("分享方式", "微信朋友圈");
		WXMediaMessage msg = new WXMediaMessage();
		// Set before the listener call so that the listener receives 2 as its scene argument.
		dialog.scene = 2;

		if (dialog.shareListener != null) {
			dialog.shareListener.onFillingShareData4Weixin(dialog.scene, msg, map);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds becomes the request's transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			dialog.api.sendReq(req);
		}
		// Dismisses whether or not a listener was present.
		dialog.dismiss();
	}
}
