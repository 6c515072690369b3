/*
 * Each call reads the service's current state, so results change as the service connects, logs in
 * or disconnects.
 */
package com.brireno.quizup.chat;

import android.os.Binder;

import org.jivesoftware.smack.XMPPConnection;

/**
 * The chat service's binder: gives bound clients the service's XMPP connection.
 */
public class XmppManager extends Binder {
	private final ChatService2 service;

	XmppManager(ChatService2 service) {
		this.service = service;
	}

	public XMPPConnection getConnection() {
		return service.getConnection();
	}

	boolean isLoggedIn() {
		return service.isLoggedIn();
	}
}
