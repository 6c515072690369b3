/*
 * Follows a pushed JSON message from the Xiaomi receiver to a notification and then to the screen
 * that tapping it opens. send() broadcasts the message to XiaoMiMessageReceiver. push() waits for
 * the notification whose id equals the message's type, then cancels them all, so the next push of
 * that type is seen fresh. tap() resolves the notification's content intent, going through
 * SplashActivity where it routes there, and keeps the result in opened so its extras can be
 * checked.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.SettingInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.push.XiaoMiMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/** Pushed messages reach the manifest's Xiaomi receiver, become the app's notifications and open their screens. */
public class PushTest extends AppTestCase {

    @Test
    public void pushedMessagesOpenTheirScreensFromTheNotification() {
        Activity start = startScreen();
        start.findViewById(R.id.login_with_mobile).performClick();
        idle(Duration.ZERO);
        // The user signs in through the mobile form before any push, so messages arrive for a
        // signed-in user.
        type(start, R.id.login_fragment_et_mobile, MOBILE);
        type(start, R.id.login_fragment_et_password, PASSWORD);
        rightButton(start).performClick();
        next(start);

        // Each message type opens its own screen: 10 likes, 11 comments, 4 the notification list,
        // 9 achievements and 7 the main screen.
        assertEquals(FavourListActivity.class.getName(), tap(push("{type:10,content:'阿星 liked your question'}")));
        assertEquals(CommentListActivity.class.getName(), tap(push("{type:11,content:'阿星 commented'}")));
        assertEquals(NotificationListActivity.class.getName(), tap(push("{type:4,content:'阿星 declined',fid:2}")));
        assertEquals(AchievementActivity.class.getName(), tap(push("{type:9,content:'New medal',medalId:1}")));
        assertEquals(NewMainActivity.class.getName(), tap(push("{type:7,content:'Notice'}")));

        Notification chat = push("{type:3,content:'阿星: hi',fid:2}");
        assertEquals("阿星: hi", shadowOf(chat).getContentText());
        assertEquals(ChatActivity.class.getName(), tap(chat));
        // The chat intent carries the sender's fid as uid.
        assertEquals(2, opened.getIntExtra("uid", 0));

        assertEquals(LoadPlayInfoActivity.class.getName(), tap(push("{type:2,content:'阿星 challenges you',fid:2,tid:11,tname:'历史',challengeId:5}")));
        // The challenge intent carries the topic as a serialized Topic with tid 11, play type 2
        // and the challenge id 5 under challenge_Id.
        assertEquals(11, ((Topic) opened.getSerializableExtra("topic")).tid);
        assertEquals(2, opened.getIntExtra("playType", 0));
        assertEquals(5, opened.getIntExtra("challenge_Id", 0));
    }

    /** With the chat and challenge switches off, those messages show nothing; a finished mission never does. */
    @Test
    public void switchedOffAndMissionMessagesShowNoNotification() {
        signedIn();
        // A new default SettingInfo is saved as the user's settings, and the test relies on its
        // chat and challenge switches being off.
        BasicDataManager.saveUserSettings(app(), new SettingInfo());
        follow(launch());
        send("{type:3,content:'hi',fid:2}");
        send("{type:2,content:'challenge',fid:2,tid:11}");
        send("{type:8,content:'mission done'}");
        awaitReplies(Duration.ofSeconds(1));
        // None of the three messages produced a notification.
        assertTrue(notifications().getAllNotifications().isEmpty());
        // A type 7 message still shows, which proves the receiver was working.
        assertNotNull(push("{type:7,content:'Notice'}"));
    }

    private Intent opened;

    /** Broadcasts the message as the push service does and waits for the notification of its type. */
    private Notification push(String json) {
        // The type is read from the JSON because push() looks the notification up by an id equal
        // to that type.
        int type = new com.google.gson.Gson().fromJson(json, com.google.gson.JsonObject.class).get("type").getAsInt();
        send(json);
        await("the notification", () -> notifications().getNotification(type) != null);
        Notification n = notifications().getNotification(type);
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return n;
    }

    private void send(String json) {
        // setClass makes the broadcast explicit, so only the receiver class is given the message.
        app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setClass(app(), XiaoMiMessageReceiver.class)
                .putExtra("content", json));
        // Idling runs the broadcast delivery and the receiver's work on the main looper.
        idle(Duration.ZERO);
    }

    /** Taps the notification: returns the screen it opens, through SplashActivity where it routes there. */
    private String tap(Notification n) {
        opened = shadowOf(n.contentIntent).getSavedIntent();
        if (opened.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
            run("the splash's next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
            opened = shadowOf(splash).getNextStartedActivity();
            // The splash must start exactly one screen; a second started activity fails the test.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        return opened.getComponent().getClassName();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
