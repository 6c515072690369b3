/*
 * Shows a titled list of at most mMaxItemCount items, with a "view all" button when the data is
 * longer. onCreateView builds the views and asks the subclass for its item adapter, and the
 * subclass configures it in onInitViews. The adapter is then wrapped in a
 * DropdownAnimationListAdapter with the subclass's toggle and expandable ids. Data can arrive
 * before or after the view exists: setData always fills the lists and reaches the adapter once
 * there is one. After onCreateView, setTitle writes to the region title instead of the host.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.ui.views.ListLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 带颜色的分区, 其颜色是可以根据实际情况随身定制.
 * 
 *
 * @param <T>
 */
public abstract class ColorfulFragment<T> extends QuizUpBaseFragment<T[]> implements View.OnClickListener {
	
	private View mRootContainer;
	
	private Button mViewAllButton;
	private View mDivider;
	
	/**
	 * Null until onCreateView; while it is null, the data setters only fill the lists.
	 */
	protected QuizUpBaseListAdapter<T, ?> mAdapter;
	private TextView mRegionTitleView;
	
	/**
	 * Number of items shown before "view all"; default 3. Changing it does not re-split data
	 * already set.
	 */
	protected int mMaxItemCount = 3;
	
	protected ListLayout mListLayout;
	
	protected List<T> mVisibleDataList = new ArrayList<T>();
	/**
	 * When the data fits within the maximum, this is the same object as mVisibleDataList, so
	 * clearing one clears both.
	 */
	protected List<T> mAllDataList = new ArrayList<T>();
	/**
	 * list的最后一栏是否需要显示分割线
	 */
	protected boolean isShowDivider = true;
	/**
	 * 初始化view
	 * @param inflater
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params on the XML root are not applied.
		mRootContainer = inflater.inflate(R.layout.colorful_titled_list_layout, null);
		mRegionTitleView = (TextView) mRootContainer.findViewById(R.id.colorful_titled_listlayout_tv_title);
		mListLayout = (ListLayout) mRootContainer.findViewById(R.id.colorful_titled_listlayout_ll_topics);
		mViewAllButton = (Button) mRootContainer.findViewById(R.id.colorful_titled_listlayout_btn_view_all);
		mDivider = (View) mRootContainer.findViewById(R.id.colorful_titled_listlayout_v_divider);
		mViewAllButton.setOnClickListener(this);
		// isShowDivider is read only here, so a subclass must set it before onCreateView runs.
		if (isShowDivider) {
			mDivider.setVisibility(View.VISIBLE);
		}
		else {
			mDivider.setVisibility(View.GONE);
		}
		// Routes setTitle calls in onInitViews to mRegionTitleView instead of the host, so that
		// view must already be looked up.
		mAutoSetTitle = false;
		// The adapter is created before onInitViews because subclasses configure it there.
		mAdapter = createAdapter();
		onInitViews();
		// When createAdapter returns null, the list gets no adapter and data stays only in the
		// lists.
		if (mAdapter != null) {
			DropdownAnimationListAdapter adapter = new DropdownAnimationListAdapter(mAdapter, getToggleButtonId(), getExpandableViewId());
			mListLayout.setAdapter(adapter);
			// Data set before the view existed was kept in the lists and is pushed to the adapter
			// here.
			if (mVisibleDataList.size() > 0) {
				mAdapter.setData(mVisibleDataList);
			}
			// Runs now that the button exists, so data set earlier sets its state.
			setViewAllButtonVisibility();
		}
		View rootView = null;
		// list 里面项目的个数等于最大显示个数时，开启滚动功能
		if (mAllDataList != null && mAllDataList.size() == mMaxItemCount) {
			// Example with max 3: exactly 3 items get the ScrollView, while 2 items, or 5 items
			// set through setData, use the bare root.
			ScrollView v = new ScrollView(getActivity());
			// Stretches the content to the scroll view's height when it is shorter.
			v.setFillViewport(true);
			v.addView(mRootContainer);
			rootView = v;
		} else {
			rootView = mRootContainer;
		}
		return rootView;
	}
	
	/**
	 * 初始化View后调用.
	 */
	protected abstract void onInitViews();
	/**
	 * 创建adapter.
	 * @return
	 */
	protected abstract QuizUpBaseListAdapter<T, ?> createAdapter();
	
	protected abstract int getToggleButtonId();
	
	protected abstract int getExpandableViewId();

