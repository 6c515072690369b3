/*
 * Supplies no rows, so a list using it shows only the header views that OverviewFragment adds.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 空的占位适配器，内容由列表头部显示
 */
final class OverviewAdapter extends BaseAdapter {

	
	final OverviewFragment fragment;
	
	OverviewAdapter(final OverviewFragment fragment) {
		super();
		
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// With zero rows, the list never asks for a position, so the other methods' values are
		// never read.
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
}
