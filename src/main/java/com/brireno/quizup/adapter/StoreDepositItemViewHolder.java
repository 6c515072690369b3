/*
 * Binds one deposit offer to a store list row: onInit looks up the row's views, and onFillData
 * writes the coin amount, price and bonus coins of each bound item.
 */
package com.brireno.quizup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.data.StoreDepositItemInfo;

public class StoreDepositItemViewHolder extends QuizUpBaseViewHolder<StoreDepositItemInfo> {

	private TextView mContentView;
	private ImageView mIconView;
	private TextView mPriceView;
	private TextView mGiftView;
	

	public StoreDepositItemViewHolder(StoreDepositListAdapter adapter) {
		super(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onInit(View itemView) {
		mContentView=(TextView) itemView.findViewById(R.id.store_good_item_tv_content);
		mIconView=(ImageView) itemView.findViewById(R.id.store_good_item_iv_icon);
		mPriceView=(TextView) itemView.findViewById(R.id.store_good_item_tv_price);
		mGiftView=(TextView) itemView.findViewById(R.id.store_good_item_tv_gift);
	}

	@Override
	protected void onFillData(int position, StoreDepositItemInfo itemData) {
		mContentView.setText(""+itemData.coins);
		
		// Example: price 6 and giftCoins 60 show "￥6" and "送60".
		mPriceView.setText("￥"+itemData.price);
		mGiftView.setText("送"+itemData.giftCoins);
	}

}