	/**
	 * Keeps the first mMaxItemCount items visible. For example, 5 items with max 3 give 3 visible,
	 * 5 in the full list, and the button shown. A null array empties the visible list and leaves
	 * mAllDataList as it was.
	 */
	public void setData(T[] array) {
		// A new list on every call, so a list handed to the adapter earlier is not changed through
		// this field.
		mVisibleDataList = new ArrayList<T>();
		if (array != null) {
			if (array.length > mMaxItemCount) {
				for (int i = 0; i < mMaxItemCount; ++i) {
					mVisibleDataList.add(array[i]);
				}
				mAllDataList.clear();
				mAllDataList.addAll(Arrays.asList(array));
			}
			else {
				mVisibleDataList.addAll(Arrays.asList(array));
				mAllDataList = mVisibleDataList;
			}
		}
		if (mAdapter != null) {
			mAdapter.setData(mVisibleDataList);
			// Runs after every set, so the button follows the latest full size.
			setViewAllButtonVisibility();
		}
	}
	
	public void clearData() {
		mVisibleDataList.clear();
		mAllDataList.clear();
		if (mAdapter != null) {
			// The adapter is emptied directly rather than through setData, then told to redraw.
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
			setViewAllButtonVisibility();
		}
	}
	
	private void setViewAllButtonVisibility() {
		if (mViewAllButton != null) {
			// The button appears only when there are more items than can be shown.
			if (mAllDataList.size() > mMaxItemCount) {
				mViewAllButton.setVisibility(View.VISIBLE);
			}
			else {
				mViewAllButton.setVisibility(View.GONE);
			}
		}
	}
	
	
	
	/**
	 * ls must be non-null. When it is longer than the maximum, the visible list is a subList view
	 * of ls and ls itself becomes mAllDataList. Structural changes to ls afterwards invalidate
	 * that view.
	 */
	public void setData(List<T> ls) {
		// This new list is discarded when ls is longer than the maximum.
		mVisibleDataList = new ArrayList<T>();
		if (ls.size() > mMaxItemCount) {
			mVisibleDataList = ls.subList(0, mMaxItemCount);
			mAllDataList = ls;
		}
		else {
			mVisibleDataList.addAll(ls);
			mAllDataList = mVisibleDataList;
		}
		if (mAdapter != null) {
			mAdapter.setData(mVisibleDataList);
			setViewAllButtonVisibility();
		}
	}
	
	@Override
	public void setTitle(String str) {
		// Before onCreateView clears mAutoSetTitle, titles follow the base class; afterwards they
		// go to mRegionTitleView.
		if (mAutoSetTitle) {
			super.setTitle(str);
		}
		else {
			mRegionTitleView.setText(str);
		}
	}
	
	@Override
	public void setTitle(int resId) {
		if (mAutoSetTitle) {
			super.setTitle(resId);
		}
		else {
			String str = getString(resId);
			// The title string is also stored as the list layout's tag.
			mListLayout.setTag(str);
			// Calls the String overload, which takes the same non-auto branch because the flag has
			// not changed.
			setTitle(str);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Only the view-all button is handled; clicks from any other view using this listener do
		// nothing.
		if (view == mViewAllButton) {
			onViewAllButtonClick(view);
		}
	}
	
	/**
	 * The base only hides the divider; subclasses call super and then navigate.
	 */
	public void onViewAllButtonClick(View v) {
		// 去除分割线
		if (mDivider != null) {
			mDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides with INVISIBLE, which keeps the button's space, whereas the automatic count check uses
	 * GONE.
	 */
	public void setViewAllButtonVisible(boolean visible) {
		if (visible) {
			mViewAllButton.setVisibility(View.VISIBLE);
		}
		else {
			mViewAllButton.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setRegionTitleVisible(boolean visible) {
		if (visible) {
			// GONE also removes the title's space from the layout.
			mRegionTitleView.setVisibility(View.VISIBLE);
		}
		else {
			mRegionTitleView.setVisibility(View.GONE);
		}
	}
	
	public void setMaxVisibleItemCount(int max) {
		// The value is also the threshold for the button check and the ScrollView wrap in
		// onCreateView.
		this.mMaxItemCount = max;
	}
	
	public int getMaxVisibleItemCount() {
		return mMaxItemCount;
	}
	
	public void setBackgroundColor(int resId) {
		// resId must be a color resource id; raw ARGB values go to setBackgroundColorValue
		// instead.
		int color = getResources().getColor(resId);
		// Colors the root and the list; setBackgroundColorValue colors only the root. Both require
		// the view to exist.
		mRootContainer.setBackgroundColor(color);
		mListLayout.setBackgroundColor(color);
	}
	
	public void setBackgroundColorValue(int color) {
		mRootContainer.setBackgroundColor(color);
	}
	
	@Override
	public String getTitle(Context ctx) {
		// An empty string, not null, for every context.
		return "";
	}
	
	@Override
	public boolean isNeedUmengStatistic() {
		return false;
	}
}
