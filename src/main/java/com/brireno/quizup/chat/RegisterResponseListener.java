/*
 * Handles the one reply to a registration request. Only on a RESULT reply does it copy the
 * credentials into the chat service and call login. It then calls the service's task-finished
 * hook, in that order.
 */
package com.brireno.quizup.chat;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Handles the reply to RegisterTask's registration IQ: once the account exists the service logs in
 * with it. Either way the register task is finished here, since RegisterTask returns before the reply.
 */
final class RegisterResponseListener implements PacketListener {
	final RegisterTask task;
	final String username;
	final String password;

	RegisterResponseListener(RegisterTask task, String username, String password) {
		this.task = task;
		this.username = username;
		this.password = password;
	}

	@Override
	public void processPacket(Packet packet) {
		ChatService2 chat = task.chat;
		// Removed before anything else, so this listener handles one reply only.
		chat.connection.removePacketListener(this);
		IQ response = (IQ) packet;
		if (response.getType() == IQ.Type.RESULT) {
			Log.i("ChatLog", "XMPP account registered: " + username);
			// Credentials are stored on the service only after a RESULT reply; after an error
			// reply the service's fields stay as they were.
			chat.username = username;
			chat.password = password;
			chat.login();
		} else {
			Log.e("ChatLog", "XMPP account registration failed: " + response.getError());
		}
		chat.onTaskFinished();
	}
}
