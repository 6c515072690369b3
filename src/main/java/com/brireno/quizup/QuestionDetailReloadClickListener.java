/*
 * Hides QuestionDetailActivity's loading view on click, but only once a current question is
 * loaded; earlier clicks do nothing.
 */
package com.brireno.quizup;

import android.view.View;

final class QuestionDetailReloadClickListener implements View.OnClickListener {
	final QuestionDetailActivity activity;

	QuestionDetailReloadClickListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.activity.currentQuestion != null)
			this.activity.hideLoading();
	}
}
