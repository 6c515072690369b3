/*
 * Lists the topics of a TopicCategory taken from the fragment arguments under "Topic_category". A
 * SearchBar sits as the first header of the ListView, and the TopicListAdapter is wrapped in a
 * DropdownAnimationListAdapter. Keyword changes go to SearchKeywordListener2, which reads and
 * writes the package-private fields here: filteredTopics, category, topicAdapter, dropdownAdapter
 * and searchBar.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.ui.SearchBar;
import com.brireno.quizup.ui.SearchBar.OnSearchKeywordChangeListener;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment3 extends BaseRequestFragment<Topic[]> {
	/**
	 * Refilled by the search listener on each keyword change and handed to topicAdapter.
	 */
	List<Topic> filteredTopics = new ArrayList<Topic>();
	TopicCategory category;
	TopicListAdapter topicAdapter;
	private ListView listView;
	DropdownAnimationListAdapter dropdownAdapter;
	SearchBar searchBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.fragment_topic_list2, container, false);

		View emptyHeaderView = new View(getActivity());
		int emptyHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.topiclist_empty_header_height);
		emptyHeaderView.setLayoutParams(new AbsListView.LayoutParams(-1, emptyHeaderViewHeight));

		searchBar = new SearchBar(getActivity());
		searchBar.setSearchHint(R.string.searchbar_hint_search_topic);
		searchBar.setBackgroundResource(2131099764);
		searchBar.setMargin(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.searchbar_bottom_margin));
		// searchListener is set up by a field initializer when the object is built, so it is
		// already non-null here even though it is declared at the end.
		searchBar.setOnSearchKeywordChangeListener(searchListener);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(searchBar);

		// getArguments() must be non-null here, but the category itself may be null, which the
		// check below and the search listener both allow for.
		category = (TopicCategory) getArguments().getSerializable("Topic_category");

		topicAdapter = new TopicListAdapter(getActivity(), category);
		dropdownAdapter = new DropdownAnimationListAdapter(topicAdapter, 2131363420, 2131363430);
		listView.setAdapter(dropdownAdapter);

		if (category != null && category.topicArray != null) {
			topicAdapter.setData(category.topicArray);
		}

		return listView;
	}

	@Override
	public final void applyActivityState() {
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.title_topics);
	}

	@Override
	public void onResponseSucceed(Object data) {
	}

	/**
	 * Holds a back reference to this fragment, so the listener works on this instance's fields.
	 */
	private OnSearchKeywordChangeListener searchListener = new SearchKeywordListener2(this);
}
