/*
 * List adapter for FavourDetailVO items that also reports the ids of the first and last loaded
 * items, with -1 when the list is empty.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.data.FavourDetailVO;

public class FavourListAdapter extends QuizUpBaseListAdapter<FavourDetailVO, FavourListViewHolder> {

	public FavourListAdapter(Activity activity, int resId, Class<FavourListViewHolder> viewHolderClass) {
		super(activity, resId, viewHolderClass);
	}
	
	public int getLastItemId(){
		return getCount() > 0? getItem(getCount() - 1).getId(): -1;
	}
	
	public int getFirstItemId(){
		return getCount() > 0? getItem(0).getId(): -1;
    }

}
