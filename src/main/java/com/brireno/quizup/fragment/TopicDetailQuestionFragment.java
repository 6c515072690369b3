/*
 * Shows a topic's questions in one list under three categories: new, good and bad, where good and
 * bad are each read in "new" or "hot" order. Each of the five category/order combinations has its
 * own cached list and its own paging cursor. refreshData binds a cached list to the adapter, or
 * fetches the first page when that list is empty. A bottom touch-fling-idle gesture fetches the
 * next page, and each successful page appends, updates the cursor and calls refreshData again.
 * Scrolling also reports the header offset to the activity's listener and shows a back-to-top
 * button, which a one-second Timer countdown fades out.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.adapter.QuestionListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 题库列表展示界面
 */
@SuppressLint("ValidFragment")
public class TopicDetailQuestionFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener, AbsListView.OnScrollListener {

	private Logger LOG = Logger.getLogger(TopicDetailQuestionFragment.class);
	/**
	 * Needed by every request method; while it is null (no-arg constructor with no setTopic call)
	 * requests are silently skipped.
	 */
	private Topic mTopic;
	private TopicDetailActivity.FragmentScrollListener mListener;

	private ListView mListView;
	private RelativeLayout mRefreshLayout;
	private ImageView mRefreshIV;
	private QuestionListAdapter mAdapter;
	private View mHeaderView;
	private TextView mFooterView;
	/**
	 * Spacer inside the list header; its height comes from setHeaderHeight.
	 */
	private View mNullWhiteLayout;

	/**
	 * Shows the current category's label, while the button for that category is hidden among the
	 * three below.
	 */
	private Button mCurrBtn;
	private View mNewBtn, mGoodBtn, mBadBtn;

	/**
	 * Caches that are only ever appended to by their request method or cleared by resetData; an
	 * empty cache is what makes refreshData fetch instead of bind.
	 */
	private List<QuestionInfo> questionNewList = new ArrayList<QuestionInfo>();
	private List<QuestionInfo> questionGoodNewList = new ArrayList<QuestionInfo>();
	private List<QuestionInfo> questionGoodHotList = new ArrayList<QuestionInfo>();
	private List<QuestionInfo> questionBadNewList = new ArrayList<QuestionInfo>();
	private List<QuestionInfo> questionBadHotList = new ArrayList<QuestionInfo>();

	/**
	 * Paging cursors holding the qid of the last item received: index 0 good-new, 1 good-hot, 2
	 * bad-new, 3 bad-hot, 4 new.
	 */
	private int[] lastQid = new int[5];
	private int forward = 0; // 请求方向
	/**
	 * Page size sent with every request.
	 */
	private int requestCount = 10;
	/**
	 * Secondary cursors taken from the last item of the latest page: lastUpTime for good-new,
	 * lastDownTime for bad-new, upCount for good-hot, downCount for bad-hot; resetData sets the
	 * current one back to 0.
	 */
	private long lastUpTime;
	private long lastDownTime;
	private int upCount;
	private int downCount;

	Timer refreshTimer = new Timer(true);
	/**
	 * Back-to-top countdown in timer ticks. Scrolling or tapping sets it to 3, and each tick
	 * decrements it, hiding the button on the tick that sees 0. With 3, the ticks see 3, 2, 1, 0,
	 * so the button hides on the fourth tick. It then runs negative, so it hides only once.
	 */
	int count = -1;
	/**
	 * Kept so a height given before the views exist can be applied in onCreateView.
	 */
	private int mHeight = 0;

	ListType currList = ListType.LIST_NEW;
	RankType currTypeByGood = RankType.RANK_NEW;
	RankType currTypeByBad = RankType.RANK_HOT;

	public TopicDetailQuestionFragment() {

	}

