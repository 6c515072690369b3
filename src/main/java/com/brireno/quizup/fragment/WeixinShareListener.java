/*
 * Callback that fills the WeChat message and tag map before they are sent. The scene is 0 from the
 * chat button and 2 from the timeline button.
 */
package com.brireno.quizup.fragment;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.HashMap;

public interface WeixinShareListener {
	void onFillingShareData4Weixin(final int scene, final WXMediaMessage msg, final HashMap<String, String> map);
}
