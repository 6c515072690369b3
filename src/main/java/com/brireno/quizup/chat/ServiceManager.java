/*
 * Keeps one application-wide manager holding the XMPP host, port and account, which startService
 * passes to ChatService2 as intent extras before binding. The binding callbacks put the service's
 * XmppManager in a static field that getXmppManager and isServiceConnected read. setXmppConfig and
 * setChatUser must run before startService for their values to be sent.
 */
package com.brireno.quizup.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Starts, binds and stops ChatService2 with the XMPP server and account set here, and hands out the
 * bound service's XmppManager.
 */
public class ServiceManager {
	private static ServiceManager instance;
	/**
	 * Static, so SendMessageManager can reach it through getXmppManager without a ServiceManager
	 * reference; the binding callbacks write it on the main thread.
	 */
	private static XmppManager xmppManager;

	private final Context context;
	private String host;
	private String port;
	private String username;
	private String password;
	private boolean bound;

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			xmppManager = (XmppManager) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			xmppManager = null;
		}
	};

	private ServiceManager(Context context) {
		this.context = context;
	}

	public static synchronized ServiceManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity.
			instance = new ServiceManager(context.getApplicationContext());
		}
		return instance;
	}

	/** The bound chat service's XmppManager, null while no service is bound. */
	public static XmppManager getXmppManager() {
		return xmppManager;
	}

	public void setXmppConfig(String host, String port) {
		this.host = host;
		this.port = port;
	}

	public void setChatUser(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/** True while the chat service is bound and logged in to the XMPP server. */
	public boolean isServiceConnected(Context context) {
		return xmppManager != null && xmppManager.isLoggedIn();
	}

	/** Starts the service, which connects and logs in, and binds to it. */
	public void startService() {
		Intent intent = new Intent(context, ChatService2.class);
		// Extras are added only when a username was set; host, port and password are then sent as
		// they are, even if null.
		if (username != null) {
			intent.putExtra(ChatService2.EXTRA_HOST, host);
			intent.putExtra(ChatService2.EXTRA_PORT, port);
			intent.putExtra(ChatService2.EXTRA_USERNAME, username);
			intent.putExtra(ChatService2.EXTRA_PASSWORD, password);
		}
		context.startService(intent);
		// bound stores bindService's result, so a second start does not bind twice, and a failed
		// bind is tried again on the next start.
		if (!bound) {
			bound = context.bindService(new Intent(context, ChatService2.class), serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	/** Unbinds and stops the service, which closes the XMPP connection. */
	public void stopService() {
		if (bound) {
			context.unbindService(serviceConnection);
			bound = false;
		}
		// Cleared directly because onServiceDisconnected is not called on an ordinary unbind.
		xmppManager = null;
		context.stopService(new Intent(context, ChatService2.class));
	}
}
