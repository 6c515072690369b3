/*
 * Keeps the item list and a DataSetObservable. TabView registers through the package-private
 * hooks, and updateData notifies it after swapping the list.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies one view per item to a TabView. updateData swaps the items and makes the TabView
 * build its views again.
 */
public abstract class TabViewAdapter<T> {

	private final Context context;
	/**
	 * Stored by reference; edits to the list change getCount, but no TabView rebuild happens until
	 * updateData.
	 */
	private List<T> items;
	private final DataSetObservable observable = new DataSetObservable();

	public TabViewAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	public List<T> getItems() {
		return items;
	}

	public int getCount() {
		// A null list counts as empty, so updateData(null) clears the row.
		return items == null ? 0 : items.size();
	}

	public void updateData(ArrayList<T> items) {
		this.items = items;
		observable.notifyChanged();
	}

	void registerDataSetObserver(DataSetObserver observer) {
		// Registering the same observer twice throws IllegalStateException.
		observable.registerObserver(observer);
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/**
	 * @param convertView the view shown for this position before, or null
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
