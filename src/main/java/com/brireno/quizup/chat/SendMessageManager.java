/*
 * Provides one shared sender that looks up the bound service's XMPP connection on every call. The
 * message goes out only when that connection exists and is authenticated; otherwise it is dropped
 * with a warning.
 */
package com.brireno.quizup.chat;

import android.content.Context;
import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends match messages over the chat service's connection. Smack only queues the packet here; its
 * writer thread does the network I/O.
 */
public class SendMessageManager {
	private static SendMessageManager instance;

	private SendMessageManager() {
	}

	/**
	 * The context is not stored; the instance holds no state.
	 */
	public static synchronized SendMessageManager getInstance(Context context) {
		if (instance == null) {
			instance = new SendMessageManager();
		}
		return instance;
	}

	public void sendMessage(Message message) {
		XmppManager xmpp = ServiceManager.getXmppManager();
		XMPPConnection conn = xmpp == null ? null : xmpp.getConnection();
		if (conn == null || !conn.isAuthenticated()) {
			Log.w("ChatLog", "not logged in to XMPP, message to " + message.getTo() + " not sent");
			return;
		}
		try {
			conn.sendPacket(message);
		} catch (IllegalStateException e) {
			Log.e("ChatLog", "message to " + message.getTo() + " not sent", e);
		}
	}
}
