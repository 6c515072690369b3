/*
 * Shows a paged list of magazine feed entries from the server, with pull-to-refresh and load-more
 * through XListView. getMagazineFeedList builds an authorized request. The isRefresh and feedId
 * fields carry state from that request to its response: a refresh resets feedId to "0", and each
 * non-empty page stores its last item's feedId as the cursor for the next load-more. isLoading
 * blocks a second request while one is pending, and every response callback clears it and stops
 * both list spinners. Bus events and activity results update single entries in the adapter.
 */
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

public class MagazineActivityFragment extends QuizUpBaseFragment<FriendFeedInfo[]> implements XListView.IXListViewListener{
	
	/**
	 * Registered in onResume and unregistered in onPause, so collectQuestion receives events only
	 * while the fragment is resumed.
	 */
	Bus bus;
	private static final int COUNT = 10;
	private boolean isRefresh = true ;
	private FriendFeedListAdapter mListAdapter ;
	/**
	 * Paging cursor sent as the feedId parameter: "0" on refresh, otherwise the feedId of the last
	 * item received.
	 */
	private String feedId = "0" ;
	private XListView mListView;
	private View mEmptyFooterView;
	/**
	 * Set when a request is built and cleared by each response callback; onRefresh and onLoadMore
	 * ignore pulls while it is true.
	 */
	private boolean isLoading = false ;
	private TextView mEmptyViewTips ;
	private ImageView mEmptyViewImg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bus = QuizUpApplication.getBus();
		if(mListAdapter == null) {
			mListAdapter = new FriendFeedListAdapter(getActivity());
		}
	}
	
	@Subscribe public void collectQuestion(CollectQuestionEvent event) {
		if(event != null && event.mFriendFeedInfo != null) {
			// Passes the event's entry to the adapter so the matching row reflects the change made
			// elsewhere.
			mListAdapter.updateFriendFeedInfo(event.mFriendFeedInfo);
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
		// Stops any audio playback when the screen is left.
		MediaRecorderAndPlayUtil.getInstance(getActivity()).stopPlayer();
		bus.unregister(this);
	}
	
	public void refreshAdapter() {
		if(mListAdapter != null) {
			mListAdapter.refreshAdapter();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.magazine_activity_fragment, null);
		initView(mView);
		return mView ;
	}
	private void initView(View v) {
		mListView = (XListView) v.findViewById(R.id.list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(mListAdapter);
		// Footer shown only after a refresh returns no items; it is added to and removed from the
		// list as results change.
		mEmptyFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_magazine_empty_view, null);
		mEmptyViewImg = (ImageView) mEmptyFooterView.findViewById(R.id.empty_view_img);
		mEmptyViewTips = (TextView) mEmptyFooterView.findViewById(R.id.empty_view_tips);
		mEmptyViewImg.setImageResource(R.drawable.icon_no_magazine);
		mEmptyViewTips.setText("暂无关注的杂志");
		// The first load runs as a refresh, so it starts from cursor "0".
		getMagazineFeedList(true);
	}
	
	private void getMagazineFeedList(boolean isRefresh) {
		isLoading = true;
		// Stored so onResponseSucceed knows whether to replace or append the page.
		this.isRefresh = isRefresh;
		AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/magazine/feed/list");
		if(this.isRefresh) {
			feedId = "0";
		}
		req.addBizParam("feedId", feedId);
		if(this.isRefresh) {
			// A refresh sends forward 1 and load-more sends 0; load-more is re-enabled here
			// because an earlier empty page turns it off.
			req.addBizParam("forward", 1 );
			mListView.setPullLoadEnable(true);
		} else {
			req.addBizParam("forward", 0 );
		}
		req.addBizParam("count", COUNT);
		doRequest(req, FriendFeedInfo[].class);
	}
	
	@Override
	public void onResponseSucceed(Response<FriendFeedInfo[]> result) {
		if(result.data != null && result.data.length > 0) {
			if(this.isRefresh) {
				mListAdapter.refreshData(Arrays.asList(result.data));
				mListView.removeFooterView(mEmptyFooterView);
			} else {
				mListAdapter.addData(Arrays.asList(result.data));
				mListView.removeFooterView(mEmptyFooterView);
			}
			// Advances the cursor: if a page ends with an item whose feedId is "57", the next
			// load-more sends feedId "57".
			feedId = result.data[result.data.length - 1].feedId ;
		} else {
			if(this.isRefresh) {
				mListAdapter.refreshData(new ArrayList<FriendFeedInfo>());
				// Removing before adding keeps the footer from being added twice after repeated
				// empty refreshes.
				mListView.removeFooterView(mEmptyFooterView);
				mListView.addFooterView(mEmptyFooterView);
			} else {
				mListAdapter.addData(new ArrayList<FriendFeedInfo>());
			}
			// An empty page means nothing more to load, so load-more stays off until the next
			// refresh.
			mListView.setPullLoadEnable(false);
		}
		isLoading = false;
		// Both indicators are stopped because either kind of pull may have started this request.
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
		if(!isLoading) {
			getMagazineFeedList(true);
		}
	}

	@Override
	public void onLoadMore() {
		if(!isLoading) {
			getMagazineFeedList(false);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 119 with RESULT_OK; the entry returned under "friends_feed"
		// replaces its row in the adapter.
		if(requestCode == 119 && Activity.RESULT_OK == resultCode) {
			FriendFeedInfo mFriendFeedInfo = (FriendFeedInfo) data.getSerializableExtra("friends_feed");
			if(mFriendFeedInfo != null) {
				mListAdapter.updateFriendFeedInfo(mFriendFeedInfo);
			}
		}
	}
}
