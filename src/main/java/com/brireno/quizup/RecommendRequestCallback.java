/*
 * Once the recommend request ends, whether it succeeded or failed, opens NewMainActivity and
 * finishes RecommendActivity. The start and success hooks are empty, and the end hook does not
 * call super.
 */
package com.brireno.quizup;

import android.content.Context;
import android.content.Intent;

import com.brireno.net.SimpleRequestCallback;

final class RecommendRequestCallback extends SimpleRequestCallback {
    final RecommendActivity activity;

    RecommendRequestCallback(RecommendActivity recommendActivity, Context context) {
        super(context);
        this.activity = recommendActivity;
    }

    @Override
    public void afterResponseEnd() {
        Intent localIntent = new Intent(this.activity, NewMainActivity.class);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }

    @Override
    public void beforeRequestStart() {
    }

    @Override
    public void onResponseSucceed(Object paramObject) {
    }
}
