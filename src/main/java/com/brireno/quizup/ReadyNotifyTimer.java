/*
 * Sends a ready signal over XMPP to the rival about every five seconds for 22 seconds. Each tick
 * builds an XmppMessage with state ready and the challenge id, turns it into JSON and sends it as
 * the body of a chat message. Finishing does nothing.
 */
package com.brireno.quizup;

import android.os.CountDownTimer;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.chat.XmppChatManager;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.quizup.realplay.XmppMessage;

import org.jivesoftware.smack.packet.Message;

/**
 * 准备倒计时
 */
final class ReadyNotifyTimer extends CountDownTimer {
	
	final LoadPlayInfoActivity activity;
	ReadyNotifyTimer(LoadPlayInfoActivity activity) {
		super(22000, 5000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Ticks that arrive before the play script or its rival is known send nothing.
		if (activity.playScriptModel == null || activity.playScriptModel.rivalUser == null) {
			return;
		}
		
		XmppMessage message = new XmppMessage();
		message.uid = activity.mSelfInfo.uid;
		message.state = "ready";
		message.challengeId = activity.playScriptModel.challengeId;
		String messageJson = XmppMessage.xmppMessageToJson(message);
		// Both JIDs are built the same way. The sender uid comes from UserSession, while
		// message.uid comes from mSelfInfo.
		String rivalJid = "quizup_p_"+activity.playScriptModel.rivalUser.uid+ShareUrls.xmppJidSuffix;
		Message readyMessage = new Message();
		String myJid = "quizup_p_"+UserSession.getMyUser(activity.getApplication()).uid+ShareUrls.xmppJidSuffix;
		// The sender address carries the AndroidClient resource, but the rival's address has none.
		readyMessage.setFrom(myJid+"/AndroidClient");
		readyMessage.setTo(rivalJid);
		readyMessage.setType(Message.Type.chat);
		readyMessage.setBody(messageJson);
		XmppChatManager.getInstance(activity.getApplicationContext()).sendMessage(readyMessage);
	}
}
