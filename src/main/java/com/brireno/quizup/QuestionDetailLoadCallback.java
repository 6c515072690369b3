/*
 * Loads one question into QuestionDetailActivity, with a progress bar covering the request. The
 * view holder is filled from the response. When a question arrived, the toolbar, the reply
 * fragment and the question view are shown.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.QuestionInfo;

final class QuestionDetailLoadCallback extends SimpleRequestCallback {
	final QuestionDetailActivity activity;

	QuestionDetailLoadCallback(QuestionDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		this.activity.setProgressBarVisible(false);
	}

	@Override
	public void beforeRequestStart() {
		super.beforeRequestStart();
		this.activity.setProgressBarVisible(true);
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		this.activity.questionViewHolder
				.fillData((QuestionInfo) response.data);
		this.activity.currentQuestion = ((QuestionInfo) response.data);
		if (this.activity.currentQuestion != null) {
			// A topic already held by the activity replaces the one that came in the response.
			if (this.activity.topic != null) {
				this.activity.currentQuestion.topic = this.activity.topic;
			}

			// isContributor is true only when the question author's uid equals the signed-in
			// user's uid. setupToolBar below runs after this flag is set.
			if (this.activity.currentQuestion.user.uid == UserSession.getMyUser(
					this.activity).uid) {
				this.activity.isContributor = true;
			} else {
				this.activity.isContributor = false;
			}
			this.activity.setupToolBar();
			this.activity.showReplyFragment();
			this.activity.toolBarContainer.setVisibility(0);
			this.activity.questionViewHolder.showView();
		}
	}
}
