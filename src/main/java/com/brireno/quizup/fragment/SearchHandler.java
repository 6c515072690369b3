/*
 * Runs the delayed search posted by ContactSearchWatcher, acting only when more than 150 ms have
 * passed since the last keystroke. For example, keys at 0 and 100 ms post messages at 200 and 300
 * ms: the first sees 100 ms and does nothing, the second sees 200 ms and filters. Contacts whose
 * name or mobile contains the text are listed in reverse source order, with the matched section
 * hidden.
 */
package com.brireno.quizup.fragment;

import android.os.Handler;
import android.os.Message;

import com.brireno.quizup.data.Contact;

import java.util.ArrayList;

final class SearchHandler extends Handler {
	final ContactFriendFragment fragment;
	SearchHandler(ContactFriendFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void handleMessage(Message msg) {
		long delay = System.currentTimeMillis() - fragment.lastSearchTime;
		if (delay > 150) {
			String filterString = fragment.searchInput.getText().toString();
			if (filterString.isEmpty()) {
				fragment.updateListViews(fragment.registeredContacts, fragment.unregisteredContacts);
				return;
			}
			//搜索队列不为空
			if (fragment.searchSource.size() > 0) {
				ArrayList<Contact> allContacts = fragment.searchSource;
				if (allContacts != null && allContacts.size() > 0) {
					fragment.filteredContacts.clear();
					for (Contact contact : allContacts) {
						if (contact.name.contains(filterString)
								|| contact.mobile.contains(filterString)) {
							fragment.filteredContacts.add(0, contact);
						}
					}
					fragment.updateListViews(null, fragment.filteredContacts);
				}
			}else{//搜索队列为空
				// Before any matching has run, searchSource is empty, so the raw contact list is
				// searched.
				ArrayList<Contact> allContacts = fragment.allContacts;
				if (allContacts != null && allContacts.size() > 0) {
					fragment.filteredContacts.clear();
					for (Contact contact : allContacts) {
						if (contact.name.contains(filterString)
								|| contact.mobile.contains(filterString)) {
							fragment.filteredContacts.add(0, contact);
						}
					}
					fragment.updateListViews(null, fragment.filteredContacts);
				}
				
			}
		}

	}

}
