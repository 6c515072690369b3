/*
 * Click handler on the WeChat share dialog's close icon: it dismisses the dialog without calling
 * its WeixinShareListener.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class WeixinShareCloseListener implements OnClickListener {
	final WeixinShareDialogFragment	dialog;

	WeixinShareCloseListener(WeixinShareDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
