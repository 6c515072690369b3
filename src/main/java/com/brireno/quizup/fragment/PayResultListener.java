/*
 * Reports the Alipay result with a toast. On success it also schedules the fragment's refreshTask
 * three seconds later, which reloads the goods list and coin count.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.alipay.android.app.pay.PayTask;
import com.brireno.ui.ToastUtils;

final class PayResultListener implements PayTask.OnPayListener {
	final StoreDepositFragment fragment;

	PayResultListener(StoreDepositFragment storeDepositFragment) {
		this.fragment = storeDepositFragment;
	}

	@Override
	public final void onPayFailed(Context context, String arg1, String arg2,
			String arg3) {
		ToastUtils.showToast(context, "支付失败!");
	}

	@Override
	public final void onPaySuccess(Context context, String arg1, String arg2,
			String arg3) {
		ToastUtils.showToast(context, "支付成功，正在刷新金币...");
		// Posted through the fragment's handler, so the refresh runs on that handler's thread
		// after 3000 ms, outside this callback.
		fragment.handler.postDelayed(this.fragment.refreshTask, 3000);
	}
}
