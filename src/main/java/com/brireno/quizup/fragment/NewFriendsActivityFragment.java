package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.FriendFeedListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.FriendFeedInfo;
import com.brireno.quizup.event.CollectQuestionEvent;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.ui.xlistview.XListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

public class NewFriendsActivityFragment extends QuizUpBaseFragment<FriendFeedInfo[]> implements XListView.IXListViewListener {

	private static final int COUNT = 10;
	private boolean isRefresh = true;
	private FriendFeedListAdapter mListAdapter;
    private XListView mListView = null;
    private String feedId = "0";
	private boolean isLoading  =false;
	private ImageView mEmptyViewImg;
	private TextView mEmptyViewTips;
	private View mEmptyFooterView;
    Bus bus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bus = QuizUpApplication.getBus();
		if(mListAdapter == null) mListAdapter = new FriendFeedListAdapter(getActivity());
	}
	@Subscribe
	public void collectQuestion(CollectQuestionEvent paramEvent){
		if(paramEvent != null && paramEvent.mFriendFeedInfo != null){
			mListAdapter.updateFriendFeedInfo(paramEvent.mFriendFeedInfo);
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		bus.register(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
        MediaRecorderAndPlayUtil.getInstance(getActivity()).stopPlayer();
        bus.unregister(this);
	}
	
	public void refreshAdapter(){
		if(mListAdapter != null){
			mListAdapter.refreshAdapter();
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.new_friends_activity_fragment, null);
        initView(mView);
        return mView;
    }
	
    private void initView(View v){
    	mListView = (XListView) v.findViewById(R.id.list);
    	mListView.setPullRefreshEnable(true);
    	mListView.setPullLoadEnable(true);
    	mListView.setXListViewListener(this);
    	mListView.setAdapter(mListAdapter);
    	mListView.setAdapter(mListAdapter);
        mEmptyFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_magazine_empty_view, null);
    	mEmptyViewImg = (ImageView) mEmptyFooterView.findViewById(R.id.empty_view_img);
    	mEmptyViewTips = (TextView) mEmptyFooterView.findViewById(R.id.empty_view_tips);
    	mEmptyViewImg.setImageResource(R.drawable.icon_no_follow);
        mEmptyViewTips.setText("暂无关注的人");
    	getFriendFeedList(true);
    }
    
	private void getFriendFeedList(boolean isRefresh) {
		isLoading = true;
		this.isRefresh = isRefresh;
		AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/friend/feed/list");
		if(this.isRefresh) feedId = "0";
		req.addBizParam("feedId", feedId);
		if(this.isRefresh){
			req.addBizParam("forward", 1);
	    	mListView.setPullLoadEnable(true);
		}else{
			req.addBizParam("forward", 0);
		}
        req.addBizParam("count", COUNT);
		doRequest(req, FriendFeedInfo[].class);
	}

	@Override
	public void onResponseSucceed(Response<FriendFeedInfo[]> result) {
		if (result.data != null && result.data.length > 0) {
			if(isRefresh){
				mListAdapter.refreshData(Arrays.asList(result.data));
				mListView.removeFooterView(mEmptyFooterView);
			}else{
				mListAdapter.addData(Arrays.asList(result.data));
				mListView.removeFooterView(mEmptyFooterView);
			}
			feedId = result.data[result.data.length - 1].feedId;
		}else{
			if(isRefresh){
				mListAdapter.refreshData(new ArrayList<FriendFeedInfo>());
				mListView.removeFooterView(mEmptyFooterView);
				mListView.addFooterView(mEmptyFooterView);
			}else{
				mListAdapter.addData(new ArrayList<FriendFeedInfo>());
			}
			mListView.setPullLoadEnable(false);
		}
		isLoading = false;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		super.onRequestError(errorCode, errorMessage);
		isLoading = false;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	@Override
	public void onRequestCancelled() {
		super.onRequestCancelled();
		isLoading = false;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onResponseFailure(Response<FriendFeedInfo[]> result) {
		super.onResponseFailure(result);
		isLoading = false;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void onRefresh() {
		if(!isLoading) getFriendFeedList(true);
	}

	@Override
	public void onLoadMore() {
		if(!isLoading) getFriendFeedList(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 119 && resultCode == Activity.RESULT_OK ){
			FriendFeedInfo mFriendFeedInfo = (FriendFeedInfo) data.getSerializableExtra("friends_feed");
			if(mFriendFeedInfo != null){
				mListAdapter.updateFriendFeedInfo(mFriendFeedInfo);
			}
		}
	}
	
	
}
