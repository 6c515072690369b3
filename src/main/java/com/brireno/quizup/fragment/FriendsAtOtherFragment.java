/*
 * Shows four invite buttons that share an invite link and text through WeChat chat, WeChat
 * Moments, QQ and Qzone. onCreateView wires all four views to this fragment's onClick. onClick
 * branches on view identity to build either a WXMediaMessage with a web page object and logo
 * thumbnail, or a QQ share Bundle, then hands it to ShareManager with a different number per
 * target. The fragment issues no request of its own, so onResponseSucceed has nothing to process.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.utils.InviteUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class FriendsAtOtherFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener{

	private Logger LOG =Logger.getLogger(FriendsAtOtherFragment.class);

	private View mRootView;
	private LinearLayout mInviteWeChatView,mInviteWeChatTimeLineView;
	// 好友邀请
	private LinearLayout mInviteQQView,mInviteQzoneView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView=inflater.inflate(R.layout.friends_in_other, null);
		mInviteWeChatView=(LinearLayout)mRootView.findViewById(R.id.friend_invite_wechat);
		mInviteWeChatTimeLineView=(LinearLayout)mRootView.findViewById(R.id.friend_invite_wechattimeline);
		mInviteQQView=(LinearLayout)mRootView.findViewById(R.id.friend_invite_qq);
		mInviteQzoneView=(LinearLayout)mRootView.findViewById(R.id.friend_invite_qzone);

		mInviteWeChatView.setOnClickListener(this);
		mInviteWeChatTimeLineView.setOnClickListener(this);
		mInviteQQView.setOnClickListener(this);
		mInviteQzoneView.setOnClickListener(this);
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The background colour is set again on every resume, not only at creation.
		mRootView.setBackgroundColor(getResources().getColor(R.color.friends_other_bg_green));
	}

	@Override
	public void onClick(View v) {
		if (v == mInviteWeChatView) {
			WXMediaMessage msg = new WXMediaMessage();
			WXWebpageObject webObj = new WXWebpageObject();
			// Each WeChat target passes its own tag to InviteUtils, so the links differ per
			// channel.
			webObj.webpageUrl = InviteUtils.getInviteContent(getActivity(), "wx_c16");
			msg.description = getActivity().getResources().getString(R.string.invite_text2);
			msg.mediaObject = webObj;
			// The cast assumes the logo is a bitmap drawable. The thumbnail is set only when a
			// bitmap is available, and otherwise the message is shared without one.
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
			if (bd != null && bd.getBitmap() != null) {
				msg.setThumbImage(bd.getBitmap());
			}
			ShareManager.shareToWechat(getActivity(), 2, msg);
		} else if (v == mInviteWeChatTimeLineView) {
			WXMediaMessage msg = new WXMediaMessage();
			WXWebpageObject webObj = new WXWebpageObject();
			webObj.webpageUrl = InviteUtils.getInviteContent(getActivity(), "wx_c17");
			msg.description = getActivity().getResources().getString(R.string.invite_text2);
			msg.mediaObject = webObj;
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
			if (bd != null && bd.getBitmap() != null) {
				msg.setThumbImage(bd.getBitmap());
			}
			ShareManager.shareToWechatTimeline(getActivity(), 3, msg);
		} else if (v == mInviteQQView || v == mInviteQzoneView) {
			String inviteText = getActivity().getResources().getString(R.string.invite_text2);
			String appName = getResources().getString(R.string.app_name);
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", appName);
			params.putString("targetUrl", "http://www.invite-site.example/");
			params.putString("imageUrl", "http://www.quiz-app.example/weixin/images/logo/logo90.png");
			params.putString("summary", inviteText);
			// true selects the QQ-friend share, and false below selects the Qzone share.
			if (v == mInviteQQView) {
				// 分享给QQ好友
				ShareManager.shareToQqOrZone(getActivity(), true, 24, params);
			} else if (v == mInviteQzoneView) {
				// 分享到QQ空间
				ShareManager.shareToQqOrZone(getActivity(), false, 25, params);
			}

		}
	}

	@Override
	public boolean isNeedUmengStatistic() {
		return false;
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		// Returns when hidden; with no body after it, nothing happens either way.
		if (!isVisible()) {
			return;
		}

	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.friend);
	}

}
