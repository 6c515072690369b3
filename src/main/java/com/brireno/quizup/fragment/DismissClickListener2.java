/*
 * Click handler that dismisses the TopicInfoDialog it holds; the dialog attaches it to its root
 * view, so a tap there closes it.
 */
package com.brireno.quizup.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener2 implements OnClickListener {
	final TopicInfoDialog	dialog;

	DismissClickListener2(TopicInfoDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
