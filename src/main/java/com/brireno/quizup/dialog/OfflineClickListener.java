/*
 * Confirm handler of the offline dialog. It sends the question-operate request with type "6" and
 * the question's qidStr through the hosting activity, parses the reply as OfflineResponse and
 * hands it to OfflineResponseCallback.
 */
package com.brireno.quizup.dialog;

import android.view.View;

import com.brireno.quizup.app.TokenRequest;

final class OfflineClickListener implements View.OnClickListener {
	final QuestionActionDialog dialog;

	OfflineClickListener(QuestionActionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		TokenRequest request = new TokenRequest(this.dialog
				.getContext(), "/dada/question/operate");
		request.addBizParam("type", "6");
		request.addBizParam("qidStr", this.dialog.question.qidStr);
		this.dialog.activity
				.requestWithCallback(
						request,
						OfflineResponse.class,
						new OfflineResponseCallback(this.dialog,
								this.dialog.getContext()));
	}
}
