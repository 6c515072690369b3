/*
 * Cancel listener for the offline confirmation dialog; its onClick has no effect of its own.
 */
package com.brireno.quizup.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final QuestionActionDialog dialog;

	CancelClickListener(QuestionActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
	}
}
