package com.brireno.quizup;

import android.view.View;

final class QuestionSearchClickListener implements View.OnClickListener {
	final QuestionSearchActivity activity;

	QuestionSearchClickListener(QuestionSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Every click on the attached view just hides the loading indicator.
		this.activity.hideAllLoadings();
	}
}
