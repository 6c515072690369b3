/*
 * Reacts to the search bar. Each keyword change filters the loaded topics by a case-insensitive
 * substring match on their names and shows the matches through the dropdown adapter. Clearing the
 * keyword restores the category list and the footer.
 */
package com.brireno.quizup.fragment;

import android.text.TextUtils;

import com.brireno.quizup.data.Topic;
import com.brireno.quizup.ui.SearchBar.OnSearchKeywordChangeListener;

final class TopicSearchListener implements OnSearchKeywordChangeListener {
    final TopicSearchFragment fragment;

    TopicSearchListener(TopicSearchFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void afterSearchKeywordChanged(String keyword){
        fragment.filteredTopics.clear();
        fragment.keyword = keyword;
        if(fragment.topics != null){
            for(Topic topic : fragment.topics){
                // Topics without a name are skipped, so they never match, not even an empty
                // keyword.
                if(TextUtils.isEmpty(topic.name)) continue;
                if(topic.name.toLowerCase().contains(keyword.toLowerCase())){
                    fragment.filteredTopics.add(topic);
                }
            }

            // Stamped after filtering, so KeywordSettleChecker measures from the latest change.
            fragment.lastInputTime = System.currentTimeMillis();

            // Only empty results schedule a check, and each keystroke with no match posts another.
            // With keys at 0 and 200 ms, the check at 500 sees a gap of 300 and does nothing; the
            // check at 700 sees 500 and logs.
            if(fragment.filteredTopics.isEmpty()){
                fragment.handler.postDelayed(fragment.settleChecker, 500);
            }

            fragment.topicAdapter.setData(fragment.filteredTopics);
            fragment.dropdownAdapter.notifyDataSetChanged();
            // Setting the adapter on every change replaces the category list, while the search bar
            // header stays.
            fragment.listView.setAdapter(fragment.dropdownAdapter);
            // Returns focus to the search bar after the adapter swap so typing can go on.
            fragment.searchBar.requestFocus();
        }
        // Runs on every change, even before topics load; removing a footer that is not there has
        // no effect.
        if(fragment.listView != null && fragment.footerView != null) fragment.listView.removeFooterView(fragment.footerView);
    }

    @Override
    public final void onSearchKeywordCleaned() {
        fragment.filteredTopics.clear();
        fragment.listView.setAdapter(fragment.categoryAdapter);
        fragment.keyword = "";
        if(fragment.listView != null && fragment.footerView != null) fragment.listView.addFooterView(fragment.footerView);
    }
};
