/*
 * Shows a paged list of feed posts for one of three pages, chosen by the "from_page" bundle value:
 * topic detail, home follow or magazine detail. loadData builds the request for that page using
 * lastId as the cursor. onResponseSucceed appends the page, or on a pull refresh replaces the
 * list, and moves the cursor to the last post's qid. Bus events add, remove or replace posts in
 * the adapter's list. A blank header view sized by setHeaderHeight pushes the content down, and
 * scroll positions are passed on to a TopicDetailActivity listener.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.adapter.NewFriendFeedListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.event.AddContentEvent;
import com.brireno.quizup.event.DelContentEvent;
import com.brireno.quizup.event.UpdateContentEvent;
import com.brireno.quizup.ui.ObservableListView;
import com.brireno.ui.xlistview.XListView;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

public class FriendFeedContentFragment extends
		QuizUpBaseFragment<NewFriendFeedInfo[]> implements XListView.IXListViewListener, ObservableListView.Callbacks {

    /**
     * Set in onCreate from the bundle and defaulting to the topic detail page. loadData,
     * initLastId and the bus handlers branch on it.
     */
    private int FROM_PAGE;
    public static final int FROM_PAGE_MAGAZINE_DETAIL = 103;            //杂志详情页面
	public static final int FROM_PAGE_HOME_FOLLOW = 101;                //主页帖子详情内容
	public static final int FROM_PAGE_TOPIC_DETAIL = 100;               //话题详情页面
	@Bind(R.id.list_view)
	ObservableListView listView;

	private NewFriendFeedListAdapter adapter;
	private int tid;
	
	private String magazineId;
	/**
	 * Paging cursor sent as "qid". It is null before the first page, set to "" by a pull refresh,
	 * then set to the last post's qid after each non-empty page.
	 */
	private String lastId;
	private int count = 10;
	/**
	 * Set by onRefresh so the next non-empty response replaces the list instead of adding to it.
	 * It is cleared after every response.
	 */
	private boolean refresh = false;

	/**
	 * Blank header whose height is the space reserved above the list content.
	 */
	private View mNullWhiteLayout;
	private TopicDetailActivity.FragmentScrollListener mListener;
	/**
	 * Remembers the header height so a value set before onCreateView is applied once the header
	 * exists.
	 */
	private int mHeight = 0;
	private boolean first = true;
	/**
	 * With lazyLoad set, the first load waits until the visible hint is set, whether it comes
	 * before or after the view, and first makes sure it runs once.
	 */
	private boolean lazyLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing bundle values default to topic 0 and an empty magazine id.
		tid = getBundle().getInt("topic_id", 0);
		magazineId = getBundle().getString("magazine_id", "");
		FROM_PAGE = getBundle().getInt("from_page", FROM_PAGE_TOPIC_DETAIL);
		adapter = new NewFriendFeedListAdapter(getActivity());
		QuizUpApplication.getBus().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friend_feed_content_fragment,
				null);
		ButterKnife.bind(this, view);
        // The header needs AbsListView.LayoutParams, because setHeaderHeight casts to that type.
        mNullWhiteLayout = new View(getActivity());
        listView.addHeaderView(mNullWhiteLayout);
        listView.setHeaderView(mNullWhiteLayout);
        mNullWhiteLayout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setCallbacks(this);
        setHeaderHeight(mHeight);
		// Without lazy loading, every view creation loads a page. With it, a load happens here
		// only if the visible hint is already set and no load has run yet.
		if(!lazyLoad){
			loadData();
			showHeadView();
		} else if(getUserVisibleHint() && first){
			first = false;
			loadData();
			showHeadView();
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads only if the fragment is already visible when the hint arrives. A hint that comes
		// earlier is picked up in onCreateView.
		if(lazyLoad && isVisibleToUser && isVisible() && first ){
			first = false;
			loadData();
			showHeadView();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Each page has its own endpoint and parameters, and all of them send lastId as "qid". Topic
	 * detail sends no "count" value; the other two send 10.
	 */
	private void loadData() {
		AuthorizedRequest req = null;
		if(FROM_PAGE == FROM_PAGE_TOPIC_DETAIL) {
			req = new AuthorizedRequest(getActivity(), "/dada/topic/post/list");
			req.addBizParam("type", 1);
			req.addBizParam("qid", lastId);
			req.addBizParam("tid", tid);
		}else if(FROM_PAGE == FROM_PAGE_HOME_FOLLOW) {
			req = new AuthorizedRequest(getActivityOfQuizup(), "/dada/post/feed/list");
			req.addBizParam("count", count);
			req.addBizParam("qid", lastId);
		}else if(FROM_PAGE == FROM_PAGE_MAGAZINE_DETAIL) {
            req = new AuthorizedRequest(getActivityOfQuizup(), "/dada/magazine/post/list");
            req.addBizParam("qid", lastId);
            req.addBizParam("count", count);
            req.addBizParam("mid", magazineId);
        }
		doRequest(req, NewFriendFeedInfo[].class);
	}

	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	@Override
	public void onResponseSucceed(Response<NewFriendFeedInfo[]> response) {
		// An empty or null page leaves the list and cursor as they are.
		if (response != null && response.data != null && response.data.length > 0) {
			// After a pull refresh, the new page replaces the adapter data. Otherwise it is
			// appended after the posts already loaded.
			if(refresh) {
				adapter.refreshData(Arrays.asList(response.data));
			} else {
				adapter.addData(Arrays.asList(response.data));
			}			
			// The adapter is attached only once there is data.
			if (listView.getAdapter() == null) {
				listView.setAdapter(adapter);
			}
			initLastId(response.data[response.data.length - 1]);
		}
		// Both loading indicators stop on every response, empty ones included.
		listView.stopLoadMore();
		listView.stopRefresh();
		refresh = false;
	}

	/**
	 * All three pages use the qid of the last post as the next cursor.
	 */
	private void initLastId(NewFriendFeedInfo newFriendFeedInfo) {
		if(FROM_PAGE == FROM_PAGE_TOPIC_DETAIL || FROM_PAGE == FROM_PAGE_HOME_FOLLOW
                || FROM_PAGE == FROM_PAGE_MAGAZINE_DETAIL) {
			lastId = String.valueOf(newFriendFeedInfo.getQid());
		} 
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		QuizUpApplication.getBus().unregister(this);
	}

	/**
	 * Clearing the cursor and setting refresh makes the next response reload the first page in
	 * place of the list.
	 */
	@Override
	public void onRefresh() {
		lastId = "";
		refresh = true;
		loadData();
	}

	@Override
	public void onLoadMore() {		
		loadData();
	}

	public void setScrollListener(TopicDetailActivity.FragmentScrollListener listener) {
		mListener = listener;
	}

	/**
	 * Can be called before the view exists; the height is then applied in onCreateView.
	 */
	public void setHeaderHeight(int height) {
		mHeight = height;
		if (mNullWhiteLayout != null) {
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) mNullWhiteLayout
					.getLayoutParams();
			layoutParams.height = height;
	        mNullWhiteLayout.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Scroll offsets are reported with TopicDetailQuestionFragment.class as the key.
	 */
	@Override
	public void onScrollChanged(int scrollY) {
		if (mListener != null) {
			mListener.onScroll(TopicDetailQuestionFragment.class, scrollY);
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	/**
	 * Reaching the top reports the negative header height.
	 */
	@Override
	public void onScrollTop() {
		if (mListener != null) {
			mListener.onScroll(TopicDetailQuestionFragment.class, -mHeight);
		}
	}

	public void refreshAdapter(){
		adapter.refreshAdapter();
	}

	public void adapterNotify(){
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void addContent(AddContentEvent event) {
        if(FROM_PAGE == FROM_PAGE_HOME_FOLLOW || (FROM_PAGE == FROM_PAGE_TOPIC_DETAIL && tid == event.getInfo().getTid())) {
            adapter.getList().add(0, event.getInfo());
            adapter.notifyView();
        }
	}

	@Subscribe
	public void delContent(DelContentEvent event) {
        if(FROM_PAGE == FROM_PAGE_HOME_FOLLOW || (FROM_PAGE == FROM_PAGE_TOPIC_DETAIL && tid == event.getInfo().getTid()) || FROM_PAGE == FROM_PAGE_MAGAZINE_DETAIL) {
            int removeIndex = -1;
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getList().get(i).getQid() == event.getInfo().getQid()) {
                    removeIndex = i;
                    break;
                }
            }
			if (removeIndex != -1) {
                adapter.getList().remove(removeIndex);
                adapter.notifyView();
            }
        }
	}

	@Subscribe
	public void updateContent(UpdateContentEvent event) {
		int removeIndex = -1;
		for (int i = 0; i < adapter.getList().size(); i++) {
			if (adapter.getList().get(i).getQid() == event.getInfo().getQid()) {
				removeIndex = i;
				break;
			}
		}
		if (removeIndex != -1) {
			adapter.getList().remove(removeIndex);
			adapter.getList().add(removeIndex, event.getInfo());
			adapter.notifyView();
		}
	}

	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	/**
	 * Stored so a header given before the view exists can be added when the first load runs.
	 */
	private View headView;

	/**
	 * With no bound list, the view is only stored. showHeadView adds it later, when the first load
	 * runs.
	 */
	public void addHeadView(View view){
		headView = view;
		showHeadView();
	}

	private void showHeadView() {
		if(listView != null && headView != null){
			listView.addHeaderView(headView);
		}
	}
}