	public TopicDetailQuestionFragment(Topic t) {
		this.mTopic = t;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshTimer = new Timer(true);
		// First tick after 1 s, then one tick per second until onDestroy cancels the timer.
		refreshTimer.schedule(refreshTask, 1000, 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topic_detail_question_layout, null);
		mListView = (ListView) view.findViewById(R.id.topic_detail_question_listview);
		mRefreshLayout = (RelativeLayout) view.findViewById(R.id.rank_refresh_to_top_layout);
		mRefreshIV = (ImageView) view.findViewById(R.id.rank_refresh_to_top_iv);
		// Hidden until a scroll or a tap shows it.
		mRefreshLayout.setVisibility(View.GONE);

		mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_detail_question_header_layout, null);
		mNullWhiteLayout = mHeaderView.findViewById(R.id.null_white_layout);

		mCurrBtn = (Button) mHeaderView.findViewById(R.id.question_currcent_type_btn);
		mNewBtn = mHeaderView.findViewById(R.id.question_new_btn);
		mGoodBtn = mHeaderView.findViewById(R.id.question_good_btn);
		mBadBtn = mHeaderView.findViewById(R.id.question_bad_btn);

		// The footer is built in code and doubles as the load-more status label that
		// onScrollStateChanged and onRefreshConplete rewrite.
		mFooterView = new TextView(getActivity());
		mFooterView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mFooterView.setHeight(DeviceUtils.dip2px(getActivity(), 30));
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setText("查看更多");
		mFooterView.setTextColor(Color.WHITE);

		// Header and footer are added before setAdapter, which older ListView versions require for
		// addHeaderView.
		mListView.addHeaderView(mHeaderView);
		mListView.addFooterView(mFooterView);

		mAdapter = new QuestionListAdapter(getActivity());
		mAdapter.setFromWhere("question_new_rank");
		mAdapter.setParams(QuestionListAdapter.LoadType.TopicDetailQuestionList, 0);
		mAdapter.setBackgroundColor(Color.parseColor("#00000000"));
		// Starts bound to the good-new cache; onResume then re-binds the list for currList.
		mAdapter.refreshData(questionGoodNewList);
		mListView.setAdapter(mAdapter);

		mRefreshLayout.setOnClickListener(this);
		mListView.setOnScrollListener(this);
		// 题库按钮监听
		mNewBtn.setOnClickListener(this);
		mGoodBtn.setOnClickListener(this);
		mBadBtn.setOnClickListener(this);

