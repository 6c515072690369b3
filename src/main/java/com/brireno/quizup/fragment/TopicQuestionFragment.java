/*
 * Lists a topic's questions under three tabs: newest, good and bad. Good and bad each have a hot
 * and a newest ordering, so five lists are cached, each with its own paging cursor. A tab click
 * sets listType and calls onLoginSuccess, which shows the cached list or, when that list is empty,
 * sends the matching request; the request's callback appends the page, moves the cursor and calls
 * onLoginSuccess again. Pulling past the footer fetches the next page. A back-to-top button
 * appears on scroll and fades through a timer countdown; clicking it scrolls up and reloads the
 * current list.
 */
package com.brireno.quizup.fragment;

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
import com.brireno.quizup.R;
import com.brireno.quizup.ScrollOffsetListener;
import com.brireno.quizup.adapter.QuestionListAdapter;
import com.brireno.quizup.adapter.QuestionListAdapter.LoadType;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TopicQuestionFragment extends BaseRequestFragment<Void> implements View.OnClickListener, AbsListView.OnScrollListener
{
	// ---------------------------------- 
	// variables
	// ----------------------------------
	
	/** 列表视图 */
	private ListView listView;
	/** 返回顶部按钮 */
	RelativeLayout backToTopView;
	private ImageView backToTopIcon;

	/** 列表适配器*/
	private QuestionListAdapter adapter;
	
	/**
	 * Inflated header that holds the tabs, the sort button and the spacer. Its top drives both the
	 * scroll-offset report and the back-to-top trigger.
	 */
	private View headerView;
	private View spacerView;
	private Button sortButton;
	
	//tags
	private View newTab, goodTab, badTab;
	
	
	/**
	 * Package-visible so the page callbacks can reset its prompt after each response.
	 */
	TextView footerText;

	
	private Topic topic;
	
	Logger logger = Logger.getLogger(TopicQuestionFragment.class);
	
	/**
	 * Each list caches every page fetched for one tab and ordering, and only the back-to-top
	 * reload empties it. An empty list is what makes onLoginSuccess send a request.
	 */
	List<QuestionInfo> newList =  new ArrayList<QuestionInfo>();
	
	List<QuestionInfo> goodNewList =  new ArrayList<QuestionInfo>();
	
	List<QuestionInfo> goodHotList =  new ArrayList<QuestionInfo>();
	
	List<QuestionInfo> badNewList =  new ArrayList<QuestionInfo>();
	
	List<QuestionInfo> badHotList =  new ArrayList<QuestionInfo>();
	
	/**
	 * 分别存储最新好题，热门好题，最新坏题，热门坏题，最新列表的最后一题的ID
	 * */
	int[] lastQids = new int[5];
	
	/**
	 * 翻页顺序参数
	 * */
	private int forward = 0;
	
	/**
	 * 每次请求的数量
	 * */
	private int pageSize = 10;
	
	/**
	 * 最后一个up题目的时间戳
	 * */
	long lastUpTime;
	
	/**
	 * 最后一个down的题目的时间戳
	 * */
	long lastDownTime;
	
	/**
	 * 返回顶部的计时器，计时3秒之后让返回顶部的按钮消失
	 * */
	Timer refreshTimer = new Timer(true);
	
	/**
	 * The value is -1 at rest. Scrolling or a back-to-top click sets it to 3, and the timer task
	 * lowers it by one each second. The ticks see 3, 2, 1 and then 0, so the fade starts about
	 * four seconds after the last reset. The reload listener sets it to 0 so the fade starts on
	 * the next tick.
	 */
	int countdown = -1;
	
	/**
	 * 记录最后一题的Up数
	 * */
	int upCount;
	
	/**
	 * 记录最后一题的Down数
	 * */
	int downCount;
	
	/**
	 * 记录最后一个item的索引，用于加载更多
	 * */
	int lastItemIndex;
	
	/**
	 * 记录第一个item的索引
	 * */
	int firstItemIndex;
	
	/**
	 * 记录当前这次滚动结束时总的item
	 * */
	int visibleItemCount;
	
	/**
	 * 记录ListView的ScrollState，用于判断“松开即加载更多”，“上来，开始加载”
	 * */
	int scrollState;
	
	/**
	 * 题目列表类型
	 * */
	ListType listType = ListType.LIST_NEW;
	
	/**
	 * 好题排序方式
	 * */
	RankType goodRankType = RankType.RANK_NEW;
	
	/**
	 * 坏题排序方式
	 * */
	RankType badRankType = RankType.RANK_HOT;
	
	
	/**
	 * 滚动监听器
	 */
	private ScrollOffsetListener scrollListener;

	// ---------------------------------- 
	// Constructor
	// ----------------------------------
	public TopicQuestionFragment(Topic topic)
	{
		// Every request method checks the topic and returns without sending when it is null.
		super();
		this.topic = topic;
	}

	// ---------------------------------- 
	// Over_ride inherited methods
	// ----------------------------------
	
	@Override
	public final String getTitle(Context context)
	{
		return null;
	}
	
	// ---------------------------------- 
	// Public methods
	// ----------------------------------
	/**
	 * 恢复滚动条位置
	 * @param relativeOffset 相对位置
	 * @param absoluteOffset 绝对位置
	 */
	public final void restoreScrollPosition(int relativeOffset, int absoluteOffset)
	{
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}	
		if(listView != null)
		{
			// Measured on headerView. With relativeOffset 50 and absoluteOffset 200, only a header
			// top greater than 200 is pulled back to 200. When relativeOffset is not smaller, the
			// header row is placed relativeOffset pixels down.
			if(relativeOffset < absoluteOffset)
			{
				if(headerView.getTop() > absoluteOffset)
				{
					listView.setSelectionFromTop(0, absoluteOffset);
				}
			}
			else
			{
				listView.setSelectionFromTop(0, relativeOffset);
			}
			
		}
	}
	
	/**
	 * 设置滚动监听器，用于得到滚动条滚动位置的变化
	 * @param listener 滚动条位置变化的时候的监听器
	 */
	public final void setScrollListener(ScrollOffsetListener listener)
	{
		this.scrollListener = listener;
	}
	
	private int spacerHeight;
	/**
	 * 设置列表头部的空白区域高度
	 * @param height
	 */
	public final void setSpacerHeight(int height)
	{
		// The value is stored first so onCreateView can apply a height set before the view
		// existed. Only the height of the existing layout params changes.
		spacerHeight = height;
		if(spacerView != null)
		{
			ViewGroup.LayoutParams params = spacerView.getLayoutParams();
			params.height = height;
			spacerView.setLayoutParams(params);
		}
	}
	
	// ---------------------------------- 
	// Life cycle
	// ---------------------------------- 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Replaces the field's timer with a fresh daemon timer, which does not keep the process
		// alive, and ticks refreshTask each second after a one-second delay. A TimerTask can be
		// scheduled only once, so this must run only once per instance.
		refreshTimer = new Timer(true);
		refreshTimer.schedule(refreshTask, 1000, 1000);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_topic_question_listview, null);
		listView = (ListView) view.findViewById(R.id.topic_question_listview);
		
		backToTopView = (RelativeLayout) view.findViewById(R.id.back_to_top);
		backToTopIcon = (ImageView) view.findViewById(R.id.back_to_top_icon);
		backToTopView.setVisibility(View.GONE);
		
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_topic_detail_question, null);
		spacerView = headerView.findViewById(R.id.spacer_layout);
		sortButton = (Button)headerView.findViewById(R.id.sort_button);
		newTab = headerView.findViewById(R.id.topic_question_new);
		goodTab = headerView.findViewById(R.id.topic_question_good);
		badTab = headerView.findViewById(R.id.topic_question_bad);
		
		footerText = new TextView(getActivity());
		footerText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		footerText.setHeight(DeviceUtils.dip2px(getActivity(), 30.0f));
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("查看更多");
		footerText.setTextColor(Color.WHITE);
		
		// The header and footer are added before setAdapter, which older platform versions
		// require.
		listView.addHeaderView(headerView);
		
		listView.addFooterView(footerText);
		
		
		adapter = new QuestionListAdapter(getActivity());
		adapter.setFromWhere("question_new_rank");
		adapter.setParams(LoadType.TopicDetailQuestionList, 0);
		adapter.setBackgroundColor(Color.parseColor("#00000000"));
		
		// The adapter starts on goodNewList. onResume then rebinds it to the list that matches
		// listType.
		adapter.refreshData(goodNewList);
		listView.setAdapter(adapter);

		backToTopView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		
		newTab.setOnClickListener(this);
		goodTab.setOnClickListener(this);
		badTab.setOnClickListener(this);
		
		//设置顶部的空白
		setSpacerHeight(spacerHeight);
		
		return view;
	}
	

	@Override
	public void onResume()
	{
		super.onResume();
		
		logger.debug("----->  onResume <------");
		// Replays a click on the current tab so the tab visibility, sort label and shown list all
		// match listType. On the first resume, this selects the newest tab and requests its first
		// page.
		switch(listType)
		{
			case LIST_GOOD:
				onClick(goodTab);
				break;
			case LIST_BAD:
				onClick(badTab);
				break;
			case LIST_NEW:
				onClick(newTab);
				break;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the countdown ticks so the task no longer touches this fragment's views.
		refreshTimer.cancel();
	}
	
	/**
	 * Shows the cached list for the current tab and ordering, or requests a page when that cache
	 * is empty. The page callbacks call this again after appending, and the call then takes the
	 * show branch. As initialized, good uses the newest ordering and bad uses hot.
	 */
	public final void onLoginSuccess()
	{
		if(listType == ListType.LIST_NEW)
		{
			if(newList.size() > 0)
			{
				adapter.refreshData(newList);
				adapter.notifyDataSetChanged();
			}
			else
			{
				requestNewQuestions();
			}
		}
		else if(listType == ListType.LIST_GOOD)
		{
			if(goodRankType == RankType.RANK_HOT)
			{
				if(goodHotList.size() > 0)
				{
					adapter.refreshData(goodHotList);
					adapter.notifyDataSetChanged();
				}
				else
				{
					requestGoodHotQuestions();
				}
			}
			else
			{
				if(goodNewList.size() > 0)
				{
					adapter.refreshData(goodNewList);
					adapter.notifyDataSetChanged();
				}
				else
				{
					requestGoodNewQuestions();
				}
			}
		}
		else
		{
			if(badRankType == RankType.RANK_HOT)
			{
				if(badHotList.size() > 0)
				{
					adapter.refreshData(badHotList);
					adapter.notifyDataSetChanged();
				}
				else
				{
					requestBadHotQuestions();
				}
			}
			else
			{
				if(badNewList.size() > 0)
				{
					adapter.refreshData(badNewList);
					adapter.notifyDataSetChanged();
				}
				else
				{
					requestBadNewQuestions();
				}
			}
		}
	
	}

	/**
	 * Question pages are handled by the callback objects passed to doRequestWithCallback, so this
	 * shared response hook does nothing.
	 */
	@Override
	public void onResponseSucceed(Object result)
	{}

	// ---------------------------------- 
	// implements OnClickListener interfaces
	// ---------------------------------- 
	
	@Override
	public void onClick(View v)
	{
		int id=v.getId();
		switch(id)
		{
			case R.id.topic_question_new:
				listType = ListType.LIST_NEW;
				sortButton.setText("新题");
				// The chosen tab is hidden and the other two are shown. isShown() is false for a
				// tab hidden by an earlier click, so the shrink-fade plays on the sort button when
				// a tab reappears.
				newTab.setVisibility(View.GONE);
				if(!goodTab.isShown())
				{
					goodTab.setVisibility(View.VISIBLE);
					playShrinkFade(sortButton);
				}
				if(!badTab.isShown())
				{
					badTab.setVisibility(View.VISIBLE);
					playShrinkFade(sortButton);
				}
				onLoginSuccess();
				break;
			case R.id.topic_question_good:
				listType = ListType.LIST_GOOD;
				sortButton.setText("精华题");
				goodTab.setVisibility(View.GONE);
				
				if(!newTab.isShown())
				{
					newTab.setVisibility(View.VISIBLE);
					playShrinkFade(sortButton);
				}
				if(!badTab.isShown())
				{
					badTab.setVisibility(View.VISIBLE);
					playShrinkFade(sortButton);
				}
				onLoginSuccess();
				break;
			case R.id.topic_question_bad:
				listType = ListType.LIST_BAD;
				sortButton.setText("天坑题");
				badTab.setVisibility(View.GONE);
				if(!newTab.isShown())
				{
					newTab.setVisibility(View.VISIBLE);
					playShrinkFade(sortButton);
				}
				if(!goodTab.isShown())
				{
					goodTab.setVisibility(View.VISIBLE);
					playShrinkFade(sortButton);
				}
				onLoginSuccess();
				break;
			case R.id.back_to_top:
				// Restarts the countdown, cancels any running fade and keeps the button visible
				// while the icon rotates. The list jumps to the top at once, but the reload waits
				// until the rotation ends.
				countdown = 3;
				backToTopView.clearAnimation();
				backToTopView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_animation);
		    	animation.setAnimationListener(new ReloadAfterAnimationListener(this));
		    	backToTopIcon.startAnimation(animation);
				listView.setSelection(0);
				break;
		}
	}

	
	// ----------------------------------
	// OnScrollListener interfaces
	// ----------------------------------	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// lastItemIndex is one past the last visible position, and visibleItemCount holds the
		// total count. The two are equal exactly when the footer is on screen: with first 5 and 6
		// visible, both are 11.
		lastItemIndex = firstVisibleItem+visibleItemCount;
		firstItemIndex = firstVisibleItem;
		this.visibleItemCount = totalItemCount;

		// 通知监听器列表的滚动位置变化
		int offset = headerView.getTop() ;
		// While the header row is first, its top is reported. Once a later row is first, the full
		// negative height is reported, for example -300 for a 300-pixel header.
		if(firstVisibleItem > 0)
			offset = -headerView.getHeight();
		if(scrollListener != null)
			scrollListener.onOffsetChanged(offset);
		
		// The button appears once the header is off the first row or more than 100 pixels above
		// the list top. Each such event resets the countdown to 3 and cancels a running fade, so
		// the button stays visible while scrolling continues.
		if(firstVisibleItem > 0 || headerView.getTop() < -100)
		{
			countdown = 3;
			backToTopView.clearAnimation();
			backToTopView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		logger.debug("onScrollStateChanged() ------> lastItem:" + lastItemIndex + " --- firstItem:" + firstItemIndex + " --- scrollState:" + scrollState);
		
		// Load-more is a three-step sequence at the bottom of the list. A touch scroll (1) sets
		// the release prompt, a fling (2) sets the start prompt, and idle (0) after a stored fling
		// sends the request. A drag released without a fling goes straight from 1 to 0 and loads
		// nothing.
		if(lastItemIndex == visibleItemCount && scrollState == 1)
		{
			footerText.setText("松开加载更多");
			this.scrollState = scrollState;
		}
		else if(lastItemIndex == visibleItemCount && this.scrollState == 1 && scrollState == 2)
		{
			footerText.setText("开始加载");
			this.scrollState = scrollState;
		}
		else if(lastItemIndex == visibleItemCount && this.scrollState == 2 && scrollState == 0)
		{
			footerText.setText("正在加载");
			// Picks the request by the same tab and ordering choice as onLoginSuccess but always
			// asks, sending the cursor left by the previous page.
			if(listType == ListType.LIST_NEW)
			{
				requestNewQuestions();
			}
			else if(listType == ListType.LIST_GOOD)
			{
				if(goodRankType == RankType.RANK_HOT)
				{
					requestGoodHotQuestions();
				}
				else
				{
					requestGoodNewQuestions();
				}
			}
			else
			{
				if(badRankType == RankType.RANK_HOT)
				{
					requestBadHotQuestions();
				}
				else
				{
					requestBadNewQuestions();
				}
			}
		}
		else if(firstItemIndex == 0)
		{
		}
	}

	
	// ---------------------------------- 
	// Helper methods
	// ----------------------------------
	
	
	/**
	 * 最新题请求
	 */
	private void requestNewQuestions()
	{
		if(topic != null)
		{
			// Newest questions page by qid. Slot 4 holds the last qid received, and it is 0 after
			// a reload.
			TokenRequest request = new TokenRequest(getActivity(), "/dada/questions/list");
			logger.debug("request data: tid=" + topic.tid + " count=" + pageSize + " type=" + listType.code);
			request.addBizParam("tid", topic.tid);
			request.addBizParam("qid", lastQids[4]);
			request.addBizParam("forward", forward);
			request.addBizParam("count", pageSize);
			doRequestWithCallback(request, QuestionInfo[].class, new NewQuestionsCallback(this, getActivity()));
		}
	}
	
	/**
	 * 最新好题请求
	 */
	private void requestGoodNewQuestions()
	{
		if(topic != null)
		{
			// Good-newest paging sends lastUpTime as its cursor, together with the good type code.
			TokenRequest request = new TokenRequest(getActivity(), "/dada/question/upDown/list");
			request.addBizParam("lastUpTime", lastUpTime);
			logger.debug("request data: tid=" + topic.tid + " count=" + pageSize + " type=" + listType.code);
			request.addBizParam("tid", topic.tid);
			request.addBizParam("forward", forward);
			request.addBizParam("count", pageSize);
			request.addBizParam("type", ListType.LIST_GOOD.code);
			doRequestWithCallback(request, QuestionInfo[].class, new GoodNewQuestionsCallback(this, getActivity()));
		}
	}
	
	/**
	 * 热门好题请求
	 */
	private void requestGoodHotQuestions()
	{
		if(topic != null)
		{
			// Good-hot paging sends the last qid and its upCount as a pair, and the reload resets
			// both to 0.
			TokenRequest request = new TokenRequest(getActivity(), "/dada/question/upDown/rank");
			request.addBizParam("qid", lastQids[1]);
			request.addBizParam("upCount", upCount);
			logger.debug("request data: tid=" + topic.tid + " count=" + pageSize + " type=" + listType.code);
			request.addBizParam("tid", topic.tid);
			request.addBizParam("forward", forward);
			request.addBizParam("count", pageSize);
			request.addBizParam("type", ListType.LIST_GOOD.code);
			doRequestWithCallback(request, QuestionInfo[].class, new GoodHotQuestionsCallback(this, getActivity()));
		}
	}
	
	/**
	 * 最新坏题请求
	 */
	private void requestBadNewQuestions()
	{
		if(topic != null)
		{
			// Uses the same endpoint as good-newest but is told apart by the bad type code and
			// paged by lastDownTime.
			TokenRequest request = new TokenRequest(getActivity(), "/dada/question/upDown/list");
			request.addBizParam("lastDownTime", lastDownTime);
			logger.debug("request data: tid=" + topic.tid + " count=" + pageSize + " type=" + listType.code);
			request.addBizParam("tid", topic.tid);
			request.addBizParam("forward", forward);
			request.addBizParam("count", pageSize);
			request.addBizParam("type", ListType.LIST_BAD.code);
			doRequestWithCallback(request, QuestionInfo[].class, new BadNewQuestionsCallback(this, getActivity()));
		}
	}
	
	/**
	 * 热门坏题请求
	 */
	private void requestBadHotQuestions()
	{
		if(topic != null)
		{
			// Bad-hot paging sends the last qid and its downCount, and the reload resets both to
			// 0.
			TokenRequest request = new TokenRequest(getActivity(), "/dada/question/upDown/rank");
			request.addBizParam("qid", lastQids[3]);
			request.addBizParam("downCount", downCount);
			logger.debug("request data: tid=" + topic.tid + " count=" + pageSize + " type=" + listType.code);
			request.addBizParam("tid", topic.tid);
			request.addBizParam("forward", forward);
			request.addBizParam("count", pageSize);
			request.addBizParam("type", ListType.LIST_BAD.code);
			doRequestWithCallback(request, QuestionInfo[].class, new BadHotQuestionsCallback(this, getActivity()));
		}
	}
	
	/**
	 * 播放渐隐加缩放的动画
	 * @param v 需要播放动画的view
	 * */
	private void playShrinkFade(View v)
	{
		// AnimationSet(true) shares one interpolator, and its 500 ms duration applies to both
		// children. The view grows from 20% to full size about its center while fading out, and
		// since fillAfter stays off it returns to its normal look when done.
		AnimationSet set = new AnimationSet(true);
		
		set.setDuration(500);
		
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		Animation scaleAnimation = new ScaleAnimation(
				0.2f, 1.0f, 0.2f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		
		set.addAnimation(alphaAnimation);
		set.addAnimation(scaleAnimation);
		
		set.setAnimationListener(new ScaleAnimationEndListener(this));
		v.startAnimation(set);
	}

	//Timer
	TimerTask refreshTask = new RefreshCountdownTask(this);
}
