/*
 * Shows the challenge hall list and keeps it fresh. onResume fetches at once and starts a Handler
 * loop that fetches again every REFRESH_INTERVAL while the fragment is visible. onPause stops the
 * loop, and a pull-down triggers an extra fetch. Successful responses replace the adapter data,
 * and each ended response closes the pull-to-refresh spinner.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.HallListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.ChallengeInfo;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;

public class HallFragment extends QuizUpBaseFragment<ChallengeInfo[]> implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private final Logger LOG = Logger.getLogger(HallFragment.class);
	private PullToRefreshListView mListView;
	private HallListAdapter mHallListAdapter;
	/**
	 * 30 * 1000 = 30000 milliseconds between automatic fetches.
	 */
	public static final int REFRESH_INTERVAL = 30 * 1000;
	private Handler mRefreshRequestHanlder;
	/**
	 * Reschedules itself only while visible, so once the fragment is hidden the chain ends after
	 * one more tick even without onPause.
	 */
	private Runnable mRefreshRequestRunner = new Runnable() {

		@Override
		public void run() {
			if (isVisible()) {
				requestHallData();
				mRefreshRequestHanlder
						.postDelayed(mRefreshRequestRunner, REFRESH_INTERVAL);
			}
		}
	};

	@Override
	public void onResponseSucceed(Response<ChallengeInfo[]> result) {
		// A null payload, or a response that arrives after the fragment was hidden, leaves the
		// current list unchanged.
		if (isVisible() && result.data != null) {
			mHallListAdapter.setData(result.data);
		}
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		if (isVisible() && null != mListView) {
			mListView.onRefreshComplete();
		}
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.hall);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mListView = (PullToRefreshListView) inflater.inflate(R.layout.hall,
				null);
		mHallListAdapter = new HallListAdapter(getActivity());
		mListView.setAdapter(mHallListAdapter);
		mListView.setOnRefreshListener(this);
		return mListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new Handler is created on each resume, and onPause removes the runnable from this same
		// instance, so resume and pause must alternate.
		mRefreshRequestHanlder = new Handler();
		mRefreshRequestHanlder
				.postDelayed(mRefreshRequestRunner, REFRESH_INTERVAL);
		requestHallData();
	}

	@Override
	public void onPause() {
		super.onPause();
		mRefreshRequestHanlder.removeCallbacks(mRefreshRequestRunner);
	}

	private void requestHallData() {
		Request req = new AuthorizedRequest(getActivity(),
				"/dada/hall/challenge/list");
		doRequest(req, ChallengeInfo[].class);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestHallData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
