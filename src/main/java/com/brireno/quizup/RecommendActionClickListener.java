/*
 * Click handler that only hides RecommendActivity's loading view; it does not examine the clicked
 * view.
 */
package com.brireno.quizup;

import android.view.View;

final class RecommendActionClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendActionClickListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.hideLoading();
    }
}
