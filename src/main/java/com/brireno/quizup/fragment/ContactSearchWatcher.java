/*
 * Reacts to each edit of the contact search box. Clearing the text restores the registered and
 * unregistered lists at once. Any other text records the time and posts a search message delayed
 * by 200 ms to SearchHandler.
 */
package com.brireno.quizup.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ContactSearchWatcher implements TextWatcher {
	final ContactFriendFragment fragment;

	ContactSearchWatcher(ContactFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before,
			int count) {

		String seq = sequence.toString();

		if (TextUtils.isEmpty(seq)) {
			fragment.updateListViews(fragment.registeredContacts, fragment.unregisteredContacts);
		} else {
			fragment.lastSearchTime = System.currentTimeMillis();
			fragment.searchHandler.sendEmptyMessageDelayed(fragment.searchDelayMessage,
					200);
		}

	}
}
