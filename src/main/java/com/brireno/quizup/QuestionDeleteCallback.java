/*
 * When a delete response has result 0, shows a success toast, returns result code 3 with the
 * deleted question_id extra and closes QuestionDetailActivity. Any other result leaves the screen
 * open with no message.
 */
package com.brireno.quizup;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;

final class QuestionDeleteCallback extends SimpleRequestCallback {
	final QuestionDetailActivity activity;

	QuestionDeleteCallback(QuestionDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResponseSucceed(Object data) {
		if (((Response) data).result == 0) {
			Toast.makeText(this.activity, R.string.questiondetail_question_delete_success, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("question_id", this.activity.qidStr);
			this.activity.setResult(3, intent);
			this.activity.finish();
		}
	}
}
