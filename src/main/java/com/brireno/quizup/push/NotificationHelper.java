/*
 * Builds and posts a system notification for one push MessageInfo. The message type picks the
 * target screen. Chat and achievement types open their screens directly. List-type and challenge
 * messages go through SplashActivity, with a route_to extra naming the activity to forward to.
 * Type 1 gets no target class, and unlisted types open NewMainActivity. The type also serves as
 * both the PendingIntent request code and the notification id, so a newer message of the same type
 * replaces the earlier notification.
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

public final class NotificationHelper {

    /**
     * Assigned at the start of each showNotification call and used to resolve the target activity
     * class.
     */
    private Context context;

    @SuppressLint("NewApi")
    public void showNotification(Context context, MessageInfo info) {
        this.context = context;
        Intent notificationIntent = null;
        if (info != null) {
            notificationIntent = new Intent();

            short type = info.type;
            notificationIntent.putExtra("id", info.id);
            // The short type is widened so receivers read it as an int extra.
            notificationIntent.putExtra("type", (int) type);
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
            // removes activities above an existing instance of the target.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            switch (type) {
                case 1:
                    // Type 1 sets no class, so the intent has no component.
                    break;

                case 3:
                    notificationIntent.setClass(this.context, ChatActivity.class);
                    notificationIntent.putExtra("uid", info.fid);
                    break;

                case 9:
                    notificationIntent.setClass(this.context, AchievementActivity.class);
                    notificationIntent.putExtra("mid", info.medalId);
                    break;

                case 4:
                case 5:
                case 12:
                case 13:
                    // These four types all route to the notification list, by way of the splash
                    // screen.
                    notificationIntent.setClass(this.context, SplashActivity.class);
                    notificationIntent.putExtra("route_to", NotificationListActivity.class);

                    break;
                case 10:// 系统消息-点赞
                    notificationIntent.setClass(this.context, SplashActivity.class);
                    notificationIntent.putExtra("route_to", FavourListActivity.class);

                    break;
                case 11:// 系统消息-评论
                    notificationIntent.setClass(this.context, SplashActivity.class);
                    notificationIntent.putExtra("route_to", CommentListActivity.class);

                    break;
                case 2:// 比赛响应
                    // Rebuilds a Topic from the message fields and adds the rival uid, the
                    // challenge id and a fixed playType of 2 for LoadPlayInfoActivity, which is
                    // reached through the splash screen.
                    Topic topic = new Topic();
                    topic.tid = info.tid;
                    topic.name = info.tname;
                    topic.cid = info.cid;
                    notificationIntent.putExtra("topic", topic);
                    notificationIntent.putExtra("challenge_rival_Uid", info.fid);
                    notificationIntent.putExtra("playType", 2);
                    notificationIntent.putExtra("challenge_Id", info.challengeId);
                    notificationIntent.putExtra("challenge_requestNotify", true);
                    notificationIntent.putExtra("route_to", LoadPlayInfoActivity.class);
                    notificationIntent.setClass(this.context, SplashActivity.class);
                    break;

                default:
                    notificationIntent.setClass(this.context, NewMainActivity.class);
                    break;
            }
        }
        // FLAG_UPDATE_CURRENT puts the new extras into any existing PendingIntent with the same
        // request code, here the message type.
        PendingIntent contentIntent = PendingIntent.getActivity(context, info.type, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification();
        notification.icon = R.drawable.notification_icon;
        notification.tickerText = "";
        // Only sound is taken from the defaults; FLAG_AUTO_CANCEL removes the notification once it
        // is tapped.
        notification.defaults = Notification.DEFAULT_SOUND;
        // 设置自动取消
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, context.getText(R.string.app_name), info.content, contentIntent);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the type as the id means only one notification per type is visible at a time.
        notificationManager.notify(info.type, notification);
    }
}
