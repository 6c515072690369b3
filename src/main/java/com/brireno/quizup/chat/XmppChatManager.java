/*
 * Forwards each message unchanged to the shared SendMessageManager, so it gets the same
 * not-logged-in and send-failure handling.
 */
package com.brireno.quizup.chat;

import android.content.Context;

import org.jivesoftware.smack.packet.Message;

/**
 * Name the older match timers use for sending; the sending itself is SendMessageManager's.
 */
public class XmppChatManager {
	private static XmppChatManager instance;
	private final Context context;

	private XmppChatManager(Context context) {
		this.context = context;
	}

	public static synchronized XmppChatManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, not the caller's.
			instance = new XmppChatManager(context.getApplicationContext());
		}
		return instance;
	}

	public void sendMessage(Message message) {
		SendMessageManager.getInstance(context).sendMessage(message);
	}
}
