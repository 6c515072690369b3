/*
 * Turns a pushed MessageInfo into a system notification whose tap opens the screen for its type.
 * notify stores the context in a field first, because getIntent reads that field when it sets the
 * target class. The message type serves both as the PendingIntent request code and as the
 * notification id, so a newer message of the same type replaces the earlier notification.
 */
package com.brireno.quizup.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brireno.quizup.AchievementActivity;
import com.brireno.quizup.ChatActivity;
import com.brireno.quizup.CommentListActivity;
import com.brireno.quizup.FavourListActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.NewMainActivity;
import com.brireno.quizup.NotificationListActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.SplashActivity;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.Topic;

public class AndroidNotify {

	@SuppressLint("NewApi")
	public void notify(Context context, MessageInfo msg) {
		this.context = context;
		Intent intent = getIntent(msg);
		// With FLAG_UPDATE_CURRENT, an existing PendingIntent for the same type is reused and its
		// extras are replaced by this intent's.
		PendingIntent messagePendingIntent = PendingIntent.getActivity(context, msg.type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification messageNotification = new Notification();
		messageNotification.icon = R.drawable.ic_launcher;
		messageNotification.tickerText = "";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification when it is tapped; only the default sound is used.
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
		messageNotification.setLatestEventInfo(context, context.getText(R.string.app_name),
				msg.content, messagePendingIntent);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(msg.type, messageNotification);
	}

	/**
	 * Returns null for a null message; otherwise it returns an intent with id and type extras and
	 * a target chosen by type.
	 */
	public Intent getIntent(MessageInfo msg) {
		Intent intent = null;
		if (msg != null) {
			intent = new Intent();
			int type = msg.type;
			intent.putExtra("id", msg.id);
			intent.putExtra("type", type);
			// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP drops
			// activities above an existing instance of the target.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			switch (type) {
			// No class is set for this type, so the intent has no target component.
			case MessageType.PUSH_TYPE_ADD_FRIEND:
				break;
			// Goes through SplashActivity, with route_to naming the final screen and the topic
			// rebuilt from the message fields.
			case MessageType.PUSH_TYPE_CHALLENGE:

				// 挑战
				Topic cha_tpic = new Topic();
				cha_tpic.tid = msg.tid;
				cha_tpic.name = msg.tname;
				cha_tpic.cid = msg.cid;
				intent.putExtra("topic", cha_tpic);

				intent.putExtra("challenge_rival_Uid", msg.fid);
				intent.putExtra("playType", 2);
				intent.putExtra("challenge_Id", msg.challengeId);
				intent.putExtra("challenge_requestNotify", true);
				intent.putExtra("route_to", LoadPlayInfoActivity.class);
				intent.setClass(context, SplashActivity.class);
				break;
			case MessageType.PUSH_TYPE_CHAT:
				intent.setClass(context, ChatActivity.class);
				intent.putExtra("uid", msg.fid);
				break;
			case MessageType.PUSH_TYPE_ACHIEVEMENT:
				intent.setClass(context, AchievementActivity.class);
				intent.putExtra("mid", msg.medalId);
				break;
			// These four types share one route to the notification list.
			case MessageType.PUSH_TYPE_CHALLENGE_REFUSE:
			case MessageType.PUSH_TYPE_CHALLENGE_CANCEL:
			case MessageType.PUSH_TYPE_COLLECT_QUESTION:
			case MessageType.PUSH_TYPE_FOLLOW_MAGAZINE:
				intent.setClass(context, SplashActivity.class);
				intent.putExtra("route_to", NotificationListActivity.class);
				break;
			case MessageType.PUSH_TYPE_FAOUR_QUESTION:
				intent.setClass(context, SplashActivity.class);
				intent.putExtra("route_to", FavourListActivity.class);
				break;
			case MessageType.PUSH_TYPE_COMMENT_QUESTION:
				intent.setClass(context, SplashActivity.class);
				intent.putExtra("route_to", CommentListActivity.class);
				break;
			// Any other type, including unlisted codes, opens the main screen directly.
			default:
				intent.setClass(context, NewMainActivity.class);
				break;
			}
		}
		return intent;
	}

	private Context context;

}
