/*
 * Shows a paged list of one user's questions, taken from one of three server lists (explain,
 * collection, or the plain question list), with the user named either by a numeric uid or by
 * uidStr. onCreate, onLoadMore and a RESULT_OK result for request 105 all run the same choice: the
 * signed-in user's own uid when uid or uidStr matches them, else uid, else uidStr. Each request
 * method sets isLoading and isRefresh and sends a cursor: qid for the plain list, explainTime for
 * the other two. onResponseSucceed then replaces or appends the adapter's rows and stores the last
 * item's qid and explainTime as the next cursor. Otto events and request-119 results replace one
 * question in place, and in profile-center mode a header's placeholder position drives the
 * activity's sticky view.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brireno.net.Response;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.QuestionListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.event.CollectQuestionEvent;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.quizup.ui.ProfileSignatureView;
import com.brireno.quizup.utils.MediaRecorderAndPlayUtil;
import com.brireno.ui.xlistview.XListView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ValidFragment")
public class ProfileQuestionFragment extends QuizUpBaseFragment<QuestionInfo[]>
		implements ObservableListView.Callbacks, XListView.IXListViewListener {

	private boolean isProfileCenter = false;
	private boolean isExplain = false;
	private boolean isFavorite = false;
	Bus bus;
	private int uid = 0;
	private String uidStr = "";
	/**
	 * Kept from the last request so onResponseSucceed knows whether to replace the rows or append
	 * to them.
	 */
	private boolean isRefresh = true;

	/**
	 * Cursor for the plain question list: reset to 0 on a refresh, then set from the last item of
	 * each non-empty page.
	 */
	private int qid = 0;
	/**
	 * Page size sent as "count" with every request.
	 */
	private static int COUNT = 10;
	private QuestionListAdapter mAdapter;
	private ObservableListView mListView;
	private View mEmptyFooterView;
	private View mHeaderView;
	private ProfileSignatureView mHeaderEmptyView;
	/**
	 * Cursor for the explain and collection lists, reset and advanced the same way as qid.
	 */
	private long explainTime = 0;
	private View mPlaceholderView;
	/**
	 * Set by each request method and cleared by every response callback, so onLoadMore cannot
	 * start a second request while one is pending.
	 */
	private boolean isLoading = false;

	public ProfileQuestionFragment() {

	}

	/**
	 * When true, initView adds the tall profile-center header as the first list row.
	 */
	public ProfileQuestionFragment(boolean isProfileCenter) {

		this.isProfileCenter = isProfileCenter;
	}

	/**
	 * 设置 是否是为了讲解拉去数据
	 */
	public void setExplain(boolean isExplainData) {
		this.isExplain = isExplainData;
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bus = QuizUpApplication.getBus();
		mAdapter = new QuestionListAdapter(getActivity());
		UserInfo mineInfo = BasicDataManager.getMineUserInfo(getActivity());
		// setUserInfo, setExplain and setFavorite must run before onCreate: with uid 0 and an
		// empty uidStr no request is sent, and isExplain is checked before isFavorite.
		if ((uid != 0 && uid == mineInfo.uid)
				|| (!uidStr.isEmpty() && uidStr.equals(mineInfo.uidStr))) {
			if (isExplain)
				getExplainQuestionList(mineInfo.uid, true);
			else if (isFavorite)
				getFavoriteQuestionList(mineInfo.uid, true);
			else
				getQuestionList(mineInfo.uid, true);
		} else if (uid != 0) {
			if (isExplain)
				getExplainQuestionList(uid, true);
			else if (isFavorite)
				getFavoriteQuestionList(uid, true);
			else
				getQuestionList(uid, true);
		} else if (uidStr != null && !uidStr.equals("")) {
			if (isExplain)
				getExplainQuestionListUidStr(uidStr, true);
			else if (isFavorite)
				getFavoriteQuestionListByUidStr(uidStr, true);
			else
				getQuestionListUidStrAsync(uidStr, true);
		}
	}

	/**
	 * 需要进行传入 对应用户的 uid 或者 uidStr
	 * 如果 uidStr 不为空，请传入 0
	 */
	public void setUserInfo(int uid, String uidStr) {
		this.uid = uid;
		this.uidStr = uidStr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_question_fragment, null);
		initView(view);
		mListView.setAdapter(mAdapter);
		bus.register(this);
		return view;
	}

	private void initView(View v) {
		mListView = (ObservableListView) v
				.findViewById(R.id.question_listlayout);
		// Pull-to-load is the only paging gesture, since onRefresh does nothing.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mListView.setCallbacks(this);
		// Inflated once and attached only when a first page comes back empty.
		mEmptyFooterView = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.profile_question_empty_view, null);

		if (isProfileCenter) {
			mHeaderView = LayoutInflater.from(getActivity()).inflate(
					R.layout.profile_center_header_view, null);
			mHeaderEmptyView = (ProfileSignatureView) mHeaderView
					.findViewById(R.id.profile_header_empty_view);

			/** 设置imagver页面的高度 **/
			DisplayMetrics dm = getResources().getDisplayMetrics();
			final int width = dm.widthPixels;
			// The header is 11/10 of the screen width tall, e.g. 1080 px wide gives 1188 px.
			int height = (int) (width * 11f / 10f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			mHeaderEmptyView.setLayoutParams(params);

			mPlaceholderView = mHeaderView.findViewById(R.id.placeholder);
			mListView.addHeaderView(mHeaderView);
			mListView.setHeaderView(mHeaderView);
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// A page is already in flight, so a second scroll to the bottom is ignored.
		if (isLoading) {
			return;
		}
		UserInfo mineInfo = BasicDataManager.getMineUserInfo(getActivity());
		// Same user choice as onCreate, but with isRefresh false so the stored cursor continues
		// the list.
		if ((uid != 0 && uid == mineInfo.uid)
				|| (!uidStr.isEmpty() && uidStr.equals(mineInfo.uidStr))) {
			if (isExplain)
				getExplainQuestionList(mineInfo.uid, false);
			else if (isFavorite)
				getFavoriteQuestionList(mineInfo.uid, false);
			else
				getQuestionList(mineInfo.uid, false);
		} else if (uid != 0) {
			if (isExplain)
				getExplainQuestionList(uid, false);
			else if (isFavorite)
				getFavoriteQuestionList(uid, false);
			else
				getQuestionList(uid, false);
		} else if (uidStr != null && !uidStr.equals("")) {
			if (isExplain)
				getExplainQuestionListUidStr(uidStr, false);
			else if (isFavorite)
				getFavoriteQuestionListByUidStr(uidStr, false);
			else
				getQuestionListUidStrAsync(uidStr, false);
		}
	}

	@Override
	public void onScrollChanged(int deltaY) {
		// Acts only when the host is ProfileCenterActivity showing item 1. The position is clamped
		// to at least minus the placeholder's top, e.g. deltaY -300 with top 200 gives -200.
		if (mPlaceholderView != null && getActivity() instanceof ProfileCenterActivity
				&& ((ProfileCenterActivity) getActivity()).getCurrentItem() == 1) {
			((ProfileCenterActivity) getActivity()).setStickyViewPosition(Math
					.max(deltaY, 0 - mPlaceholderView.getTop()));
		}
	}

	@Override
	public void onScrollTop() {
		if (mPlaceholderView != null && getActivity() instanceof ProfileCenterActivity
				&& ((ProfileCenterActivity) getActivity()).getCurrentItem() == 1) {
			((ProfileCenterActivity) getActivity())
					.setStickyViewPosition(-mPlaceholderView.getTop());
		}
	}

	/**
	 * Otto delivers this event only between register in onCreateView and unregister in onDestroyView.
	 */
	@Subscribe
	public void collectQuestion(CollectQuestionEvent paramEvent) {
		// Events without a question are dropped; otherwise the adapter swaps in the updated
		// question.
		if (paramEvent != null && paramEvent.mQuestion != null) {
			mAdapter.updateQuestion(paramEvent.mQuestion);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any audio still playing through the shared player when the fragment leaves the
		// screen.
		MediaRecorderAndPlayUtil.getInstance(getActivity()).stopPlayer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bus.unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request 105 reloads the list from the first page with the same user
		// choice as onCreate.
		if (requestCode == 105) {
			if (resultCode == Activity.RESULT_OK) {
				UserInfo mineInfo = BasicDataManager
						.getMineUserInfo(getActivity());
				if ((uid != 0 && uid == mineInfo.uid)
						|| (!uidStr.isEmpty() && uidStr.equals(mineInfo.uidStr))) {
					if (isExplain)
						getExplainQuestionList(mineInfo.uid, true);
					else if (isFavorite)
						getFavoriteQuestionList(mineInfo.uid, true);
					else
						getQuestionList(mineInfo.uid, true);
				} else if (uid != 0) {
					if (isExplain)
						getExplainQuestionList(uid, true);
					else if (isFavorite)
						getFavoriteQuestionList(uid, true);
					else
						getQuestionList(uid, true);
				} else if (uidStr != null && !uidStr.equals("")) {
					if (isExplain)
						getExplainQuestionListUidStr(uidStr, true);
					else if (isFavorite)
						getFavoriteQuestionListByUidStr(uidStr, true);
					else
						getQuestionListUidStrAsync(uidStr, true);
				}
			}
		} else if (requestCode == 119) {
			// Request 119 returns one question under "question_info", which replaces its row; a
			// null intent or extra changes nothing.
			if (data == null)
				return;
			QuestionInfo mQuestionInfo = (QuestionInfo) data
					.getSerializableExtra("question_info");
			if (null != mQuestionInfo)
				mAdapter.updateQuestion(mQuestionInfo);
		}
	}

	public void setListViewPosition(int position) {
		mAdapter.notifyDataSetChanged();
		// Position 2 counts header views as list rows.
		mListView.setSelectionFromTop(2, position);
	}

	@Override
	public void onResponseSucceed(Response<QuestionInfo[]> result) {// 加载数据的函数
		if (null != result.data && result.data.length > 0) {
			if (isRefresh) {
				// An earlier empty refresh may have added the footer and turned paging off, so a
				// non-empty first page undoes both.
				mListView.removeFooterView(mEmptyFooterView);
				mListView.setPullLoadEnable(true);
				mAdapter.refreshData(Arrays.asList(result.data));
			} else
				mAdapter.addData(Arrays.asList(result.data));
			// Both cursors are taken from the last row whatever list was asked for; each request
			// method reads only the one it needs.
			qid = result.data[result.data.length - 1].qid;
			explainTime = result.data[result.data.length - 1].explainTime;
		} else {
			// An empty page turns off pull-to-load until a non-empty first page turns it back on.
			// Only an empty first page also shows the empty-state footer.
			if (isRefresh) {
				mAdapter.refreshData(new ArrayList<QuestionInfo>());
				// Removing before adding keeps a single footer across repeated empty refreshes.
				mListView.removeFooterView(mEmptyFooterView);
				mListView.addFooterView(mEmptyFooterView);
			} else {
				mAdapter.addData(new ArrayList<QuestionInfo>());
			}
			mListView.setPullLoadEnable(false);
		}
		isLoading = false;
		// Ends the list's load-more state whether or not rows arrived.
		mListView.stopLoadMore();
	};

	@Override
	public void onResponseFailure(Response<QuestionInfo[]> result) {
		super.onResponseFailure(result);
		// Leaves the cursors as they were, so the next onLoadMore asks for the same page again.
		isLoading = false;
		mListView.stopLoadMore();
	};

	@Override
	public void onRequestError(int errorCode, String errorMessage) {
		super.onRequestError(errorCode, errorMessage);
		isLoading = false;
		mListView.stopLoadMore();
	};

	@Override
	public void onRequestCancelled() {
		super.onRequestCancelled();
		isLoading = false;
		mListView.stopLoadMore();
	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	@Override
	public void onDownMotionEvent() {

	}

	/**
	 * forward is 1 on a refresh and 0 on load-more, and a refresh resets qid to 0 so paging starts
	 * from the top.
	 */
	private void getQuestionList(int uid, boolean isRefresh) {
		AuthorizedRequest req = new AuthorizedRequest(this.getActivity(),
				"/dada/user/question/list");
		isLoading = true;
		// Stored in the field because onResponseSucceed reads it later, when the reply comes back.
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			qid = 0;
		}
		req.addBizParam("fid", uid);
		if (this.isRefresh)
			req.addBizParam("forward", 1);
		else
			req.addBizParam("forward", 0);
		req.addBizParam("count", COUNT);
		req.addBizParam("qid", qid);
		doRequest(req, QuestionInfo[].class);
	}

	/**
	 * Same parameters as getQuestionList, but against the collection list with explainTime as the
	 * cursor.
	 */
	private void getFavoriteQuestionList(int uid, boolean isRefresh) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/user/question/collection/list");
		isLoading = true;
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			explainTime = 0;
		}
		req.addBizParam("fid", uid);
		if (this.isRefresh)
			req.addBizParam("forward", 1);
		else
			req.addBizParam("forward", 0);
		req.addBizParam("count", COUNT);
		req.addBizParam("explainTime", explainTime);

		doRequest(req, QuestionInfo[].class);

	}

	/**
	 * Same as getFavoriteQuestionList, but names the user by "fidStr" instead of "fid".
	 */
	private void getFavoriteQuestionListByUidStr(String uidStr,
			boolean isRefresh) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/user/question/collection/list");
		isLoading = true;
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			explainTime = 0;
		}
		req.addBizParam("fidStr", uidStr);
		if (this.isRefresh)
			req.addBizParam("forward", 1);
		else
			req.addBizParam("forward", 0);
		req.addBizParam("count", COUNT);
		req.addBizParam("explainTime", explainTime);

		doRequest(req, QuestionInfo[].class);
	}

	/**
	 * 获取讲解数据
	 * 
	 * @param uid
	 * @param isRefresh
	 */
	private void getExplainQuestionList(int uid, boolean isRefresh) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/user/question/explain/list");
		// isLoading is raised before doRequest so that onLoadMore is blocked at once.
		isLoading = true;
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			explainTime = 0;
		}
		req.addBizParam("fid", uid);
		if (this.isRefresh)
			req.addBizParam("forward", 1);
		else
			req.addBizParam("forward", 0);
		req.addBizParam("count", COUNT);
		req.addBizParam("explainTime", explainTime);
		doRequest(req, QuestionInfo[].class);
	}

	/**
	 * Same as getQuestionList, but names the user by "fidStr" instead of "fid".
	 */
	private void getQuestionListUidStrAsync(String uidStr, boolean isRefresh) {
		AuthorizedRequest req = new AuthorizedRequest(this.getActivity(),
				"/dada/user/question/list");
		isLoading = true;
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			qid = 0;
		}
		req.addBizParam("fidStr", uidStr);
		if (this.isRefresh)
			req.addBizParam("forward", 1);
		else
			req.addBizParam("forward", 0);
		req.addBizParam("count", COUNT);
		req.addBizParam("qid", qid);
		doRequest(req, QuestionInfo[].class);
	}

	/**
	 * 获取讲解数据
	 * 
	 * @param uidStr
	 * @param isRefresh
	 */
	private void getExplainQuestionListUidStr(String uidStr, boolean isRefresh) {
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),
				"/dada/user/question/explain/list");
		// Like getExplainQuestionList, but sends the user as "fidStr".
		isLoading = true;
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			explainTime = 0;
		}
		req.addBizParam("fidStr", uidStr);
		if (this.isRefresh)
			req.addBizParam("forward", 1);
		else
			req.addBizParam("forward", 0);
		req.addBizParam("count", COUNT);
		req.addBizParam("explainTime", explainTime);
		doRequest(req, QuestionInfo[].class);
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * Only affects requests started after it, and has no effect while isExplain is set.
	 */
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

}
