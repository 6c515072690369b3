/*
 * Shows a menu of ways to add friends: in-app search, contact friends, Weibo friends, and invites
 * shared to WeChat chat, WeChat Moments, QQ and Qzone. onCreateView looks up the seven row views
 * and sends all their clicks to onClick, which picks the action by comparing the clicked view
 * against each row. No request is made with the Void response type, so the success handler does
 * nothing.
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
import com.brireno.net.Response;
import com.brireno.quizup.FriendsActivity;
import com.brireno.quizup.FriendsAtAppActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.ShareManager;
import com.brireno.quizup.utils.InviteUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class FriendsFragment extends QuizUpBaseFragment<Void> 
implements View.OnClickListener{

	private View mRootView;
	/**
	 * Each row is a LinearLayout found by id in onCreateView; onClick tells them apart by
	 * comparison, so these fields must be set before any click.
	 */
	LinearLayout mSearchView, mContactView, mWeiboView, mWeixinView, mTimelineView,
	mQQView, mQzoneView;
	
	private Logger LOG = Logger.getLogger(FriendsFragment.class);

	@Override
	public void onResponseSucceed(Response<Void> result) {
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.friend);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.friends, null);
		setTitle(R.string.add_friend);
		
		mSearchView = (LinearLayout)mRootView.findViewById(R.id.friends_search_view);
		mContactView = (LinearLayout)mRootView.findViewById(R.id.contact_friends_view);
		mWeiboView = (LinearLayout)mRootView.findViewById(R.id.weibo_friends_view);
		mWeixinView = (LinearLayout)mRootView.findViewById(R.id.weixin_friends_view);
		mTimelineView = (LinearLayout)mRootView.findViewById(R.id.moment_friends_view);
		mQQView = (LinearLayout)mRootView.findViewById(R.id.qq_friends_view);
		mQzoneView = (LinearLayout)mRootView.findViewById(R.id.qzone_friends_view);
		
		mSearchView.setOnClickListener(this);
		mContactView.setOnClickListener(this);
		mWeiboView.setOnClickListener(this);
		mWeixinView.setOnClickListener(this);
		mTimelineView.setOnClickListener(this);
		mQQView.setOnClickListener(this);
		mQzoneView.setOnClickListener(this);
		
		return mRootView;
	}


	@Override
	public void onSlidingMenuScrollCompleted() {
		super.onSlidingMenuScrollCompleted();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onClick(View v) {
		if (v.equals(mSearchView))
		{
			// The in-app search screen receives uid 0 and friend_list_type 3, while the contact
			// and Weibo rows open FriendsActivity with friend_type 1 and 2.
			Intent intent = new Intent(getActivity(), FriendsAtAppActivity.class);
			intent.putExtra("uid", 0);
			intent.putExtra("friend_list_type", 3);
			getActivity().startActivity(intent);
		} else if (v.equals(mContactView))
		{
			Intent intent = new Intent(getActivity(), FriendsActivity.class);
			intent.putExtra("friend_type", 1);
			getActivity().startActivity(intent);
		} else if(v.equals(mWeiboView))
		{
			Intent intent = new Intent(getActivity(), FriendsActivity.class);
			intent.putExtra("friend_type", 2);
			getActivity().startActivity(intent);
		} else if (v.equals(mWeixinView))
		{
		    // The WeChat message wraps a web page whose URL comes from InviteUtils with a tag for
		    // each channel ("wx_c16" here, "wx_c17" for Moments). It also carries the invite text
		    // as its description and the app logo as a thumbnail when the drawable has a bitmap.
		    final WXMediaMessage msg = new WXMediaMessage();
		    WXWebpageObject webObj = new WXWebpageObject();
		    webObj.webpageUrl = InviteUtils.getInviteContent(getActivity(), "wx_c16");

		    msg.description = getActivity().getResources().getString(R.string.invite_text2);
		    msg.mediaObject = webObj;

		    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
		    if(bd!=null && bd.getBitmap()!=null){
		    	msg.setThumbImage(bd.getBitmap());
		    }
		    // The chat and Moments branches differ only in the invite tag, the ShareManager method
		    // and the number passed to it.
		    ShareManager.shareToWechat(getActivity(), 2, msg);
		} else if (v.equals(mTimelineView))
		{
			 final WXMediaMessage msg = new WXMediaMessage();
			    WXWebpageObject webObj = new WXWebpageObject();
			    webObj.webpageUrl = InviteUtils.getInviteContent(getActivity(), "wx_c17");

			    msg.description = getActivity().getResources().getString(R.string.invite_text2);
			    msg.mediaObject = webObj;

			    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.logo);
			    if(bd!=null && bd.getBitmap()!=null){
				    msg.setThumbImage(bd.getBitmap());
			    }
			    ShareManager.shareToWechatTimeline(getActivity(), 3, msg);
		} else if (v.equals(mQQView) || v.equals(mQzoneView))
		{
		    // QQ and Qzone share one bundle holding the app name, invite text, target page and
		    // image URL; only the boolean and number passed to ShareManager differ.
		    String inviteText = getActivity().getResources().getString(R.string.invite_text2);
		    String appName = getResources().getString(R.string.app_name);
	    	final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", appName);
            params.putString("targetUrl", "http://www.share.example/");
            params.putString("imageUrl", "http://www.logo.example/weixin/images/logo/logo90.png");
            params.putString("summary", inviteText);
		    
		    // The outer test already restricts v to these two rows, so exactly one of these
		    // branches runs.
		    if(v==mQQView) {
		    	ShareManager.shareToQqOrZone(getActivity(), true, 24, params);
		    } else if(v == mQzoneView){
		    	ShareManager.shareToQqOrZone(getActivity(), false, 25, params);
		    }
		}
	}
}
