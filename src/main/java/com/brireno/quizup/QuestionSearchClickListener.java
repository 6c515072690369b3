package com.brireno.quizup;

import android.view.View;

final class QuestionSearchClickListener implements View.OnClickListener {
	final QuestionSearchActivity activity;

	QuestionSearchClickListener(QuestionSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		// A click on the search field hides the loading indicator and goes back to edit the search.
		this.activity.hideAllLoadings();
		this.activity.finishSearch();
	}
}
