/*
 * Copies a fetched QuestionInfo into CreateQuestionActivity's fields and form views.
 * QuestionInfoCallback posts it to run on the activity's handler. The topic's type decides whether
 * the image view or the recorder view is shown for the question.
 */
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
		// Ids, type and names are kept in activity fields as well as shown in the views, and
		// info.topic and info.category must be non-null.
		callback.activity.tid = info.topic.tid;
		callback.activity.tType = info.topic.type;
		callback.activity.cid = info.category.cid;
		callback.activity.cName = info.category.name;
		callback.activity.tName = info.topic.name;
		callback.activity.categoryView.setText(info.category.name);
		callback.activity.topicView.setText(info.topic.name);
		callback.activity.wrong1.setText(info.wrongAnswer1);
		callback.activity.wrong2.setText(info.wrongAnswer2);
		callback.activity.wrong3.setText(info.wrongAnswer3);
		callback.activity.correct.setText(info.correctAnswer);
		callback.activity.questionView.setText(info.questionName);
		callback.activity.picName = info.picName;
		// Type 0 shows the image view and hides the recorder view, and any other type does the
		// reverse without loading an image.
		if (callback.activity.tType == 0) {
			callback.activity.questionRecorderIV.setVisibility(View.GONE);
			callback.activity.questionIV.setVisibility(View.VISIBLE);
			// A null or empty picName leaves the image view visible but with nothing loaded into
			// it.
			if (!TextUtils.isEmpty(callback.activity.picName)) {
				callback.activity
						.displayImage(callback.activity.questionIV, callback.activity.picName);
			}
			
		} else {
			callback.activity.questionIV.setVisibility(View.GONE);
			callback.activity.questionRecorderIV.setVisibility(View.VISIBLE);
		}
	}
	
}
