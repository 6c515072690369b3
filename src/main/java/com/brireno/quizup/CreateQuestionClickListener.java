/*
 * Forwards every click to the activity's own onClick, always passing categoryView as the clicked
 * view, whichever view was tapped.
 */
package com.brireno.quizup;

import android.view.View;

final class CreateQuestionClickListener implements
		View.OnClickListener {
	final CreateQuestionActivity activity;
	
	CreateQuestionClickListener(CreateQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onClick(activity.categoryView);
	}
}
