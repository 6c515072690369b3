/*
 * Refreshes one page of comments and explanations for QuestionDetailActivity, with the action-bar
 * spinner shown for the request's duration.
 */
package com.brireno.quizup;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;

final class QuestionListRefreshCallback extends SimpleRequestCallback {
	final QuestionDetailActivity activity;
	/**
	 * Page number passed along so the comment fragment knows which page the response belongs to.
	 */
	private final int pageIndex;

	QuestionListRefreshCallback(QuestionDetailActivity activity,
			Context context, int pageIndex) {
		super(context);
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		this.activity.showActionBarLoading(false);
	}

	@Override
	public void beforeRequestStart() {
		super.beforeRequestStart();
		this.activity.showActionBarLoading(true);
	}

	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		// The pull-to-refresh state is ended before the fragment handles the data.
		this.activity.scrollView.onRefreshComplete();
		this.activity.commentAndExplainFragment.onResponseSucceed(response, this.pageIndex);
	}
}
