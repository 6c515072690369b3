/*
 * Request callback that, besides the base behavior, forwards the start and end of each request to
 * the hosting QuizUpBaseActivity; when built with any other context only the base behavior runs.
 */
package com.brireno.quizup.app;

import android.content.Context;

import com.brireno.log.Logger;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.QuizUpBaseActivity;

public abstract class QuizUpRequestCallback<T> extends SimpleRequestCallback<T> {

    private static final Logger LOG = Logger.getLogger(QuizUpRequestCallback.class);

    private QuizUpBaseActivity<?> mActivity;

    public QuizUpRequestCallback(Context ctx) {
        super(ctx);

        if (ctx instanceof QuizUpBaseActivity) {
            mActivity = (QuizUpBaseActivity<?>)ctx;
        }
    }

    /**
     * The base hook runs first, then the activity's.
     */
    @Override
    public void beforeRequestStart() {
        super.beforeRequestStart();

        if (mActivity != null) {
            mActivity.beforeRequestStart();
        }
    }

    @Override
    public void afterResponseEnd() {
        super.afterResponseEnd();

        if (mActivity != null) {
            mActivity.afterResponseEnd();
        }
    }

}
