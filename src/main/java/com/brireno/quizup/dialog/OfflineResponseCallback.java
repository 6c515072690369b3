/*
 * Handles the offline reply. A non-zero result is ignored silently, while zero sets status 3 on
 * the dialog's QuestionInfo object, which every holder of that object then sees, and shows a
 * toast.
 */
package com.brireno.quizup.dialog;

import android.content.Context;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.ui.ToastUtils;

final class OfflineResponseCallback extends SimpleRequestCallback {
	final QuestionActionDialog dialog;

	OfflineResponseCallback(QuestionActionDialog dialog,
			Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public final void onResponseSucceed(Object object)
	{
		Response res = (Response) object;
		if ((res).result != 0)
			return;
		  this.dialog.question.status = 3;
		  ToastUtils.showToast(this.dialog.getContext(), "已下线该问题");
	}
}
