/*
 * Forwards action button clicks to the owning fragment's listener. The listener is read at click
 * time, and the click is ignored when it is null.
 */
package com.brireno.quizup.fragment;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener {
	final ActionButtonFragment owner;

	ActionButtonClickListener(ActionButtonFragment actionButtonFragment) {
		owner = actionButtonFragment;
	}

	@Override
	public final void onClick(View target) {
		if (owner.listener != null) {
			owner.listener.onAction();
		}
	}
}
