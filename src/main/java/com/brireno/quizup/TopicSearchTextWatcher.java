/*
 * Filters TopicCategoryDetailActivity's list as the search text changes. Empty text shows the full
 * mDataList; any other text shows the result of searchFriends over mDataList, which is kept in
 * mSearchDataList.
 */
package com.brireno.quizup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TopicSearchTextWatcher implements TextWatcher {
	final TopicCategoryDetailActivity activity;
	
	TopicSearchTextWatcher(TopicCategoryDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence keyword, int i, int j, int k) {
    	// Only onTextChanged reacts; the other two hooks are empty.
    	if (TextUtils.isEmpty(keyword.toString()))
            activity.mAdapter.refreshData(activity.mDataList);
        else {
            activity.mSearchDataList = activity.searchFriends(activity.mDataList, keyword.toString());
            activity.mAdapter.refreshData(activity.mSearchDataList);
        }
    }
}
