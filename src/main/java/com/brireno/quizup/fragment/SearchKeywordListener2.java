/*
 * Filters the topics of TopicListFragment3's category by keyword and writes the matches into the
 * fragment's shared filteredTopics list. It pushes that list to topicAdapter and refreshes the
 * dropdown wrapper. When the keyword is cleared, the full topic array comes back.
 */
package com.brireno.quizup.fragment;

import android.text.TextUtils;

import com.brireno.quizup.data.Topic;
import com.brireno.quizup.ui.SearchBar.OnSearchKeywordChangeListener;

final class SearchKeywordListener2 implements OnSearchKeywordChangeListener {
	final TopicListFragment3 fragment;

	SearchKeywordListener2(TopicListFragment3 fragment) {
		this.fragment = fragment;
	}

	public final void afterSearchKeywordChanged(String keyword) {
		// Clearing first means old matches are gone even when the method returns early.
		fragment.filteredTopics.clear();

		if (fragment.category == null || fragment.category.topicArray == null) {
			return;
		}

		for (Topic topic : fragment.category.topicArray) {
			// The match is a case-insensitive substring test: "art" matches "Modern Art". A topic
			// with an empty name never matches, and a null keyword would throw.
			if (!TextUtils.isEmpty(topic.name) && topic.name.toLowerCase().contains(keyword.toLowerCase())) {
				fragment.filteredTopics.add(topic);
			}
		}

		fragment.topicAdapter.setData(fragment.filteredTopics);
		fragment.dropdownAdapter.notifyDataSetChanged();
		// Keeps typing focus in the search bar after the list refreshes.
		fragment.searchBar.requestFocus();
	}

	public final void onSearchKeywordCleaned() {
		fragment.filteredTopics.clear();

		if (fragment.category == null || fragment.category.topicArray == null) {
			return;
		}

		fragment.topicAdapter.setData(fragment.category.topicArray);
		fragment.dropdownAdapter.notifyDataSetChanged();
	}
}
