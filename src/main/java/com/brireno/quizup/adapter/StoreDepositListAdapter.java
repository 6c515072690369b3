/*
 * Deposit list adapter that pairs the store_deposit_item layout with StoreDepositItemViewHolder
 * and leaves list handling to the base adapter.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.StoreDepositItemInfo;

public class StoreDepositListAdapter extends QuizUpBaseListAdapter<StoreDepositItemInfo, StoreDepositItemViewHolder> {

	public StoreDepositListAdapter(Activity activity) {
		super(activity, R.layout.store_deposit_item, StoreDepositItemViewHolder.class);
	}

}
