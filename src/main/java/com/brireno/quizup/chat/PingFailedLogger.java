/*
 * Ping-failure callback that ConnectTask registers on the ping manager; each failed ping only
 * writes an info log line.
 */
package com.brireno.quizup.chat;

import android.util.Log;

import org.jivesoftware.smackx.ping.PingFailedListener;

final class PingFailedLogger implements PingFailedListener {
	final ConnectTask task;
	PingFailedLogger(ConnectTask task) {
		this.task = task;
	}

	@Override
    public final void pingFailed() {
      Log.i("xmpp events", "PingManager reported failed ping");
    }

}
