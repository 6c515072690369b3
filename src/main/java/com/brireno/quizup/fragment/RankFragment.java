/*
 * Shows a topic's leaderboard and lets the user switch its scope with four bottom radio buttons
 * (queryType 0 country, 1 city, 2 school, 3 friends) and its period with two header buttons
 * (viewType 2 today, 0 overall). onCreateView wires the buttons, then after a 200 ms delay loads
 * the user and friend list, checks the starting buttons and calls requestRankData. The reply
 * reaches onResponseSucceed, which passes it to dealWithData to build the list rows. Buttons
 * checked from code have isUserPerformClick cleared first, so onCheckedChanged returns early and
 * only the explicit request is sent. The last reply is kept so requestUploadRankSnapshot can post
 * it as JSON.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.RankListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Rank;
import com.brireno.quizup.data.RankDataLists;
import com.brireno.quizup.data.RankSimpleInfo;
import com.brireno.quizup.data.RankUploadInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.views.GravitableRadioButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RankFragment extends QuizUpBaseFragment<RankDataLists> implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private final Logger LOG = Logger.getLogger(RankFragment.class);

	/**
	 * 数据源：topic对象
	 */
	Topic mTopic;

	/**
	 * 服务器返回的数据
	 */
	private RankDataLists mRankDataLists;

	/**
	 * 此fragment对应的rootView
	 */
	View mRootView;

	/**
	 * 显示排名列表的listView
	 */
	ListView rankListView;

	/**
	 * 显示“没有找到排名”消息的view
	 */
	LinearLayout noRankTipView;

	/**
	 * 显示“排名列表”adapter
	 */
	RankListAdapter rankAdapter;

	/**
	 * Center view of the header bar, inflated from the switch-button layout, which holds the today
	 * and overall buttons.
	 */
	View header;

	/**
	 * 标题栏左边按钮
	 */
	GravitableRadioButton headerBtnLeft;

	/**
	 * 标题栏右边按钮
	 */
	GravitableRadioButton headerBtnRight;

	/**
	 * 中国排名 radio按钮
	 */
	GravitableRadioButton radioBtnChina;

	/**
	 * 城市排名 radio按钮
	 */
	GravitableRadioButton radioBtnCity;

	/**
	 * 学校排名 radio按钮
	 */
	GravitableRadioButton radioBtnSchool;

	/**
	 * 好友排名 radio按钮
	 */
	GravitableRadioButton radioBtnFriend;

	/**
	 * 请求参数，用于所有请求。queryType的取值在0到3之间。含义：0（中国）、1（城市）、2（学校）、3（好友）
	 */
	int queryType;

	/**
	 * 请求参数，用于所有请求。含义：0（总榜）、2（日榜）
	 */
	int viewType;

	/**
	 * 该用户是否有好友
	 */
	boolean hasFriend = false;

	/**
	 * myRank在listView中的位置
	 */
	int minePositionInListView = 0;

	/**
	 * 用户自己的排名
	 */
	public int mMyRankPosition = 0;

	/**
	 * 用户自己的信息，用来从rankList中找到用户自己的项，并做相应标记
	 */
	UserInfo mUserInfo;

	/**
	 * 该用户的好友id列表
	 */
	HashSet<Integer> friendIds;

	/**
	 * Filled by the delayed setup task in onCreateView; friendIds is built from it only when it is
	 * non-empty, otherwise friendIds stays null and hasFriend stays false.
	 */
	List<UserInfo> friendsList;

	/**
	 * 非-1时按bottom_tab和time_tab初始化选中的标签
	 */
	int bottom_tab = -1;
	/**
	 * A value of 1 selects the overall header button; any other value, -1 included, selects today.
	 * Only read when bottom_tab is not -1.
	 */
	int time_tab = -1;

	/**
	 * Must be called before the delayed setup task runs about 200 ms after onCreateView, because
	 * requestRankData sends nothing while mTopic is null; dealWithData also reads mTopic.name for
	 * the title row.
	 */
	public void setTopic(Topic mTopic) {
		this.mTopic = mTopic;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Both tabs fall back to -1 when their key is absent, which makes the setup task use the
		// city and today defaults.
		bottom_tab = bundle.getInt("bottom_tab", -1);
		time_tab = bundle.getInt("time_tab", -1);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.rank, null);
		LOG.d("onCreateView");
		noRankTipView = (LinearLayout) mRootView.findViewById(R.id.rank_layout_norank);
		rankListView = (ListView) mRootView.findViewById(R.id.rank_listview);
		radioBtnChina = (GravitableRadioButton) mRootView.findViewById(R.id.rank_radiobutton_china);
		radioBtnChina.setOnCheckedChangeListener(this);
		radioBtnCity = (GravitableRadioButton) mRootView.findViewById(R.id.rank_radiobutton_city);
		radioBtnCity.setOnCheckedChangeListener(this);
		radioBtnSchool = (GravitableRadioButton) mRootView.findViewById(R.id.rank_radiobutton_school);
		radioBtnSchool.setOnCheckedChangeListener(this);
		radioBtnFriend = (GravitableRadioButton) mRootView.findViewById(R.id.rank_radiobutton_friend);
		radioBtnFriend.setOnCheckedChangeListener(this);
		mAutoSetTitle = false;
		header = this.setHeaderBarCenterView(R.layout.header_bar_switch_buttons);
		headerBtnLeft = (GravitableRadioButton) header.findViewById(R.id.header_bar_btn_left);
		headerBtnLeft.setOnCheckedChangeListener(this);
		headerBtnRight = (GravitableRadioButton) header.findViewById(R.id.header_bar_btn_right);
		headerBtnRight.setOnCheckedChangeListener(this);
		// Deferred by 200 ms on the current thread's Handler; the user info loaded here must be in
		// place before any reply reaches dealWithData, which reads mUserInfo.uid.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mUserInfo = BasicDataManager.getMineUserInfo(getActivity());
				friendsList = BasicDataManager.getFriendsList(getActivity());
				if ((friendsList != null) && friendsList.size() > 0) {
					hasFriend = true;
					friendIds = new HashSet<Integer>();
					for (UserInfo user : friendsList) {
						friendIds.add(user.uid);
					}
				}

				// With no bottom_tab argument the default is city scope and today's board
				// (queryType 1, viewType 2); otherwise initChecked chooses from the arguments.
				if (bottom_tab == -1) {
					// Cleared before setChecked so onCheckedChanged returns early instead of
					// sending its own request; the single request goes out below.
					radioBtnCity.isUserPerformClick = false;
					radioBtnCity.setChecked(true);
					headerBtnLeft.isUserPerformClick = false;
					headerBtnLeft.setChecked(true);
					queryType = 1;
					viewType = 2;
					requestRankData(queryType, viewType);
				} else {
					initChecked();
				}
			}
		}, 200);

		return mRootView;
	}
	
	@Override
	public void onResume() {
		// Cleared before super.onResume so the base class already sees it false while resuming,
		// leaving the header center to the switch buttons.
		mAutoSetTitle = false;
		super.onResume();
		mRootView.setBackgroundColor(getResources().getColor(R.color.bg_main_dark_purple));
	}

	/**
	 * Maps bottom_tab 0 to city (1), 1 to country (0), 2 to school (2) and 3 to friends (3); any
	 * other value leaves queryType and the radio buttons as they are. For example bottom_tab 2
	 * with time_tab 1 requests queryType 2 with viewType 0.
	 */
	private void initChecked() {
		switch (bottom_tab) {
		case 0:
			radioBtnCity.isUserPerformClick = false;
			radioBtnCity.setChecked(true);
			queryType = 1;
			break;
		case 1:
			radioBtnChina.isUserPerformClick = false;
			radioBtnChina.setChecked(true);
			queryType = 0;
			break;
		case 2:
			radioBtnSchool.isUserPerformClick = false;
			radioBtnSchool.setChecked(true);
			queryType = 2;
			break;
		case 3:
			radioBtnFriend.isUserPerformClick = false;
			radioBtnFriend.setChecked(true);
			queryType = 3;
			break;
		default:
			break;
		}
		if (time_tab == 1) {
			headerBtnRight.isUserPerformClick = false;
			headerBtnRight.setChecked(true);
			viewType = 0;
		} else {
			headerBtnLeft.isUserPerformClick = false;
			headerBtnLeft.setChecked(true);
			viewType = 2;
		}
		requestRankData(queryType, viewType);
	}

	@Override
	public void onResponseSucceed(Response<RankDataLists> result) {
		// Replies arriving after the fragment is hidden or detached are dropped, since
		// dealWithData touches views and resources.
		if (!isVisible()) {
			return;
		}
		if (getActivity() == null) {
			return;
		}
		dealWithData(result.data);
	}

	/**
	 * 对返回的rankList以及相关的情况进行处理，在listView中显示rankList
	 * 
	 * @param data
	 */
	public void dealWithData(RankDataLists data) {
		// Kept even when it holds no top entries, so requestUploadRankSnapshot makes its own
		// emptiness check.
		mRankDataLists = data;
		Rank[] topRankList = data.topRankArray;
		Rank[] myRankList = data.myRankArray;
		// Rows are built as a title row (itemType 0) with the topic name, then each top entry
		// (itemType 1), then, only when the user is not among the top entries and myRankArray is
		// non-empty, a separator row (itemType 2) followed by the user's own entries.
		if ((topRankList != null) && (topRankList.length > 0)) {
			rankListView.setVisibility(View.VISIBLE);
			noRankTipView.setVisibility(View.GONE);
			ArrayList<Rank> rankList = new ArrayList<Rank>();
			int mUid = mUserInfo.uid;
			boolean isMineInTop = false;
			// Column widths start at 2 characters for city and 4 for school and grow to the
			// longest non-empty value in either array; for example cities of length 3 and 5 give a
			// width of 5.
			int cityMaxLength = 2;
			int schoolMaxLength = 4;
			Rank headRank = new Rank();
			headRank.itemType = 0;// 第一项是表头
			headRank.headerTitle = mTopic.name;
			rankList.add(headRank);
			for (Rank rank : topRankList) {
				// userType is 0 for the user, 1 for a friend and 2 for anyone else; the self check
				// runs after the friend check, so it wins.
				rank.userType = 2; // 默认为其他陌生人
				rank.itemType = 1;
				if (hasFriend && (friendIds != null) && friendIds.contains(rank.uid)) {
					rank.userType = 1;
				}
				if (mUid == rank.uid) {
					isMineInTop = true;
					rank.userType = 0;
					// Taken before the entry is added, so it is the entry's row index; the title
					// row at index 0 makes the first top entry 1.
					minePositionInListView = rankList.size();
					mMyRankPosition = rank.rank;
				}

				if (!TextUtils.isEmpty(rank.city) && (rank.city.length() > cityMaxLength)) {
					cityMaxLength = rank.city.length();
				}
				if (!TextUtils.isEmpty(rank.school) && (rank.school.length() > schoolMaxLength)) {
					schoolMaxLength = rank.school.length();
				}
				rankList.add(rank);
			}
			// Skipped when the user already appears in the top list, so the user is never shown
			// twice.
			if (!isMineInTop && (myRankList != null) && (myRankList.length > 0)) {
				Rank decollatorRank = new Rank();
				decollatorRank.itemType = 2; // 将top100和myrank分别标出
				decollatorRank.headerTitle = getResources().getString(R.string.rank_your_position);
				rankList.add(decollatorRank);
				for (Rank rank : myRankList) {
					rank.userType = 2; // 默认为其他陌生人
					rank.itemType = 1;
					if (hasFriend && (friendIds != null) && friendIds.contains(rank.uid)) {
						rank.userType = 1;
					}
					if (mUid == rank.uid) {
						rank.userType = 0;
						minePositionInListView = rankList.size();
						mMyRankPosition = rank.rank;
					}
					if (!TextUtils.isEmpty(rank.city) && (rank.city.length() > cityMaxLength)) {
						cityMaxLength = rank.city.length();
					}
					if (!TextUtils.isEmpty(rank.school) && (rank.school.length() > schoolMaxLength)) {
						schoolMaxLength = rank.school.length();
					}
					rankList.add(rank);
				}
			}

			// A new adapter is built for each reply and given the current queryType and viewType,
			// so rows render for the scope and period on screen.
			rankAdapter = new RankListAdapter(getActivity(), cityMaxLength, schoolMaxLength, queryType, this);
			rankAdapter.viewType = viewType;
			rankAdapter.setData(rankList);
			rankListView.setAdapter(rankAdapter);
		} else {
			LOG.i("topRank == null");
			// An empty or missing top list hides the list and shows the no-rank tip instead.
			rankListView.setVisibility(View.GONE);
			noRankTipView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDisplay() {
	}

	/**
	 * Sends nothing without an activity or topic; otherwise posts tid, queryType and viewType,
	 * with RankDataLists given to doRequest as the reply type.
	 */
	public void requestRankData(int queryType, int viewType) {
		if ((getActivity() == null) || (mTopic == null)) {
			return;
		}
		AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/game/rank");
		req.addBizParam("tid", mTopic.tid);
		req.addBizParam("queryType", queryType);
		req.addBizParam("viewType", viewType);
		LOG.i("请求：tid=" + mTopic.tid + "  qType=" + queryType + "  vType=" + viewType);
		doRequest(req, RankDataLists.class);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		GravitableRadioButton radioButton = (GravitableRadioButton) buttonView;
		// Only taps by the user pass; buttons checked from code had isUserPerformClick cleared.
		// Unchecked events are ignored too, so each switch sends one request, from the newly
		// checked button.
		if ((buttonView == null) || !radioButton.isUserPerformClick) {
			return;
		}

		// Picking a scope resets the period to today and checks the left header button silently; a
		// header button changes only viewType and keeps the current scope.
		if (isChecked) {
			if (buttonView.getId() == R.id.rank_radiobutton_china) {// 点击的是国家排名
				queryType = 0;
				viewType = 2;// 国家日排行
				headerBtnLeft.isUserPerformClick = false;
				headerBtnLeft.setChecked(true);
			} else if (buttonView.getId() == R.id.rank_radiobutton_city) {// 城市排名
				queryType = 1;
				viewType = 2;// 城市日排行
				headerBtnLeft.isUserPerformClick = false;
				headerBtnLeft.setChecked(true);
			} else if (buttonView.getId() == R.id.rank_radiobutton_school) {// 学校排名
				queryType = 2;
				viewType = 2;// 学校日排行
				headerBtnLeft.isUserPerformClick = false;
				headerBtnLeft.setChecked(true);
			} else if (buttonView.getId() == R.id.rank_radiobutton_friend) {// 好友排名
				queryType = 3;
				viewType = 2;// 朋友日排行
				headerBtnLeft.isUserPerformClick = false;
				headerBtnLeft.setChecked(true);
			} else if (buttonView.getId() == R.id.header_bar_btn_left) {// 今日排行
				viewType = 2;
			} else if (buttonView.getId() == R.id.header_bar_btn_right) {// 总排行
				viewType = 0;
			}
			LOG.i("onCheckedChanged:" + buttonView.getId());
			requestRankData(queryType, viewType);
		}
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.ranking);
	}

	@Override
	public boolean isShowLoadingInCenter() {
		return true;
	}

	@Override
	public boolean isShowLoadingInHeaderBar() {
		return false;
	}

	/**
	 * Returns the list view's drawing cache as a bitmap, or null when there is no list view; the
	 * cache is left enabled after the call.
	 */
	public Bitmap getRankListDrawingBitmap() {
		Bitmap listBmp = null;
		if (rankListView != null) {
			rankListView.setDrawingCacheEnabled(true);
			rankListView.buildDrawingCache();
			listBmp = rankListView.getDrawingCache();
		}
		return listBmp;
	}

	/**
	 * Returns without sending when no top entries were received. Only the top entries are copied
	 * into RankSimpleInfo, not the user's own entries from myRankArray; mMyRankPosition is the
	 * rank number dealWithData set when it found the user.
	 */
	public void requestUploadRankSnapshot(SimpleRequestCallback<String> callback, int rankType) {
		if ((mRankDataLists == null) || (mRankDataLists.topRankArray == null)
				|| (mRankDataLists.topRankArray.length <= 0)) {
			return;
		}
		RankSimpleInfo[] rankInfoArray4Upload = new RankSimpleInfo[mRankDataLists.topRankArray.length];
		for (int i = 0; i < rankInfoArray4Upload.length; i++) {
			Rank r = mRankDataLists.topRankArray[i];
			RankSimpleInfo rs = new RankSimpleInfo();
			rs.uid = r.uid;
			rs.city = r.city;
			rs.level = r.level;
			rs.rank = r.rank;
			rs.school = r.school;
			rs.score = r.score;
			rankInfoArray4Upload[i] = rs;
		}
		RankUploadInfo uploadInfo = new RankUploadInfo();
		uploadInfo.myRankPosition = mMyRankPosition;
		uploadInfo.queryType = queryType;
		uploadInfo.viewType = viewType;
		uploadInfo.rankArray = rankInfoArray4Upload;
		uploadInfo.rankType = rankType;
		uploadInfo.tid = mTopic.tid;
		// The whole snapshot goes as one JSON string in the userRank parameter, and the given
		// callback receives the String reply.
		String json = new Gson().toJson(uploadInfo);

		Request req = new AuthorizedRequest(getActivity(), "/dada/user/rank/put");
		req.addBizParam("userRank", json);
		doRequest(req, String.class, callback);
	}
}
