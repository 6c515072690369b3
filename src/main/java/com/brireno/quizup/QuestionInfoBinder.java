package com.brireno.quizup;

import android.text.TextUtils;
import android.view.View;

import com.brireno.quizup.data.QuestionInfo;

final class QuestionInfoBinder implements Runnable {
	final QuestionInfoCallback callback;
	
	private final QuestionInfo info;
	
	QuestionInfoBinder(QuestionInfoCallback callback, QuestionInfo info) {
		this.callback = callback;
		this.info = info;
	}
	@Override
	public final void run() {
		callback.activity.topicId = info.topic.tid;
		callback.activity.topicType = info.topic.type;
		callback.activity.categoryId = info.category.cid;
		callback.activity.categoryName = info.category.name;
		callback.activity.topicName = info.topic.name;
		callback.activity.categoryText.setText(info.category.name);
		callback.activity.topicText.setText(info.topic.name);
		callback.activity.wrongAnswer1Edit.setText(info.wrongAnswer1);
		callback.activity.wrongAnswer2Edit.setText(info.wrongAnswer2);
		callback.activity.wrongAnswer3Edit.setText(info.wrongAnswer3);
		callback.activity.correctAnswerEdit.setText(info.correctAnswer);
		callback.activity.questionEdit.setText(info.questionName);
		callback.activity.picName = info.picName;
		if (callback.activity.topicType == 0) {
			callback.activity.addVoiceButton.setVisibility(View.GONE);
			callback.activity.addPicButton.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(callback.activity.picName)) {
				callback.activity
						.displayImageUrl(callback.activity.addPicButton, callback.activity.picName);
			}
			
		} else {
			callback.activity.addPicButton.setVisibility(View.GONE);
			callback.activity.addVoiceButton.setVisibility(View.VISIBLE);
		}
	}
	
}
