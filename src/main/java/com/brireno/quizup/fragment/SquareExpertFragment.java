/*
 * Shows a paged list of recommended experts, kept in a list owned by the AppCacheDataManager
 * singleton so loaded pages can be reused when the fragment is created again. The first load waits
 * until the fragment becomes visible to the user. Pull-to-refresh clears the list and starts from
 * the beginning, and load-more asks for the next page after the uid of the last entry. isLoading
 * keeps more than one request from running at a time, and it is cleared on success, on error and
 * at response end.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.SquareExpertListAdapter;
import com.brireno.quizup.app.AppCacheDataManager;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.ExpertRecommentModel;
import com.brireno.ui.xlistview.XListView;

import java.util.Arrays;

public class SquareExpertFragment extends QuizUpBaseFragment<ExpertRecommentModel[]>
		implements XListView.IXListViewListener {
	public Logger LOG = Logger.getLogger(SquareExpertFragment.class);

	private XListView mListView;
	private SquareExpertListAdapter mAdapter;
	private AppCacheDataManager mDataManager;

	/**
	 * Paging cursor sent as fid: the uid of the last expert held. For example, after a 10-item
	 * page whose last user has uid 57, the next request asks for entries after 57.
	 */
	private int lastUid = 0;
	private int forward = 0;
	private int requestCount = 10;
	/**
	 * Makes the visibility-triggered load run only the first time this fragment is shown.
	 */
	private boolean first = true;
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDataManager = AppCacheDataManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.square_expert_main_layout, null);
		mListView = (XListView) mView.findViewById(R.id.expert_listview);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mAdapter = new SquareExpertListAdapter(getActivity(),
				mDataManager.listRecommendExpert);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		return mView;
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is also required, so a hint that arrives before the view exists does not
		// trigger a load and does not use up the first flag.
		if (isVisibleToUser && isVisible() && first) {
			first = false;
			refreshData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void requestExpertList() {
		if(!isLoading){
			AuthorizedRequest req = new AuthorizedRequest(getActivity(),
					"/dada/square/daren");
			req.addBizParam("fid", lastUid);
			req.addBizParam("forward", forward);
			req.addBizParam("count", requestCount);
			this.doRequest(req, ExpertRecommentModel[].class);
			isLoading = true;
		}
	}

	@Override
	public void onResponseSucceed(Response<ExpertRecommentModel[]> result) {
		isLoading = false;
		// An empty page appends nothing and leaves the cursor alone. refreshData runs only after
		// items were added, so the list is then non-empty and it cannot start another request from
		// here.
		if (result.result == 0 && result.data != null && result.data.length > 0) {
			lastUid = result.data[result.data.length - 1].user.uid;
			mDataManager.listRecommendExpert.addAll(Arrays.asList(result.data));
			refreshData();
		}
	}

	private void refreshData() {
		// Cached entries are shown directly and the cursor is moved to their last uid; the network
		// is asked only when the shared list is empty.
		if (mDataManager.listRecommendExpert.size() > 0) {
			lastUid = mDataManager.listRecommendExpert.get(
					mDataManager.listRecommendExpert.size() - 1).user.uid;
			mAdapter.refreshData(mDataManager.listRecommendExpert);
		} else {
			requestExpertList();
		}
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		// Clears the loading flag and stops both pull indicators whatever the outcome, so the list
		// view never stays stuck in a loading state.
		isLoading = false;
		refreshComplete();
	}
	
	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		super.onRequestError(errorCode, errorMessage);
		isLoading = false;
	}
	
	@Override
	public void onRefresh() {
		// While a request is running, a refresh is refused and its indicator is stopped at once,
		// leaving the running page to finish.
		if (isLoading) {
			mListView.stopRefresh();
			return;
		}
		reset();
		requestExpertList();
	}

	@Override
	public void onLoadMore() {
		requestExpertList();
	}

	private void reset() {
		// Resetting the cursor to 0 and clearing the shared list makes the next request start over
		// from the first page.
		lastUid = 0;
		if (mDataManager.listRecommendExpert.size() > 0) {
			mDataManager.listRecommendExpert.clear();
		}
	}

	private void refreshComplete() {
		// The response can come back before onCreateView has set the list view, so the indicators
		// are stopped only when it exists.
		if (mListView != null) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
		}
	}
}
