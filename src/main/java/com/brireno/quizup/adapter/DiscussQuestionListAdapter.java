/*
 * List adapter for DiscussQuestion items shown with the discuss_subject_item layout and
 * DiscussQuestionViewHolder, reporting each question's qid as its stable item id.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.DiscussQuestion;

public class DiscussQuestionListAdapter extends QuizUpBaseListAdapter<DiscussQuestion, DiscussQuestionViewHolder> {
	
	public DiscussQuestionListAdapter(Activity activity) {
		super(activity, R.layout.discuss_subject_item, DiscussQuestionViewHolder.class);
	}

	@Override
	public long getItemId(int position) {
		DiscussQuestion question = getItem(position);
		// A null item gets id 0.
		return question != null?question.qid:0;
	}
	
}
