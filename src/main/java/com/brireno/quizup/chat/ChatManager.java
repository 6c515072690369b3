package com.brireno.quizup.chat;

import android.content.Context;
import android.util.Log;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.quizup.realplay.XmppConstants;

/**
 * Chat connection of the older screens: connect logs the signed-in user in to the chat service with
 * the ShareUrls server, disconnect stops the service.
 */
public class ChatManager {
	private static ChatManager instance;
	private final Context context;

	private ChatManager(Context context) {
		this.context = context;
	}

	public static synchronized ChatManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChatManager(context.getApplicationContext());
		}
		return instance;
	}

	public static boolean isConnected() {
		XmppManager xmpp = ServiceManager.getXmppManager();
		return xmpp != null && xmpp.isLoggedIn();
	}

	public void connect() {
		UserInfo me = UserSession.getMyUser(context);
		if (me == null) {
			Log.w("ChatLog", "no signed-in user, chat not connected");
			return;
		}
		String account = XmppConstants.ACCOUNT_PLAY_PREFIX + me.uid;
		ServiceManager manager = ServiceManager.getInstance(context);
		manager.setXmppConfig(ShareUrls.xmppDomain, "" + ShareUrls.xmppPort);
		manager.setChatUser(account, account);
		manager.startService();
	}

	public void disconnect() {
		ServiceManager.getInstance(context).stopService();
	}
}
