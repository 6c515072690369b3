/*
 * Binds Contact items to rows inflated from friends_contact_list_item, with ContactItemViewHolder
 * as each row's holder.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.Contact;

public class ContactListAdapter extends QuizUpBaseListAdapter<Contact, ContactItemViewHolder> {

    public ContactListAdapter(Activity activity) {
        super(activity, R.layout.friends_contact_list_item, ContactItemViewHolder.class);
    }

}
