/*
 * Hides the soft keyboard when the search-result layout is touched, returning false so the touch
 * still reaches the view.
 */
package com.brireno.quizup.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.brireno.ui.DialogUtils;

final class ContactLayoutTouchListener implements View.OnTouchListener {
	final ContactFriendFragment fragment;

	ContactLayoutTouchListener(ContactFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		DialogUtils.hideInputMethod(fragment.searchResultList, fragment.getActivity());
		return false;
	}

}
