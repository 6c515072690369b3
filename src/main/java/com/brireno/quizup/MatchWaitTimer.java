/*
 * Polls for the rival's XMPP handshake every 500 ms while LoadPlayInfoActivity waits for a match.
 * On each tick it reads stored messages for the current challenge through XmppData and answers a
 * ready message with a getReady chat message to the rival. It also turns cancelMatch and
 * cancel_ready messages into background, close or error events, depending on playType. Once
 * myReady and friendReady are both set, it posts a close event. On expiry it either sends message
 * 16 to the activity's messageHandler or reports a timeout with error code 12.
 */
package com.brireno.quizup;

import android.os.CountDownTimer;

import com.brireno.quizup.loadinfo.event.LoadEventBackground;
import com.brireno.quizup.loadinfo.event.LoadEventClose;
import com.brireno.quizup.loadinfo.event.LoadEventCode;
import com.brireno.quizup.misc.ShareUrls;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.chat.XmppChatManager;
import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.realplay.XmppMessage;

final class MatchWaitTimer extends CountDownTimer {
	
	final LoadPlayInfoActivity activity;

	MatchWaitTimer(LoadPlayInfoActivity activity, long millisInFuture) {
		super(millisInFuture, 500L);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (activity.playType == 1 ||
				activity.playType == 2) {
			activity.messageHandler.sendMessage(
					activity.messageHandler.obtainMessage(
							16));
		} else {
			activity.logFailEvent("EVENT_MATCH_OR_LOAD_FAIL", "suijipipeiduishouchaoshi");
			final LoadEventCode errorEvent = new LoadEventCode(12);
			activity.eventBus.post(errorEvent);
		}
	}

	@Override
	public void onTick(long arg) {
		// No challenge id exists until playScript is set, so ticks do nothing before then.
		if (activity.playScript == null) {
			return;
		}
		XmppMessage getReadyMessage = XmppData.getReadyMessage(activity, activity.playScript.challengeId);
		if (getReadyMessage != null && getReadyMessage.getChallengeId() == activity.playScript.challengeId) {
			// This is the elapsed time in whole 10-second units, and pendingCount counts the
			// replies sent, so by unit n at most n+1 getReady replies go out, one per tick. For
			// example, matchTimeoutMs 30000 and arg 9500 give 20500/10000 = 2, so a reply is sent
			// only while pendingCount is 2 or less.
			long current = (activity.matchTimeoutMs - arg) / 10000;
			if (current >= activity.pendingCount) {
				LoadPlayInfoActivity.LOG.info("收取ready消息");
				activity.friendReady = true;
				XmppMessage rMessage = new XmppMessage();
				rMessage.uid = activity.myUserInfo.uid;
				rMessage.state = "getReady";
				rMessage.challengeId = activity.playScript.challengeId;
				String result = XmppMessage.xmppMessageToJson(rMessage);
				
				// Both JIDs are "quizup_p_" plus a uid plus ShareUrls.xmppJidSuffix, and the
				// sender address also gets the /AndroidClient resource.
				String target = "quizup_p_" + activity.playScript.rivalUser.uid + ShareUrls.xmppJidSuffix;
				org.jivesoftware.smack.packet.Message chatMessage = new org.jivesoftware.smack.packet.Message();
				String myJid = "quizup_p_" + UserSession.getMyUser(activity.getApplication()).uid + ShareUrls.xmppJidSuffix;
				chatMessage.setFrom(new StringBuilder(myJid).append("/AndroidClient").toString());
				chatMessage.setTo(target);
				chatMessage.setType(org.jivesoftware.smack.packet.Message.Type.chat);
				chatMessage.setBody(result);
				XmppChatManager manager = XmppChatManager.getInstance(activity.getApplicationContext());
				manager.sendMessage(chatMessage);
				activity.pendingCount++;
			}
		}
		// Cancel messages are checked after the ready reply, and each cancel branch returns, so
		// the readiness check at the end is skipped on that tick.
		XmppMessage cancelMessage = XmppData.getCancelMatchMessage(activity, activity.playScript.challengeId);
		if (cancelMessage != null) {
			LoadPlayInfoActivity.LOG.info("收取cancelMatch消息");
			if(activity.playType == 0 ||
					activity.playType == -1) {
				LoadEventBackground backEvent = new LoadEventBackground();
				activity.eventBus.post(backEvent);
			} else {
				final LoadEventCode errorEvent = new LoadEventCode(13);
				activity.eventBus.post(errorEvent);
			}
			return;
		}
		XmppMessage cancelReadyMessage = XmppData.getCancelReadyMessage(activity, activity.playScript.challengeId);
		if (cancelReadyMessage != null) {
			LoadPlayInfoActivity.LOG.info("收取cancel_ready消息");
			if (activity.playType == 1 ||
					activity.playType == 2) {
				activity.playScript.challengeType = 1;
				LoadEventClose closeEvent = new LoadEventClose();
				activity.eventBus.post(closeEvent);
			} else if(activity.playType == 0 ||
					activity.playType == -1) {
				LoadEventBackground backEvent = new LoadEventBackground();
				activity.eventBus.post(backEvent);
			} else {
				final LoadEventCode errorEvent = new LoadEventCode(13);
				activity.eventBus.post(errorEvent);
			}
			return;
		}
		XmppMessage getReadyXmppMessage = XmppData.getGetReadyMessage(activity, activity.playScript.challengeId);
		if (getReadyXmppMessage != null) {
			LoadPlayInfoActivity.LOG.info("收取get_ready消息");
			activity.myReady = true;
		}
		// Both flags live on the activity and stay set across ticks, so the close event is posted
		// again on each later tick unless the timer is cancelled.
		if (activity.myReady && activity.friendReady) {
			LoadPlayInfoActivity.LOG.info("通信成功");
			if (activity.playScript.rivalReplay == null || activity.playScript.rivalReplay.size() == 0) {
				activity.playScript.challengeType = 0;
			}
			LoadEventClose closeEvent = new LoadEventClose();
			activity.eventBus.post(closeEvent);
		}
	}
}
