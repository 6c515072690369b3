/*
 * Asks the server for in-band registration of the service's current username and password by
 * sending a set-type Registration IQ. run() returns right after sending and does not wait for the
 * answer. The reply goes to RegisterResponseListener, which receives the same credentials.
 */
package com.brireno.quizup.chat;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;

final class RegisterTask implements Runnable{
	
	final ChatService2 chat;
	RegisterTask(ChatService2 chat){
		this.chat = chat;
	}

		@Override
		public final void run() {
			Log.i("ChatLog", "RegisterTask.run()...");
			

			final String newUsername = chat.username;
			final String newPassword = chat.password;
	
			final Registration registration = new Registration();
			// Matching on this packet's ID keeps other IQ traffic away from the listener.
			final AndFilter packetFilter = new AndFilter(
					new PacketIDFilter(registration.getPacketID()),
					new PacketTypeFilter(IQ.class));
			final RegisterResponseListener packetListener = new RegisterResponseListener(this,
					newUsername, newPassword);
			// Added before sendPacket so a fast reply cannot arrive before anything listens for
			// it.
			chat.connection.addPacketListener(packetListener,
					packetFilter);
			registration.setType(IQ.Type.SET);
	
			final Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("username", newUsername);
			attributes.put("password", newPassword);
			registration.setAttributes(attributes);
			chat.connection.sendPacket(registration);

	}

}
