/*
 * Hides the soft keyboard whenever the contact list is touched; returning false leaves scrolling
 * and clicks to the list.
 */
package com.brireno.quizup.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.brireno.ui.DialogUtils;

final class ContactListTouchListener implements View.OnTouchListener {
	final ContactFriendFragment fragment;
	ContactListTouchListener(ContactFriendFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		DialogUtils.hideInputMethod(fragment.contactListView, fragment.getActivity());
		return false;
	}

}
