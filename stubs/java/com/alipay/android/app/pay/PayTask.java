/** Stand-in for the old Alipay SDK: every payment ends unpaid ("6001", cancelled) unless a test sets the next result. */
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static final String SUCCEEDED = "9000";

    private static String nextResultStatus;

    private final Activity activity;

    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * TEST ONLY: the next pay() reports this resultStatus ("9000" = paid, anything else =
     * failed) instead of "6001". Applies once.
     */
    public static void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** The listener is told on the main thread, as after the payment screen closes. */
    public void pay(String orderInfo) {
        // orderInfo is ignored and no payment screen opens, unlike the Alipay SDK, which pays the
        // order it is given.
        final String status = nextResultStatus != null ? nextResultStatus : CANCELLED;
        nextResultStatus = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SUCCEEDED.equals(status)) {
                    listener.onPaySuccess(activity, status, "", "");
                } else {
                    listener.onPayFailed(activity, status, "用户取消", "");
                }
            }
        });
    }

    public interface OnPayListener {

        void onPaySuccess(Context context, String resultStatus, String memo, String result);

        void onPayFailed(Context context, String resultStatus, String memo, String result);
    }
}
