/*
 * Toolbar variant with no controls of its own: after the base setup it inflates an empty-state
 * layout into itself and runs the field injector, with no click handling.
 */
package com.brireno.quizup.ui.question;

import android.view.LayoutInflater;

import com.brireno.util.ViewInjector;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.NewFriendFeedInfo;

public class EmptyToolBar extends QuestionDetailToolBar {

	public EmptyToolBar(QuestionDetailActivity activity,
			NewFriendFeedInfo feedInfo) {
		super(activity, feedInfo);
	}

	@Override
	protected void init() {

		super.init();

		LayoutInflater.from(getContext())
				.inflate(R.layout.question_detail_empty, this);

		ViewInjector.inject(this, this);

	}
}
