/*
 * Opens the XMPP connection for a ChatService2 when it is not already connected. It builds a
 * TLS-enabled configuration with automatic reconnection turned off and picks a truststore by
 * Android version. It hands the new connection to the service before connecting. After a
 * successful connect() it installs a 59-second ping that reports failures to PingFailedLogger.
 * Every outcome, including failure or an existing connection, ends in chat.onTaskFinished(), and
 * errors are only logged.
 */
package com.brireno.quizup.chat;

import android.os.Build;
import android.util.Log;

import com.brireno.quizup.misc.ShareUrls;

import java.io.File;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

final class ConnectTask implements Runnable {
	final ChatService2 chat;
	ConnectTask(ChatService2 chat) {
		this.chat = chat;
	}

	@Override
	public final void run() {
		Log.i("ChatLog", "ConnectTask.run()...");
		if (!chat.isConnected()) {
			try {
		        long time = System.currentTimeMillis();
				// Create the configuration for this new connection
				AndroidConnectionConfiguration connConfig = new AndroidConnectionConfiguration(
						chat.host, chat.port, ShareUrls.xmppDomain);
				// With reconnection off, Smack will not restore a dropped connection by itself.
				connConfig.setReconnectionAllowed(false);
				connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
				// With SASL off, Smack logs in through the older non-SASL authentication.
				connConfig.setSASLAuthenticationEnabled(false);
				// The debugger would write every stanza, credentials included, to the log
				connConfig.setDebuggerEnabled(false);
				// Ping every minute or so: the PingManager set up after connect() carries the interval.

				// Android 4.0+ exposes the system CA store; older versions use a BKS file
				if (Build.VERSION.SDK_INT >= 14) {
					connConfig.setTruststoreType("AndroidCAStore");
					connConfig.setTruststorePassword(null);
					connConfig.setTruststorePath(null);
				} else {
					// Below API 14 the BKS store named by javax.net.ssl.trustStore is used; when
					// that property is unset it falls back to cacerts.bks under
					// java.home/etc/security.
					connConfig.setTruststoreType("BKS");
					final String path = System
							.getProperty("javax.net.ssl.trustStore");
					
					if(path == null) {
						connConfig.setTruststorePath(System
	                            .getProperty("java.home")
	                            + File.separator
	                            + "etc" + File.separator + "security"
	                            + File.separator + "cacerts.bks");
					} else {
						connConfig.setTruststorePath(path);
					}
				}
				Log.i("ChatLog", "ConnectTask.run() config...");
				// Create the connection to the XMPP server.
				XMPPConnection conn = new XMPPConnection(connConfig);
				// Stored before connect() so the service already holds this object if connect()
				// throws.
				chat.setConnection(conn);

				conn.connect();

				 // Only reached when connect() returned; a failed connect skips the ping setup.
				 chat.pingManager = PingManager.getInstanceFor(conn);
				 chat.pingManager.setPingIntervall(59);
                 PingFailedListener pingListener = new PingFailedLogger(this);
                 chat.pingManager.registerPingFailedListener(pingListener);
				
				Log.i("ChatLog", "XMPP connected successfully");
				Log.i("ChatLogTime", "XMPP connected successfully,time " + String.valueOf(System.currentTimeMillis() - time));

			} catch (final XMPPException e) {
				Log.e("ChatLog", "XMPP connection failed", e);
			} catch (final Exception e) {
				Log.e("ChatLog", "XMPP connection failed", e);
			}
			// Also runs after either catch, so the service is told the task ended even when
			// connecting failed.
			chat.onTaskFinished();
		} else {
			Log.i("ChatLog", "XMPP connected already");
			chat.onTaskFinished();
		}

	}
}
