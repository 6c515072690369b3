/*
 * Logs the service's connection in with its username, password and ChatService2.RESOURCE when it
 * is not logged in already, and expects that connection to be connected first. On success it
 * attaches the service's connection listener if there is one, announces available presence, routes
 * chat messages to the service's message listener and calls onLoginDone(). An XMPPException whose
 * message contains not-authorized(401) makes it ask the service to register the account.
 * chat.onTaskFinished() follows every path.
 */
package com.brireno.quizup.chat;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Presence;

final class LoginTask implements Runnable {
	final ChatService2 chat;
	LoginTask(ChatService2 chat) {
		this.chat = chat;
	}

	@Override
	public final void run() {
		Log.i("ChatLog", "LoginTask.run()...");
		if (!chat.isLoggedIn()) {
			Log.d("ChatLog", "username=" + chat.username);
			try {
			    long   now = System.currentTimeMillis(); 
				chat.getConnection().login(chat.getUsername(), chat.getPassword(),
						ChatService2.RESOURCE);
				Log.d("ChatLog", "Loggedn in successfully");
				Log.d("ChatLogTime", "Loggedn in successfully, use " + String.valueOf(System.currentTimeMillis() - now));
				// connection listener
				if (chat.getConnectionListener() != null) {
					chat.getConnection().addConnectionListener(
							chat.getConnectionListener());
				}

				// set presence to available
				Presence presence = new Presence(Presence.Type.available);
				
				chat.getConnection().sendPacket(presence);
				
				// packet listener
				final MessageTypeFilter filter = new MessageTypeFilter(
						org.jivesoftware.smack.packet.Message.Type.chat);
				PacketListener packetListener = chat.getMessageListener();
				
				
				// Only chat-type messages reach the service's message listener; groupchat, normal
				// and other types are filtered out.
				chat.connection.addPacketListener(packetListener, filter);
				chat.onLoginDone();
			} catch (XMPPException e) {
				
				// the server rejects unknown accounts with not-authorized(401)
				if (e.getMessage().contains("not-authorized(401)")) {
					Log.e("ChatLog", "LoginTask.run()... no account register");
					// The 401 case still falls through to the two error log lines after the
					// registration request.
					chat.registerNewAccount();
					
				}
				Log.e("ChatLog", "LoginTask.run()... xmpp error");
				Log.e("ChatLog", "Failed to login to xmpp server. Caused by: " + e.getMessage());

			} catch (Exception e) {
				Log.e("ChatLog", "LoginTask.run()... other error");
				Log.e("ChatLog", "Failed to login to xmpp server. Caused by: " + e.getMessage());
			}
			chat.onTaskFinished();
		} else {
			Log.i("ChatLog", "Logged in already");
			chat.onTaskFinished();
		}
	}
}
