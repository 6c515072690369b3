package com.brireno.quizup.data;

import android.view.View;

import com.brireno.quizup.R;

public class ShareDataModel {
	
	
	public static ShareDataModel weChatModel = new ShareDataModel(R.drawable.icon_share_wechat,"微信");
	public static ShareDataModel weChatFriendModel = new ShareDataModel(R.drawable.icon_share_pycircle,"朋友圈");
	public static ShareDataModel qoneModel = new ShareDataModel(R.drawable.icon_share_qzone,"QQ空间");
	public static ShareDataModel qqModel = new ShareDataModel(R.drawable.icon_share_qq,"QQ");
	public static ShareDataModel weiboModel = new ShareDataModel(R.drawable.icon_share_weibo,"微博");
	public static ShareDataModel copyLinkModel = new ShareDataModel(R.drawable.icon_share_copy,"复制链接");
	public static ShareDataModel reportModel = new ShareDataModel(R.drawable.icon_share_report,"举报");
	public static ShareDataModel collectionModel = new ShareDataModel(R.drawable.icon_share_collect,"收藏");
	public static ShareDataModel cancalCollectionModel = new ShareDataModel(R.drawable.icon_share_uncollect,"取消收藏");
	public static ShareDataModel deleteModel = new ShareDataModel(R.drawable.icon_share_delete,"删除");
	public static ShareDataModel offlineModel = new ShareDataModel(R.drawable.icon_share_over,"下线");
	
	public ShareDataModel(){}

	public ShareDataModel(int resId, String name){
		this.resId = resId;
		this.name = name;
	}
	public int resId;
	public String name;
	public View.OnClickListener mOnClickListener;
	
}
