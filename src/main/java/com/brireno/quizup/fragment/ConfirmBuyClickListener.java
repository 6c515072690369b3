/*
 * Runs when the user confirms a purchase in the dialog: it disables the three option buttons, then
 * posts the goods id to the add endpoint through the fragment's request machinery.
 */
package com.brireno.quizup.fragment;

import android.view.View;

import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.GoodsData;

final class ConfirmBuyClickListener implements View.OnClickListener {
	final StoreDepositFragment fragment;
	private final int goodsId;

	ConfirmBuyClickListener(StoreDepositFragment storeDepositFragment,
			int goodsId) {
		this.fragment = storeDepositFragment;
		this.goodsId = goodsId;
	}

	@Override
	public final void onClick(View v) {
		// Disabling first blocks repeat taps; the fragment re-enables the buttons after success,
		// error or cancellation.
		fragment.setButtonsEnabled(false);
		TokenRequest tokenRequest = new TokenRequest(fragment.getActivity(),
				"/dada/shop/goods/add");
		tokenRequest.addBizParam("goodsId", goodsId);
		this.fragment.doRequest(tokenRequest, GoodsData.class);
	}
}
