/*
 * Clears the chosen category and topic names and their text views, then sets RESULT_OK and
 * finishes the activity, so the caller gets a result without a selection.
 */
package com.brireno.quizup;

import android.view.View;

final class CreateQuestionResetListener implements
		View.OnClickListener {
	final CreateQuestionActivity activity;
	
	CreateQuestionResetListener(CreateQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.cName = "";
		activity.tName = "";
		activity.categoryView.setText("");
		activity.topicView.setText("");
		activity.setResult(CreateQuestionActivity.RESULT_OK);
		activity.finish();
	}
}
