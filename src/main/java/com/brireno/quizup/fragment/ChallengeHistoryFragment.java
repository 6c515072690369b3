/*
 * Shows the user's challenge history in a pull-to-refresh list, switching to an empty view when
 * there is nothing to show. History is fetched through the inherited doRequest on resume, after
 * login and on pull-down. Replies reach onResponseSucceed, which fills the adapter, while
 * handleResponse and onRequestError end the refresh animation. Replies that arrive while the
 * fragment is not visible leave the list untouched. Pull-up only records an analytics event.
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
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.ChallengeInfo;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshBase.OnRefreshListener2;
import com.brireno.ui.pull2refresh.PullToRefreshListView;

import java.util.HashMap;

public class ChallengeHistoryFragment extends BaseRequestFragment<ChallengeInfo[]> implements
		View.OnClickListener, OnRefreshListener2<ListView> {

	private final Logger logger = Logger.getLogger(ChallengeHistoryFragment.class);

	private View rootView;

	private PullToRefreshListView listView;
	private ChallengeListAdapter adapter;
	private LinearLayout emptyView;

	/**
	 * Sends count 100 and forward 0 as request parameters; the reply is parsed as ChallengeInfo[],
	 * matching this fragment's request type parameter.
	 */
	private void loadHistory() {
		TokenRequest request = new TokenRequest(getActivity(), "/dada/challenge/history");
		request.addBizParam("forward", 0);
		request.addBizParam("count", 100);
		doRequest(request, ChallengeInfo[].class);
	}

	@Override
	public final String getTitle(Context context) {
		// Returns an empty title while the fragment is not attached to an activity.
		if (this.isAdded()) {
			return context.getString(R.string.title_challenge_history);
		} else {
			return "";
		}
	}

	@Override
	public final void handleResponse(Response<ChallengeInfo[]> response) {
		super.handleResponse(response);
		// The refresh spinner is stopped only while the fragment is visible, since the list view
		// belongs to the created view.
		if (isVisible()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View view) {
		// do nothing
	}

	public final void onLoginSuccess() {
		loadHistory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_challenge_history, null);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_history);
		emptyView = (LinearLayout) rootView.findViewById(R.id.rl_challenge_empty);
		adapter = new ChallengeListAdapter(getActivity());
		adapter.setAvatarBorderColor(getResources().getColor(R.color.gray_medium));
		// the two ids are view ids used by the dropdown animation
		DropdownAnimationListAdapter wrapped = new DropdownAnimationListAdapter(adapter,
				2131361964, 2131361971);
		// The list holds the animation wrapper, while setData later goes to the inner adapter it
		// wraps.
		listView.setAdapter(wrapped);
		listView.setOnRefreshListener(this);

		return rootView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadHistory();
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("EVENT_ARGUMENTS", "PullDownToRefresh");
		AnalyticsUtil
				.trackEventWithParams(getActivity(), "EVENT_PULL_TO_REFRESH", args);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("EVENT_ARGUMENTS", "PullUpToRefresh");
		AnalyticsUtil
				.trackEventWithParams(getActivity(), "EVENT_PULL_TO_REFRESH", args);
	}

	@Override
	public void onRequestError(int statusCode, String message) {
		super.onRequestError(statusCode, message);
		if (isVisible()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onResponseSucceed(Object result) {
		Response<ChallengeInfo[]> r = (Response<ChallengeInfo[]>) result;
		// A reply for a hidden fragment is dropped, so the next resume or pull-down has to load
		// the history again.
		if (isVisible()) {
			if (null != r.data) {
				adapter.setData(r.data);
				logger.debug("onResponseSucceed111");
				// An empty array is treated like null data: the list is hidden and the empty view
				// shown. For example, two entries show the list and hide the empty view.
				if (r.data.length > 0) {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				logger.debug("onResponseSucceed222");
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

			// The refresh is also ended here, in addition to handleResponse.
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume while attached, so coming back to the screen fetches the history
		// again.
		if (this.isAdded()) {
			loadHistory();
		}
	}
}
