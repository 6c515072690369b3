/*
 * Turns a tap on a grid item into an order request. It reads the tapped StoreDepositItemInfo from
 * the adapter and sends its goods id to the Alipay order endpoint. AlipayOrderCallback then starts
 * the payment with the reply.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.brireno.net.Request;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.AlipayOrderInfo;
import com.brireno.quizup.data.StoreDepositItemInfo;

final class StoreDepositItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final StoreDepositFragment fragment;

	StoreDepositItemClickListener(StoreDepositFragment storeDepositFragment) {
		this.fragment = storeDepositFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The cast assumes the adapter holds StoreDepositItemInfo items at each position.
		StoreDepositItemInfo item = (StoreDepositItemInfo) this.fragment.depositAdapter
				.getItem(position);
		Request request = new TokenRequest(fragment.getActivity(),
				"/dada/shop/alipay/order/get");
		request.addBizParam("goodsId", item.goodsId);
		fragment.doRequestWithCallback(request, AlipayOrderInfo.class,
				new AlipayOrderCallback(this.fragment, fragment.getActivity()));
	}
}
