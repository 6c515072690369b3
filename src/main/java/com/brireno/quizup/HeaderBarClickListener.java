/*
 * Routes header bar clicks to the activity. Both left-button ids call onHeaderBarLeftButtonClick,
 * both right-button ids call onHeaderBarRightButtonClick, and clicks on any other view are
 * ignored.
 */
package com.brireno.quizup;

import android.view.View;

final class HeaderBarClickListener implements View.OnClickListener {
	final QuizUpBaseActivity activity;

	HeaderBarClickListener(QuizUpBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_left_button:
		case R.id.headerBar_left_button_new:
			activity.onHeaderBarLeftButtonClick(view);
			break;
		case R.id.header_right_button:
		case R.id.headerBar_right_button_new:
			activity.onHeaderBarRightButtonClick(view);
			break;
		}
	}
}
