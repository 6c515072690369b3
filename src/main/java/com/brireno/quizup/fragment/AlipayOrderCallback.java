/*
 * Handles the reply to a deposit item's order request. When the reply carries a non-empty order
 * string, it hands that string to an Alipay PayTask, and the PayTask reports its result to the
 * fragment's payListener.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.app.pay.PayTask;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.AlipayOrderInfo;

final class AlipayOrderCallback extends SimpleRequestCallback {
	final StoreDepositFragment fragment;

	AlipayOrderCallback(StoreDepositFragment storeDepositFragment,
			Context context) {
		super(context);
		this.fragment = storeDepositFragment;
	}

	@Override
	public final void onResponseSucceed(Object responseObject) {
		Response<AlipayOrderInfo> response = (Response<AlipayOrderInfo>) responseObject;
		// A reply with no data or an empty order string is dropped silently, so no payment screen
		// opens and no message is shown.
		if (response.data != null && !TextUtils.isEmpty(response.data.order)) {
			String orderInfo = response.data.order;
			this.fragment.log.debug("orderInfo:" + orderInfo);
			PayTask payTask = new PayTask(fragment.getActivity(),
					this.fragment.payListener);
			payTask.pay(orderInfo);
		}
	}
}
