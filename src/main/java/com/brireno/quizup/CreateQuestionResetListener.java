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
		activity.categoryName = "";
		activity.topicName = "";
		activity.categoryText.setText("");
		activity.topicText.setText("");
		activity.setResult(CreateQuestionActivity.RESULT_OK);
		activity.finish();
	}
}
