package com.brireno.quizup.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.realplay.XmppMessage;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * Chat service: owns the XMPP connection and runs ConnectTask, LoginTask and RegisterTask one at a
 * time on a worker thread; each task calls onTaskFinished to let the next one run. Chat messages of
 * the live match are parsed and stored by state in XmppData, where the match screens poll them.
 */
public class ChatService2 extends Service {

	/** Resource of the logged-in JID; the match screens send from the same one. */
	public static final String RESOURCE = "AndroidClient";

	static final String EXTRA_HOST = "host";
	static final String EXTRA_PORT = "port";
	static final String EXTRA_USERNAME = "username";
	static final String EXTRA_PASSWORD = "password";

	String host;
	int port;
	String username;
	String password;
	volatile XMPPConnection connection;
	PingManager pingManager;

	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private boolean taskRunning;
	private ExecutorService executor;
	private XmppManager xmppManager;

	private final ConnectionListener connectionListener = new ConnectionListener() {
		@Override
		public void connectionClosed() {
			Log.i("ChatLog", "XMPP connection closed");
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.e("ChatLog", "XMPP connection closed on error", e);
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	};

	private final PacketListener messageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			if (packet instanceof Message) {
				storeMatchMessage(((Message) packet).getBody());
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newSingleThreadExecutor();
		xmppManager = new XmppManager(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(EXTRA_USERNAME)) {
			host = intent.getStringExtra(EXTRA_HOST);
			port = Integer.parseInt(intent.getStringExtra(EXTRA_PORT));
			username = intent.getStringExtra(EXTRA_USERNAME);
			password = intent.getStringExtra(EXTRA_PASSWORD);
		}
		connect();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return xmppManager;
	}

	@Override
	public void onDestroy() {
		synchronized (tasks) {
			tasks.clear();
		}
		final XMPPConnection conn = connection;
		if (conn != null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					conn.disconnect();
					Log.i("ChatLog", "XMPP disconnected");
				}
			});
		}
		executor.shutdown();
		super.onDestroy();
	}

	/** Queues connect and login; both do nothing when already done. */
	void connect() {
		if (host == null || username == null) {
			Log.w("ChatLog", "no XMPP server or account set, not connecting");
			return;
		}
		addTask(new ConnectTask(this));
		login();
	}

	void login() {
		addTask(new LoginTask(this));
	}

	void registerNewAccount() {
		addTask(new RegisterTask(this));
	}

	private void addTask(Runnable task) {
		synchronized (tasks) {
			if (taskRunning) {
				tasks.add(task);
			} else if (!executor.isShutdown()) {
				taskRunning = true;
				executor.execute(task);
			}
		}
	}

	void onTaskFinished() {
		synchronized (tasks) {
			Runnable next = tasks.poll();
			if (next != null && !executor.isShutdown()) {
				executor.execute(next);
			} else {
				taskRunning = false;
			}
		}
	}

	void onLoginDone() {
		Log.i("ChatLog", "XMPP logged in as " + connection.getUser());
	}

	boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	boolean isLoggedIn() {
		return connection != null && connection.isAuthenticated();
	}

	XMPPConnection getConnection() {
		return connection;
	}

	void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}

	ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	PacketListener getMessageListener() {
		return messageListener;
	}

	String getUsername() {
		return username;
	}

	String getPassword() {
		return password;
	}

	/** Stores a match message by its state; the maps are keyed by challenge id. */
	private void storeMatchMessage(String body) {
		XmppMessage msg = XmppMessage.jsonToXmppMessage(body);
		if (msg == null || msg.state == null) {
			Log.w("ChatLog", "not a match message: " + body);
			return;
		}
		Log.d("ChatLog", "received " + msg);
		if (XmppMessage.READY.equals(msg.state)) {
			XmppData.setReadyMap(this, msg.challengeId, msg);
		} else if (XmppMessage.GET_READY.equals(msg.state)) {
			XmppData.setGetReadyMap(this, msg.challengeId, msg);
		} else if (XmppMessage.CANCEL_READY.equals(msg.state)) {
			XmppData.setCancelReadyMap(this, msg.challengeId, msg);
		} else if (XmppMessage.CANCEL_MATCH.equals(msg.state)) {
			XmppData.setCancelMatchMap(this, msg.challengeId, msg);
		} else if (XmppMessage.REPLAY.equals(msg.state) && msg.replay != null) {
			XmppData.setReplayMap(this, msg.challengeId, msg);
		} else {
			Log.w("ChatLog", "unknown match message: " + body);
		}
	}
}
