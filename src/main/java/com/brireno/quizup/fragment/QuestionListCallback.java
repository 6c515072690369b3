/*
 * Handles the reply to the question thread request. If the question tab is still checked, it
 * stores the threads, shows them through the question adapter and publishes the unread total under
 * the same preference key that group replies use. Every request end also stops the refresh
 * indicator.
 */
package com.brireno.quizup.fragment;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.data.DiscussQuestion;
import com.brireno.quizup.misc.PrefsKeys;

final class QuestionListCallback extends SimpleRequestCallback {

	final FriendListFragment fragment;

	QuestionListCallback(FriendListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	/**
	 * The reply is discarded if the question tab is no longer checked, so a late reply cannot
	 * replace the group list. afterResponseEnd still stops the refresh indicator.
	 */
	@Override
	public final void onResponseSucceed(Object data) {
		@SuppressWarnings("unchecked")
		Response<DiscussQuestion[]> response = (Response<DiscussQuestion[]>) data;
		if(fragment.questionRadio.isChecked()) {
			fragment.questions = response.data;
			if(fragment.questions != null) {
				fragment.questionAdapter.setData(fragment.questions);
				fragment.listView.setAdapter(fragment.questionAdapter);
				// Counts unread messages only for threads with a latest message. For example, 2
				// with a message and 4 without give 2.
				int unreadCount = 0;
				for(DiscussQuestion question : fragment.questions) {
					if(question.latestMessage != null) unreadCount += question.unreadCount;
				}
				MainActivity.loadCountAndRefresh(fragment.getActivity(), PrefsKeys.unreadDiscussionCount, unreadCount);
			}
			fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public void afterResponseEnd() {
		super.afterResponseEnd();
		// Runs on success or error, so the indicator stops even when onResponseSucceed drops the
		// reply.
		fragment.listView.onRefreshComplete();
	}
}
