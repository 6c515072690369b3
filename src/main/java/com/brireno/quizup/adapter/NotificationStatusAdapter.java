/*
 * Adapter for the message status list that inflates message_list_item rows and binds each
 * MessageStatus through NotificationStatusViewHolder.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.MessageStatus;

/**
 * 通知消息适配器
 */
public class NotificationStatusAdapter extends QuizUpBaseListAdapter<MessageStatus, NotificationStatusViewHolder>  {

	/**
	 * The base adapter gets the row layout and the holder class it creates for each row.
	 */
	public NotificationStatusAdapter(Activity context) {
		super(context, R.layout.message_list_item, NotificationStatusViewHolder.class);
	}

}
