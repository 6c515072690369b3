/*
 * Shows the user's challenge history in a pull-to-refresh list with expandable rows, and swaps to
 * an empty-state layout when there is nothing to show. onResume, refreshData and pull-down all
 * call requestHistory, and the response callbacks choose between the list and the empty view.
 * Every outcome (success, failure or request error) ends the refresh spinner, but only while the
 * fragment is visible. Both pull gestures also log an analytics event.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.ChallengeListAdapter;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.ChallengeInfo;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;

import java.util.HashMap;

public class HistoryFragment extends QuizUpBaseFragment<ChallengeInfo[]>
		implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private final Logger LOG = Logger.getLogger(HistoryFragment.class);
	private PullToRefreshListView mHistoryListView;
	private View mRootView;
	private ChallengeListAdapter mChallengeListAdapter;
	private LinearLayout mHistoryEmptyView;

	@Override
	public void onResponseSucceed(Response<ChallengeInfo[]> result) {
		// Results that arrive after the fragment is hidden are dropped entirely, including the
		// spinner reset.
		if (isVisible()) {
			if (result.data != null) {
				mChallengeListAdapter.setData(result.data);
				LOG.d("onResponseSucceed111");
				// A non-empty array shows the list. An empty array or a null payload shows the
				// empty view instead; for example, length 0 hides the list and shows
				// mHistoryEmptyView.
				if (result.data.length > 0) {
					mHistoryListView.setVisibility(View.VISIBLE);
					mHistoryEmptyView.setVisibility(View.GONE);
				} else {
					mHistoryListView.setVisibility(View.GONE);
					mHistoryEmptyView.setVisibility(View.VISIBLE);
				}
			} else {
				// update empty view
				LOG.d("onResponseSucceed222");
				mHistoryListView.setVisibility(View.GONE);
				mHistoryEmptyView.setVisibility(View.VISIBLE);
			}
			mHistoryListView.onRefreshComplete();
		}
	}

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		super.onRequestError(errorCode, errorMessage);
		if (isVisible()) {
			mHistoryListView.onRefreshComplete();
		}
	}

	@Override
	public void onResponseFailure(Response<ChallengeInfo[]> result) {
		super.onResponseFailure(result);
		if (isVisible()) {
			mHistoryListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the request while detached, since getActivity would then return null for the
		// request.
		if (isAdded()) {
			requestHistory();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.history, null);
		mHistoryListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.history_lv_challenge_list);
		mHistoryEmptyView = (LinearLayout) mRootView
				.findViewById(R.id.history_lv_challenge_lyt_empty);
		mChallengeListAdapter = new ChallengeListAdapter(getActivity());
		mChallengeListAdapter.setAvatarBorderColor(getResources().getColor(
				R.color.bg_unviewed_result_blue));
		// Wraps the list adapter with the ids of each row's visible and collapsable regions. The
		// list receives the wrapper, while setData still goes to mChallengeListAdapter.
		DropdownAnimationListAdapter slideAdapter = new DropdownAnimationListAdapter(
				mChallengeListAdapter, R.id.challenge_item_visible_region,
				R.id.challenge_item_collapsable_region);
		mHistoryListView.setAdapter(slideAdapter);
		mHistoryListView.setOnRefreshListener(this);
		return mRootView;
	}

	private void requestHistory() {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/challenge/history");
		// Every history request sends the same forward=0 and count=100, so pull-up has no further
		// page to fetch.
		req.addBizParam("forward", 0);
		req.addBizParam("count", 100);
		doRequest(req, ChallengeInfo[].class);
	}

	public void refreshData() {
		requestHistory();
	};

	@Override
	public String getTitle(Context ctx) {
		// Returns an empty string while the fragment is detached.
		return isAdded() ? ctx.getString(R.string.history) : "";
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestHistory();
		// Both pull directions log the same event name and differ only in the EVENT_ARGUMENTS
		// value.
		HashMap<String, String> umengArgs = new HashMap<String, String>();
		umengArgs.put("EVENT_ARGUMENTS", "PullDownToRefresh");
		UmengUtils.onEvent(getActivity(),
				"EVENT_PULL_TO_REFRESH", umengArgs);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up only records the analytics event and sends no request.
		HashMap<String, String> umengArgs = new HashMap<String, String>();
		umengArgs.put("EVENT_ARGUMENTS", "PullUpToRefresh");
		UmengUtils.onEvent(getActivity(),
				"EVENT_PULL_TO_REFRESH", umengArgs);
	}

	@Override
	public void onClick(View v) {
	}
}
