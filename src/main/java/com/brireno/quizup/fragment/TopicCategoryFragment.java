/*
 * Shows the topic categories with a search bar as the list header and a footer button that opens
 * CreateQuestionActivity. Categories and all topics are loaded once, off the main thread, from
 * BasicDataManager and kept in fields, so a recreated view reuses them. Typing a keyword replaces
 * the list's adapter with a case-insensitive substring match over topic names and removes the
 * footer. Clearing the keyword restores the categories and the footer. An empty result posts a
 * delayed task that logs an analytics event only if the keyword has held steady for 500 ms and has
 * at least two characters.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.TopicCategoryListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.quizup.ui.SearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicCategoryFragment extends
		QuizUpBaseFragment<TopicCategory[]> implements View.OnClickListener {

	private final Logger LOG = Logger.getLogger(TopicCategoryFragment.class);

	private ListView mCategoryListView;

	private TopicCategoryListAdapter mCategoryListAdapter;

	// Search UI
	private SearchBar mSearchBar;

	// The topic list after user's searching
	private List<Topic> mSearchResultList = new ArrayList<Topic>();

	// The original topic list
	private List<Topic> mAllTopic;

	/**
	 * Holds the search results and is shown only through mTopicAnimatableAdapter, which wraps it
	 * with the expand and collapse animation.
	 */
	private TopicListAdapter mTopicListAdapter;

	private DropdownAnimationListAdapter mTopicAnimatableAdapter;

	// Search keyword
	private String mSearchKeyword = "";

	/**
	 * The minimum wait time after last search action for reporting search
	 * result
	 */
	private static final int MIN_SEARCH_INTERVAL = 500;

	/**
	 * The timestamp of last search action
	 */
	private long mLastSearchActionTime;

	/**
	 * Created only once the data has loaded, in onPostExecute or in onCreateView when the data
	 * already exists.
	 */
	private Handler mReportSearchKeywordHandler;

	private Button feedbackBtn;

	private List<TopicCategory> mAllCategory;

	private View mFooterView;

	public static TopicCategoryFragment newInstance() {
		TopicCategoryFragment f = new TopicCategoryFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResponseSucceed(Response<TopicCategory[]> result) {
		if (!isVisible()) {
			return;
		}
	}

	@Override
	public void onDisplay() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCategoryListView = (ListView) inflater.inflate(
				R.layout.topic_category_all, null);
		this.mAutoSetTitle = false;

		 mSearchBar = new SearchBar(getActivity());
		 mSearchBar.setSearchHint(R.string.search_topic);
		mSearchBar.setBackgroundResource(R.color.bg_all_cateogry_green);
		mSearchBar
				.setMargin(0, 0, 0,
						getResources().getDimensionPixelSize(
								R.dimen.margin_vertical_tall));
		mSearchBar
				.setOnSearchKeywordChangeListener(mOnSearchKeywordChangeListener);
		 // On older Android versions a ListView header must be added before setAdapter, so this
		 // comes before the adapter is set below.
		 mCategoryListView.addHeaderView(mSearchBar);

		mFooterView = inflater.inflate(
				R.layout.contribute_button, null);
		feedbackBtn = (Button) mFooterView.findViewById(R.id.feedback_btn);
		feedbackBtn.setOnClickListener(this);
		mCategoryListView.addFooterView(mFooterView);

		mCategoryListAdapter = new TopicCategoryListAdapter(getActivity());
		mCategoryListView.setAdapter(mCategoryListAdapter);
		mTopicListAdapter = new TopicListAdapter(getActivity(), null);
		mTopicAnimatableAdapter = new DropdownAnimationListAdapter(
				mTopicListAdapter, R.id.topic_item_visible_region,
				R.id.topic_item_collapsable_region);

		// These fields outlive the view while the fragment instance exists, so a recreated view
		// skips the reload.
		if (mAllCategory == null || mAllTopic == null) {
			initDataTask();
		} else {
			mCategoryListAdapter.setData(mAllCategory);
			mReportSearchKeywordHandler = new Handler();
		}
		return mCategoryListView;
	}

	/**
	 * doInBackground fills both lists on a worker thread. onPostExecute then runs on the main
	 * thread, fills the category adapter and creates the report handler.
	 */
	private void initDataTask() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				mAllCategory = BasicDataManager
						.getTopicCategories(getActivity());
				mAllTopic = BasicDataManager.getAllTopics(getActivity());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				mCategoryListAdapter.setData(mAllCategory);
				mReportSearchKeywordHandler = new Handler();
			}

		}.execute();
	}

	@Override
	public void onSlidingMenuScrollCompleted() {
		super.onSlidingMenuScrollCompleted();
	}

	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.all_topic);
	}

	/**
	 * Listener for detecting search keyword change action
	 */
	private SearchBar.OnSearchKeywordChangeListener mOnSearchKeywordChangeListener = new SearchBar.OnSearchKeywordChangeListener() {

		@Override
		public void onSearchKeywordCleaned() {
			mSearchResultList.clear();
			// Restores the category list and adds back the footer that afterSearchKeywordChanged
			// removed.
			mCategoryListView.setAdapter(mCategoryListAdapter);
			mSearchKeyword = "";
			if(mCategoryListView != null && mFooterView != null){
				mCategoryListView.addFooterView(mFooterView);
			}
		}

		@Override
		public void afterSearchKeywordChanged(String keyword) {
			mSearchResultList.clear();
			mSearchKeyword = keyword;
			// While the topics are still loading, the keyword is stored but no filtering happens.
			// The footer is still removed.
			if (mAllTopic != null) {
				// Both sides are lowercased, so "Mu" matches "music". Topics with empty names
				// never match.
				for (Topic topic : mAllTopic) {
					if (!TextUtils.isEmpty(topic.name)
							&& topic.name.toLowerCase().contains(
									keyword.toLowerCase())) {
						mSearchResultList.add(topic);
					}
				}
				// Written on every keystroke, so report tasks posted earlier see a newer time and
				// skip reporting.
				mLastSearchActionTime = System.currentTimeMillis();
				if (mSearchResultList.isEmpty()) {
					// Each keystroke with no results posts its own task, and each task checks the
					// timestamp when it runs.
					mReportSearchKeywordHandler.postDelayed(
							mReportNoSearchResultTask, MIN_SEARCH_INTERVAL);
				}
				mTopicListAdapter.setData(mSearchResultList);
				mTopicAnimatableAdapter.notifyDataSetChanged();
				mCategoryListView.setAdapter(mTopicAnimatableAdapter);
				mSearchBar.requestFocus();
			}
			if(mCategoryListView != null && mFooterView != null){
				mCategoryListView.removeFooterView(mFooterView);
			}
		}
	};

	private Runnable mReportNoSearchResultTask = new Runnable() {

		@Override
		public void run() {
			long now = System.currentTimeMillis();
			// For example, keystrokes at 0 ms and 300 ms post tasks that run at 500 ms and 800 ms.
			// The first sees a 200 ms gap and waits; the second sees 500 ms and reports.
			if (now - mLastSearchActionTime >= MIN_SEARCH_INTERVAL) {
				reportNoSearchResult();
			} else {
				LOG.d("Waiting for keyword to stable...");
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the footer button uses this listener, so any click opens question creation.
		getActivity().startActivity(
				new Intent(getActivity(), CreateQuestionActivity.class));
	}

	/**
	 * Report that no search result is found for current keyword.
	 * <p>
	 * The criteria for doing so is that the length of keywords must be equal or
	 * larger than 2, and the there is no topic found.
	 */
	public void reportNoSearchResult() {
		// Checked when the task runs, because the results or the keyword may have changed since it
		// was posted.
		if (mSearchResultList.isEmpty() && mSearchKeyword.length() >= 2) {
			HashMap<String, String> umengArgs = new HashMap<String, String>();
			umengArgs.put("关键字", mSearchKeyword);
			LOG.i("NO search result for keyword: " + mSearchKeyword);
			UmengUtils.onEventInMainActivityFragment(getActivity(),
					"EVENT_SEARCH", umengArgs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops pending report tasks so none runs after the fragment stops. The handler is null
		// until the data has loaded.
		if(mReportSearchKeywordHandler != null){
			mReportSearchKeywordHandler.removeCallbacks(mReportNoSearchResultTask);
		}
	}
}
