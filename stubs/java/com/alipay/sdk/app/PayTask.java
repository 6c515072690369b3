/** Stand-in for the Alipay SDK: every payment ends unpaid (resultStatus 6001, cancelled) unless a test sets the next result. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * TEST ONLY: the next pay() returns this result string (form
     * {@code resultStatus={9000};memo={};result={...}}) instead of the cancelled one. Applies once.
     */
    public static synchronized void setNextResultForTest(String result) {
        nextResult = result;
    }

    /** Answers at once; the app calls it off the main thread as it would block on the real SDK. */
    public String pay(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored; the real PayTask sends orderInfo to Alipay and
        // shows its payment screen before it answers.
        return takeResult();
    }

    private static synchronized String takeResult() {
        String result = nextResult != null ? nextResult : CANCELLED;
        nextResult = null;
        return result;
    }
}
