/*
 * List adapter that shows search-history strings for QuestionSearchHistoryActivity, one plain
 * TextView per row.
 */
package com.brireno.quizup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brireno.util.NetworkUtils;

import java.util.LinkedList;
import java.util.List;

final class SearchHistoryAdapter extends BaseAdapter {
	List<String> historyItems;
	final QuestionSearchHistoryActivity activity;

	public SearchHistoryAdapter(QuestionSearchHistoryActivity activity) {
		this.activity = activity;
		historyItems = new LinkedList<String>();
	}

	/**
	 * Keeps the given list itself rather than a copy and redraws. Later changes to that list
	 * appear after the next refresh.
	 */
	public void setItems(List<String> items) {
		historyItems = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return historyItems.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return historyItems.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public final View getView(int position, View View, ViewGroup parent) {
		// A new TextView is built on every call and the recycled view is ignored. Padding is 20dp
		// left and right and 4dp top and bottom.
		TextView textView = new TextView(this.activity);
		textView.setText(((String) historyItems.get(position)).toString());
		textView.setPadding(NetworkUtils.dipToPx(this.activity, 20.0F), NetworkUtils
				.dipToPx(this.activity, 4.0F),
				NetworkUtils.dipToPx(this.activity, 20.0F), NetworkUtils.dipToPx(
						this.activity, 4.0F));
		textView.setTextSize(20.0F);
		return textView;
	}
}
