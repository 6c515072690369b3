/*
 * Presents a set of share and friend entries and acts on the one tapped. onCreateView finds seven
 * layouts and registers the fragment as their click listener. onClick identifies the tapped layout
 * and either opens a friends activity with extras or builds a share message and hands it to
 * ShareHelper. No requests are made, so onResponseSucceed does nothing.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brireno.log.Logger;
import com.brireno.quizup.FriendsActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.ShareHelper;
import com.brireno.quizup.media.ErrorMessageHelper;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareFragment extends BaseRequestFragment<Void> implements View.OnClickListener {
	
	private Logger logger = Logger.getLogger(ShareFragment.class);
	private View rootView;
	
	/**
	 * Package-private views filled in onCreateView. onClick compares the tapped view against them,
	 * so each one must be registered as a listener there.
	 */
	LinearLayout friendsAtAppLayout;
	LinearLayout friendsLayout;
	LinearLayout followingLayout;
	LinearLayout wechatFriendShareLayout;
	LinearLayout wechatTimelineShareLayout;
	LinearLayout wechatSessionLayout;
	LinearLayout wechatMomentsLayout;
	
	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.title_share);
	}

	@Override
	public final void onSetup() {
		super.onSetup();
	}

	@Override
	public void onClick(View v) {
		// The first three entries open friend screens, differing only in the target activity and
		// the extras passed.
		if(v.equals(friendsAtAppLayout)) {
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
			intent.putExtra("uid", 0);
			intent.putExtra("friend_list_type", 3);
			getActivity().startActivity(intent);
		} else if (v.equals(friendsLayout)) {
			Intent intent = new Intent(getActivity(), FriendsActivity.class);
			intent.putExtra("friend_type", 1);
			getActivity().startActivity(intent);
		} else if (v.equals(followingLayout)) {
			Intent intent = new Intent(getActivity(), FriendsActivity.class);
			intent.putExtra("friend_type", 2);
			getActivity().startActivity(intent);
		} else if (v.equals(wechatFriendShareLayout)) {
			// The web page object carries the address built for the given key, and the message
			// takes the shared text as its description.
			WXMediaMessage msg = new WXMediaMessage();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = ErrorMessageHelper.buildErrorMessage(getActivity(), "wx_c16");
			msg.description = getActivity().getResources().getString(R.string.share_text);
			msg.mediaObject = webpage;
			
			// The launcher icon is cast to BitmapDrawable. The thumbnail is set only when a bitmap
			// is available; otherwise the message goes out without one.
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
		    if(null!=drawable && null!=drawable.getBitmap()){
		        msg.setThumbImage(drawable.getBitmap());
		    }
		    ShareHelper.shareToWeChatSession(getActivity(), 2, msg);
		} else if (v.equals(wechatTimelineShareLayout)) {
			// Built the same way as the session message above, but with a different key and
			// request code, and sent through shareToWeChatTimeline.
			WXMediaMessage msg = new WXMediaMessage();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = ErrorMessageHelper.buildErrorMessage(getActivity(), "wx_c17");
			msg.description = getActivity().getResources().getString(R.string.share_text);
			msg.mediaObject = webpage;
			
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher);
		    if(null!=drawable && null!=drawable.getBitmap()){
		        msg.setThumbImage(drawable.getBitmap());
		    }
		    ShareHelper.shareToWeChatTimeline(getActivity(), 3, msg);
		} else if (v.equals(wechatSessionLayout) || v.equals(wechatMomentsLayout)) {
			String msgWX = getActivity().getResources().getString(R.string.share_text);
			String msg = getResources().getString(R.string.summary_text);
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", msg);
			params.putString("targetUrl",
					"http://www.portal.example/");
			params.putString("imageUrl",
					"http://www.gamesite.example/weixin/images/logo/logo90.png");
			params.putString("summary", msgWX);
			// Identity comparison picks the variant: the session layout calls shareToQQ with true
			// and the moments layout with false, each with its own request code.
			if(v==wechatSessionLayout) {
				ShareHelper.shareToQQ(getActivity(), true, 24, params);
			} else if (v==wechatMomentsLayout) {
				ShareHelper.shareToQQ(getActivity(), false, 25, params);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_share, null);
		// Sets a title resource through the base class, separate from getTitle, which returns
		// title_share.
		setTitleRes(R.string.title_about_share);
		
		friendsAtAppLayout = (LinearLayout) rootView.findViewById(R.id.ll_friends_at_app);
		friendsLayout = (LinearLayout) rootView.findViewById(R.id.ll_friends);
		followingLayout = (LinearLayout) rootView.findViewById(R.id.ll_following);
		wechatFriendShareLayout = (LinearLayout) rootView.findViewById(R.id.ll_wechat_friend_share);
		wechatTimelineShareLayout = (LinearLayout) rootView.findViewById(R.id.ll_wechat_timeline_share);
		wechatSessionLayout = (LinearLayout) rootView.findViewById(R.id.ll_wechat_session);
		wechatMomentsLayout = (LinearLayout) rootView.findViewById(R.id.ll_wechat_moments);
		
		// Registering this fragment on all seven layouts routes every tap through onClick.
		friendsAtAppLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		followingLayout.setOnClickListener(this);
		wechatFriendShareLayout.setOnClickListener(this);
		wechatTimelineShareLayout.setOnClickListener(this);
		wechatSessionLayout.setOnClickListener(this);
		wechatMomentsLayout.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onResponseSucceed(Object result) {
		// do nothing
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
