/*
 * Opens the question-creation screen for the topic of the game held by the owning
 * PlayCreateQuestionView. On click it reads the topic id, topic name and category id from the
 * owner's bound model. It looks up the category name through UserSession and starts the activity
 * with all four values as extras.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;

import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.app.UserSession;

final class CreateQuestionClickListener implements View.OnClickListener {
	final PlayCreateQuestionView owner;

	CreateQuestionClickListener(PlayCreateQuestionView ownerParam) {
		this.owner = ownerParam;
	}

	@Override
	public final void onClick(View v) {
		// Requires setPlayReplyModel to have run on the owner first, because replyModel and its
		// topic are read here without a null check.
		int cid = owner.replyModel.topic.cid;
		int tid = owner.replyModel.tid;

		Intent intent = new Intent(owner.activity, CreateQuestionActivity.class);
		intent.putExtra("tid", tid);
		intent.putExtra("tName", owner.replyModel.topic.name);
		intent.putExtra("cid", cid);
		intent.putExtra("cName", UserSession.getTopicCategory(owner.getContext(), cid).name);

		owner.activity.startActivity(intent);
	}
}
