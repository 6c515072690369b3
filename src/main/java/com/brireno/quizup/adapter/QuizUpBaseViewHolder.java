/*
 * Base for list row holders: init stores the row view and calls onInit once per inflated row, and
 * fillData records the item and position before calling onFillData on each bind. The adapter
 * reference gives access to the hosting activity.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.view.View;

public abstract class QuizUpBaseViewHolder<T> implements View.OnClickListener
{

    protected T                                   mItemData;
    protected View                                mItemView;
    protected int                                 mCurrentPosition;
    /**
     * The same adapter that created this holder through its constructor.
     */
    protected QuizUpBaseListAdapter<T, ? extends QuizUpBaseViewHolder> mAdapter;

    public QuizUpBaseViewHolder(QuizUpBaseListAdapter<T, ? extends QuizUpBaseViewHolder> adapter)
    {
        this.mAdapter = adapter;
    }

    public void init(View itemView)
    {
        this.mItemView = itemView;
        this.onInit(itemView);
    }
    
    public void fillData(int position, T itemData)
    {
        this.mItemData = itemData;
        this.mCurrentPosition = position;
        onFillData(position, itemData);
    }
    
    protected abstract void onInit(View itemView);

    protected abstract void onFillData(int position, T itemData);

    /**
     * The activity comes from the adapter, so it is the one that adapter was built with.
     */
    public Activity getActivity()
    {
        return this.mAdapter.getActivity();
    }

    public int getCurrentPosition()
    {
        return mCurrentPosition;
    }

    public T getItemData()
    {
        return mItemData;
    }

}