		// Applies a height stored by an earlier setHeaderHeight call.
		setHeaderHeight(mHeight);// 请求数据前给予高度
		return view;
	}

	/**
	 * Aligns the list with an outer scroll position. Below maxY, the header row is pinned at maxY
	 * only if its top sits lower than maxY; otherwise it is placed at scrollY. With maxY=300 and
	 * scrollY=500, the header row's top goes to 500.
	 */
	public void setScroll(int scrollY, int maxY) {
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
		if (mListView != null) {
			if (scrollY < maxY) {
				if (mHeaderView.getTop() > maxY)
					mListView.setSelectionFromTop(0, maxY);
			} else {
				mListView.setSelectionFromTop(0, scrollY);
			}
		}
	}

	public void setTopic(Topic t) {
		this.mTopic = t;
	}

	/**
	 * Safe to call before onCreateView: the value is kept in mHeight and applied once the spacer
	 * exists.
	 */
	public void setHeaderHeight(int height) {
		mHeight = height;
		if (null != mNullWhiteLayout) {
			android.view.ViewGroup.LayoutParams lp = mNullWhiteLayout.getLayoutParams();
			lp.height = height;
			mNullWhiteLayout.setLayoutParams(lp);
		}
	}

	public void setScrollListener(TopicDetailActivity.FragmentScrollListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.d("----->  onResume <------");
		switch (currList) {
		case LIST_GOOD:
			onClick(mGoodBtn);
			break;
		case LIST_BAD:
			onClick(mBadBtn);
			break;
		case LIST_NEW:
			onClick(mNewBtn);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshTimer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rank_refresh_to_top_layout:
			refreshScrollToTop();
			break;
		case R.id.question_new_btn:
			currList = ListType.LIST_NEW;
			mCurrBtn.setText("新题");
			mNewBtn.setVisibility(View.GONE);
			if (!mGoodBtn.isShown()) {
				mGoodBtn.setVisibility(View.VISIBLE);
				displayViewToAnimation(mCurrBtn);
			}
			if (!mBadBtn.isShown()) {
				mBadBtn.setVisibility(View.VISIBLE);
				displayViewToAnimation(mCurrBtn);
			}
			refreshData();
			break;
		case R.id.question_good_btn:
			currList = ListType.LIST_GOOD;
			mCurrBtn.setText("精华题");
			mGoodBtn.setVisibility(View.GONE);
			if (!mNewBtn.isShown()) {
				mNewBtn.setVisibility(View.VISIBLE);
				displayViewToAnimation(mCurrBtn);
			}
			if (!mBadBtn.isShown()) {
				mBadBtn.setVisibility(View.VISIBLE);
				displayViewToAnimation(mCurrBtn);
			}
			refreshData();
			break;
		case R.id.question_bad_btn:
			currList = ListType.LIST_BAD;
			mCurrBtn.setText("天坑题");
			mBadBtn.setVisibility(View.GONE);
			if (!mNewBtn.isShown()) {
				mNewBtn.setVisibility(View.VISIBLE);
				displayViewToAnimation(mCurrBtn);
			}
			if (!mGoodBtn.isShown()) {
				mGoodBtn.setVisibility(View.VISIBLE);
				displayViewToAnimation(mCurrBtn);
			}
			refreshData();
			break;
		}
	}

	/**
	 * Runs a 500 ms set that fades from 1 to 0 while scaling from 0.2 to 1 about the view's
	 * centre; with no fillAfter, the view returns to its normal look when the set ends.
	 */
	private void displayViewToAnimation(View v) {
		AnimationSet as = new AnimationSet(true);
		as.setDuration(500);

		AlphaAnimation alphaAnima = new AlphaAnimation(1f, 0f);
		as.addAnimation(alphaAnima);

		ScaleAnimation scaleAnima = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		as.addAnimation(scaleAnima);

		v.startAnimation(as);
	}

	/**
	 * Runs on the Timer's background thread, so it only checks the countdown; hideRefreshView
	 * posts the animation to the UI thread.
	 */
	TimerTask refreshTask = new TimerTask() {
		@Override
		public void run() {
			if (count == 0) {
				hideRefreshView();
			}
			count--;
		}
	};

	/**
	 * 返回顶部按钮做渐变消失处理
	 */
	private void hideRefreshView() {
		// One-second fade; the layout is set to GONE only when the fade ends, so a clearAnimation
		// from a scroll or tap cancels the hide.
		Animation anima = new AlphaAnimation(1, 0);
		anima.setDuration(1000);
		anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mRefreshLayout.setVisibility(View.GONE);
			}
		});
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.startAnimation(anima);
			}
		});
	}

	/**
	 * 回到顶部后增加转动和刷新数据行为
	 */
	private void refreshScrollToTop() {
		// Holding the countdown at 3 keeps the button from fading while it spins, and
		// clearAnimation stops any fade already running.
		count = 3;
		mRefreshLayout.clearAnimation();
		mRefreshLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_360_center_repeat_one_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Setting count to 0 makes the next tick hide the button. resetData clears only
				// the current list and its cursor before refreshData fetches its first page again.
				count = 0;
				resetData();
				refreshData();
			}
		});
		mRefreshIV.startAnimation(animation);
		// The list jumps to the top right away, while the icon is still spinning.
		mListView.setSelection(0);
	}

	/**
	 * 根据当前题目列表类型刷新界面和数据
	 */
	public void refreshData() {
		// A request does not bind anything itself: on success it appends to its cache and calls
		// back here, where the cache is no longer empty and gets bound.
		if (currList == ListType.LIST_NEW) {// 最新
			if (questionNewList.size() <= 0) {
				requestNewListQuestion();
			} else {
				mAdapter.refreshData(questionNewList);
				mAdapter.notifyDataSetChanged();
			}
		} else if (currList == ListType.LIST_GOOD) {// 精华题
			if (currTypeByGood == RankType.RANK_HOT) {
				if (questionGoodHotList.size() <= 0) {
					requestGoodListHotQuestion();
				} else {
					mAdapter.refreshData(questionGoodHotList);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				if (questionGoodNewList.size() <= 0) {
					requestGoodListNewQuestion();
				} else {
					mAdapter.refreshData(questionGoodNewList);
					mAdapter.notifyDataSetChanged();
				}
			}
		} else {// 天坑题
			if (currTypeByBad == RankType.RANK_HOT) {
				if (questionBadHotList.size() <= 0) {
					requestBadListHotQuestion();
				} else {
					mAdapter.refreshData(questionBadHotList);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				if (questionBadNewList.size() <= 0) {
					requestBadListNewQuestion();
				} else {
					mAdapter.refreshData(questionBadNewList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 请求最新题目
	 */
	private void requestNewListQuestion() {
		// Pages by qid: the first request after a reset sends qid 0, and if a page ends with qid
		// 57 the next one sends 57.
		if (mTopic != null) {
			AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/questions/list");
			LOG.d("request data: tid=" + mTopic.tid + " count=" + requestCount + " type=" + currList.getValue(currList));
			req.addBizParam("tid", mTopic.tid);
			req.addBizParam("qid", lastQid[4]);
			req.addBizParam("forward", forward);
			req.addBizParam("count", requestCount);
			doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<QuestionInfo[]> result) {
					QuestionInfo[] data = result.data;
					if (data != null && data.length > 0) {
						LOG.i("----->requestGoodListNewQuestion result  size:" + data.length);
						QuestionInfo q = data[data.length - 1];
						lastQid[4] = q.qid;
						// Empty or null data leaves the cache and cursor untouched, so a repeated
						// pull asks for the same page.
						questionNewList.addAll(Arrays.asList(data));
						refreshData();
					}
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					onRefreshConplete();
				}
			});
		}
	}

	/**
	 * 请求精华题最新题目
	 */
	private void requestGoodListNewQuestion() {
		if (mTopic != null) {
			// Good questions in "new" order are paged by the lastUpTime of the last item received;
			// the type value sent is 1.
			AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/question/upDown/list");
			req.addBizParam("lastUpTime", lastUpTime);
			LOG.d("request data: tid=" + mTopic.tid + " count=" + requestCount + " type=" + currList.getValue(currList));
			req.addBizParam("tid", mTopic.tid);
			req.addBizParam("forward", forward);
			req.addBizParam("count", requestCount);
			req.addBizParam("type", ListType.LIST_GOOD.getValue(ListType.LIST_GOOD));
			doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<QuestionInfo[]> result) {
					QuestionInfo[] data = result.data;
					if (data != null && data.length > 0) {
						LOG.i("----->requestGoodListNewQuestion result  size:" + data.length);
						QuestionInfo q = data[data.length - 1];
						lastQid[0] = q.qid;
						lastUpTime = q.lastUpTime;
						questionGoodNewList.addAll(Arrays.asList(data));
						refreshData();
					}
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					onRefreshConplete();
				}
			});
		}
	}

	/**
	 * 请求精华题热门题目
	 */
	private void requestGoodListHotQuestion() {
		if (mTopic != null) {
			// Good questions in "hot" order are paged by the pair qid and upCount of the last
			// item, both of which reset to 0.
			AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/question/upDown/rank");
			req.addBizParam("qid", lastQid[1]);
			req.addBizParam("upCount", upCount);
			LOG.d("request data: tid=" + mTopic.tid + " count=" + requestCount + " type=" + currList.getValue(currList));
			req.addBizParam("tid", mTopic.tid);
			req.addBizParam("forward", forward);
			req.addBizParam("count", requestCount);
			req.addBizParam("type", ListType.LIST_GOOD.getValue(ListType.LIST_GOOD));
			doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<QuestionInfo[]> result) {
					QuestionInfo[] data = result.data;
					if (data != null && data.length > 0) {
						LOG.i("-----> result  size:" + data.length);
						QuestionInfo q = data[data.length - 1];
						lastQid[1] = q.qid;
						upCount = q.upCount;
						questionGoodHotList.addAll(Arrays.asList(data));
						refreshData();
					}
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					onRefreshConplete();
				}
			});
		}
	}

	/**
	 * 请求天坑题最新题目
	 */
	private void requestBadListNewQuestion() {
		if (mTopic != null) {
			// Bad questions in "new" order are paged by lastDownTime; the type value sent is 2.
			AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/question/upDown/list");
			req.addBizParam("lastDownTime", lastDownTime);
			LOG.d("request data: tid=" + mTopic.tid + " count=" + requestCount + " type=" + currList.getValue(currList));
			req.addBizParam("tid", mTopic.tid);
			req.addBizParam("forward", forward);
			req.addBizParam("count", requestCount);
			req.addBizParam("type", ListType.LIST_BAD.getValue(ListType.LIST_BAD));
			doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<QuestionInfo[]> result) {
					QuestionInfo[] data = result.data;
					if (data != null && data.length > 0) {
						LOG.i("-----> result  size:" + data.length);
						QuestionInfo q = data[data.length - 1];
						lastQid[2] = q.qid;
						lastDownTime = q.lastDownTime;
						questionBadNewList.addAll(Arrays.asList(data));
						refreshData();
					}
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					onRefreshConplete();
				}
			});
		}
	}

	/**
	 * 请求天坑题热门题目
	 */
	private void requestBadListHotQuestion() {
		if (mTopic != null) {
			// Bad questions in "hot" order are paged by the qid and downCount of the last item.
			AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/question/upDown/rank");
			req.addBizParam("qid", lastQid[3]);
			req.addBizParam("downCount", downCount);
			LOG.d("request data: tid=" + mTopic.tid + " count=" + requestCount + " type=" + currList.getValue(currList));
			req.addBizParam("tid", mTopic.tid);
			req.addBizParam("forward", forward);
			req.addBizParam("count", requestCount);
			req.addBizParam("type", ListType.LIST_BAD.getValue(ListType.LIST_BAD));
			doRequest(req, QuestionInfo[].class, new SimpleRequestCallback<QuestionInfo[]>(getActivity()) {
				@Override
				public void onResponseSucceed(Response<QuestionInfo[]> result) {
					QuestionInfo[] data = result.data;
					if (data != null && data.length > 0) {
						LOG.i("-----> result  size:" + data.length);
						QuestionInfo q = data[data.length - 1];
						lastQid[3] = q.qid;
						downCount = q.downCount;
						questionBadHotList.addAll(Arrays.asList(data));
						refreshData();
					}
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					onRefreshConplete();
				}
			});
		}
	}

	private void onRefreshConplete() {
		mFooterView.setText("上拉查看更多");
	}

	/**
	 * Only the cache and cursors for the current category and order are cleared, so the other
	 * lists keep their pages.
	 */
	private void resetData() {
		if (currList == ListType.LIST_NEW) {
			questionNewList.clear();
			lastQid[4] = 0;
		} else if (currList == ListType.LIST_GOOD) {
			if (currTypeByGood == RankType.RANK_HOT) {
				questionGoodHotList.clear();
				upCount = 0;
				lastQid[1] = 0;
			} else {
				questionGoodNewList.clear();
				lastUpTime = 0;
			}
		} else {
			if (currTypeByBad == RankType.RANK_HOT) {
				questionBadHotList.clear();
				downCount = 0;
				lastQid[3] = 0;
			} else {
				questionBadNewList.clear();
				lastDownTime = 0;
			}
		}
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {

	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	/**
	 * Written by onScroll and read by onScrollStateChanged to decide whether the list is at the
	 * bottom.
	 */
	int firstItem; // 当前第一个可见Item的位置
	int lastItem; // 当前最后一个可见Item的位置
	int upScrollState;// 记载上一次的滚动状态
	int totalItem; // 当前ListView中表项个数

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One past the last visible position, counting header and footer: first=5, visible=7,
		// total=12 gives 12, which equals total, meaning the footer is on screen.
		this.lastItem = firstVisibleItem + visibleItemCount;
		this.firstItem = firstVisibleItem;
		this.totalItem = totalItemCount;
		int translationY = mHeaderView.getTop();
		// Once the header row is no longer first visible, the value reported is twice its top.
		if (firstVisibleItem > 0) {
			translationY += translationY;
		}
		if (mListener != null)
			mListener.onScroll(TopicDetailQuestionFragment.class, translationY);

		// Every scroll event past the header, or more than 100 px into it, re-shows the button and
		// restarts the countdown at 3.
		if (firstVisibleItem > 0 || mHeaderView.getTop() < -100) {// 滑动超过100显示返回顶部图标
			count = 3;
			mRefreshLayout.clearAnimation();
			mRefreshLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LOG.d("onScrollStateChanged() ------> lastItem:" + lastItem + " --- firstItem:" + firstItem + " --- scrollState:" + scrollState);

		// Loading needs three states in order while at the bottom: touch scroll, then fling, then
		// idle. upScrollState remembers the previous step, so touching and letting go without a
		// fling (touch then idle) loads nothing.
		if (lastItem == totalItem && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			// 滚动到底部且手指仍在滑动
			mFooterView.setText("松开加载更多");
			this.upScrollState = scrollState;
		} else if (lastItem == totalItem && this.upScrollState == SCROLL_STATE_TOUCH_SCROLL && scrollState == SCROLL_STATE_FLING) {
			// 上一次是滑动 ----> 这次起飞
			mFooterView.setText("开始加载");
			this.upScrollState = scrollState;
		} else if (lastItem == totalItem && this.upScrollState == SCROLL_STATE_FLING && scrollState == SCROLL_STATE_IDLE) {
			// 再次停止
			mFooterView.setText("正在加载");
			// Fetches the next page of whichever list is current, using that list's cursors.
			if (currList == ListType.LIST_NEW) {
				requestNewListQuestion();
			} else if (currList == ListType.LIST_GOOD) {
				if (currTypeByGood == RankType.RANK_HOT) {
					requestGoodListHotQuestion();
				} else {
					requestGoodListNewQuestion();
				}
			} else {
				if (currTypeByBad == RankType.RANK_HOT) {
					requestBadListHotQuestion();
				} else {
					requestBadListNewQuestion();
				}
			}
		} else if (firstItem == 0 && scrollState == SCROLL_STATE_IDLE) {
		}
	}

	// 题目列表類型
	public enum ListType {

		/**
		 * Numeric codes sent as the request "type" (1 or 2) and logged; getValue reads its
		 * argument, not the receiver.
		 */
		LIST_GOOD(1), LIST_BAD(2), LIST_NEW(3);

		private int val;

		private ListType(int value) {
			this.val = value;
		}

		public int getValue(ListType data) {
			return data.val;
		}
	}

	// 排序类型
	public enum RankType {

		/**
		 * isType is true for hot order and false for new.
		 */
		RANK_NEW(false), RANK_HOT(true);

		boolean isType;

		private RankType(boolean isType) {
			this.isType = isType;
		}

		public boolean getType(RankType rankType) {
			return rankType.isType;
		}
	}
}
