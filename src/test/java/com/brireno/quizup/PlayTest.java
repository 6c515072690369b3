/*
 * Plays whole matches through the app's own screens: a topic match, a sound match, a live match
 * over XMPP, a challenge sent and one accepted, the daily competition and a history entry.
 * startMatchFromCenterButton goes from launch to the player. playToResult answers all seven rounds
 * right and follows the player to its result screen. Assertions read the requests the test server
 * recorded, mostly the last upload, and the texts on the result screen. The live match binds the
 * chat service by hand and sets a system property. Both are undone in finally so later tests do
 * not inherit them.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.chat.ChatService2;
import com.brireno.quizup.chat.ServiceManager;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.standin.GameServer;
import com.brireno.ui.pull2refresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Matches, challenges, the daily competition and the match history. */
public class PlayTest extends AppTestCase {

    /** The match screens loop their animations for as long as they wait: frames run only as the clock advances. */
    @Before
    public void framesFollowClock() {
        paceFrames();
    }

    /** A random match in a topic against the stand-in's recorded opponent, answered right every round. */
    @Test
    public void playMatchInTopic() {
        PlayerActivity player = startMatchFromCenterButton();
        Activity result = playToResult(player, false);
        JsonObject upload = lastUpload();
        assertEquals(7, upload.getAsJsonArray("replyArray").size());
        // Both sides upload seven replies, the rival's taken from the recorded opponent.
        assertEquals(7, upload.getAsJsonArray("rivalReplyArray").size());
        // The score shown must equal the sum of the uploaded reply scores, as sum adds them.
        assertEquals(String.valueOf(sum(upload.getAsJsonArray("replyArray"))), text(result, R.id.play_result_tv_game_score_value));
        // On this result screen the opponent's total score layout is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.play_result_lyt_opponent_total_score).getVisibility());
        screenshot(result, "match-result");
    }

    /** A match in a music topic: the loader downloads each question's sound before the match; the rounds play them. */
    @Test
    public void playSoundMatch() {
        PlayerActivity player = startMatchFromCenterButton("流行音乐");
        // Seven requests to hosts starting with "assets." means one sound download per question,
        // all made before the match began.
        assertEquals(7, server.requests().stream().filter(r -> r.host.startsWith("assets.")).count());
        playToResult(player, false);
        assertEquals(7, lastUpload().getAsJsonArray("replyArray").size());
    }

    /** A live match: the stand-in pairs the user with RivalBot over XMPP; the rival's answers arrive as chat messages. */
    @Test
    public void playLiveMatchOverXmpp() {
        // The property turns on the live pairing. It is set before the service is bound and
        // cleared in finally so it cannot carry into other tests.
        System.setProperty("quizup.server.liveMatch", "true");
        ServiceController<ChatService2> chat = bindableChatService();
        try {
            PlayerActivity player = startMatchFromCenterButton(chat);
            // In a live match the question request carries no noNetwork parameter.
            assertFalse(last("/dada/challenge/question/get").params.containsKey("noNetwork"));
            playToResult(player, true);
            JsonObject upload = lastUpload();
            assertEquals(7, upload.getAsJsonArray("rivalReplyArray").size());
        } finally {
            System.clearProperty("quizup.server.liveMatch");
            // The app's logout path: unbind and stop the service, which closes the XMPP connection.
            ServiceManager.getInstance(app()).stopService();
            // The service controller is destroyed only after the app's own stop path has run.
            chat.destroy();
        }
    }

    /** Me, follows, 'challenge' on the friend 阿星 (uid 2), a topic both follow, then the match. */
    @Test
    public void challengeFriend() {
        signedIn();
        Activity main = follow(launch());
        main.findViewById(R.id.main_activity_me_tab).performClick();
        idle(Duration.ofMillis(100));
        main.findViewById(R.id.my_profile_follower).performClick();
        Activity friends = follow(main);
        ViewGroup rows = (ViewGroup) friends.findViewById(R.id.my_friends_layout);
        run("friends", () -> rows.getChildCount() > 0);
        // The friend's row is matched by name rather than position, through row.
        View friend = row(rows, R.id.friend_name, "阿星");
        friend.findViewById(R.id.friend_operate1).performClick();
        Activity topics = follow(friends);
        ViewGroup common = (ViewGroup) topics.findViewById(R.id.common_topic_layout);
        run("common topics", () -> common.getChildCount() > 0);
        screenshot(topics, "topics");
        row(common, R.id.challenge_topic_name, "历史").findViewById(R.id.challenge_topic_operate_view).performClick();
        Activity loader = follow(topics);
        run("the match to start", () -> shadowOf(loader).peekNextStartedActivity() != null);
        GameServer.Recorded challenge = last("/dada/challenge/question/get");
        // Type 1 marks a challenge sent to a friend: fid 2 is the friend's uid and tid 10 the
        // shared topic.
        assertEquals("1", challenge.params.get("type"));
        assertEquals("2", challenge.params.get("fid"));
        assertEquals("10", challenge.params.get("tid"));
        PlayerActivity player = (PlayerActivity) follow(loader);
        assertEquals("阿星", text(player, R.id.top_title_opponent_name));
        playToResult(player, false);
        // The upload's challengeId must equal the one the play script received when the match was
        // loaded.
        assertEquals(player.playScript.challengeId, lastUpload().get("challengeId").getAsInt());
    }

    /** The seeded challenge 701 from 小美 (uid 3) in the notices; 'accept' plays it against her recorded answers. */
    @Test
    public void acceptChallenge() {
        signedIn();
        Activity main = follow(launch());
        main.findViewById(R.id.main_activity_msg_tab).performClick();
        idle(Duration.ofMillis(100));
        ListView inbox = (ListView) main.findViewById(R.id.message_lv_msg_list);
        run("inbox", () -> inbox.getAdapter() != null && inbox.getAdapter().getCount() > 1);
        for (int i = 0; i < inbox.getAdapter().getCount(); i++) {
            Object m = inbox.getItemAtPosition(i);
            // Message type 1 marks the notices row, and only the first such row is clicked.
            if (m instanceof MessageModel && ((MessageModel) m).getMessageType() == 1) {
                inbox.performItemClick(null, i, 0);
                break;
            }
        }
        Activity notices = follow(main);
        ListView list = (ListView) notices.findViewById(R.id.message_detail_list);
        run("notices", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        screenshot(notices, "notices");
        // findViewById on the list returns the first matching operation view, so the accept goes
        // to the first notice shown.
        list.findViewById(R.id.message_detail_list_item_left_operation).performClick();
        Activity loader = follow(notices);
        run("the match to start", () -> shadowOf(loader).peekNextStartedActivity() != null);
        GameServer.Recorded accept = last("/dada/challenge/question/get");
        // Type 2 with challengeId 701 marks the accepted challenge.
        assertEquals("2", accept.params.get("type"));
        assertEquals("701", accept.params.get("challengeId"));
        Activity result = playToResult((PlayerActivity) follow(loader), false);
        assertEquals(701, lastUpload().get("challengeId").getAsInt());
        assertEquals("小美", text(result, R.id.play_result_tv_opponent_name));
        screenshot(result, "challenge-result");
    }

    /** A web page's link opens the daily competition; the user pays 100 coins to join and plays its match. */
    @Test
    public void dailyCompetition() throws Exception {
        int coins = signedIn().coins;
        Activity main = follow(launch());
        // The banner is waited for because the helper finds nothing until the main screen has it.
        run("banner", () -> banner(main) != null);
        banner(main).performClick();
        WebViewActivity web = (WebViewActivity) follow(main);
        ((WebViewActivity.JsInterfaceAction) shadowOf(web.mWebView).getJavascriptInterface("dada")).jumpTo("dada://competition");
        idle(Duration.ofMillis(100));
        MainActivity old = (MainActivity) follow(web);
        run("competition", () -> old.findViewById(R.id.competition_state_btn) != null && old.findViewById(R.id.competition_state_btn).getVisibility() == View.VISIBLE);
        idle(Duration.ofMillis(500));
        screenshot(old, "competition");
        old.findViewById(R.id.competition_state_btn).performClick();
        idle(Duration.ofMillis(500));
        screenshot(old, "join");
        TextView go = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fragment_confirm_btn_left);
        // The dialog's left button is checked to read as the confirm string before it is clicked.
        assertEquals(app().getString(R.string.confirm), go.getText().toString());
        go.performClick();
        run("joined", () -> shadowOf(old).peekNextStartedActivity() != null);
        // Joining spends 100 coins through the coins/use request for competition 802.
        assertEquals("802", last("/dada/competition/coins/use").params.get("competitionId"));
        assertEquals(coins - 100, BasicDataManager.getMineUserInfo(app()).coins);
        Activity loader = follow(old);
        run("the match to start", () -> shadowOf(loader).peekNextStartedActivity() != null);
        assertEquals("802", last("/dada/user/competition/question/get").params.get("competitionIdStr"));
        Activity result = playToResult((PlayerActivity) follow(loader), false);
        // The competition reply travels as a JSON string in userReply, which is parsed to count
        // its seven replies.
        assertEquals(7, JsonParser.parseString(last("/dada/competition/reply/put").params.get("userReply")).getAsJsonObject()
                .getAsJsonArray("replyArray").size());
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_competition_total_score_tv).getVisibility());
        // The rank is asked from the server again with the access token of the reply put. The
        // ranking tip must be the app's string formatted with the rank of the first myRankArray
        // entry.
        JsonObject ranks = post("/dada/competition/game/rank", "competitionId=802&accessToken="
                + last("/dada/competition/reply/put").params.get("accessToken")).getAsJsonObject("data");
        assertEquals(app().getString(R.string.play_result_competition_ranking_tips, ranks.getAsJsonArray("myRankArray")
                .get(0).getAsJsonObject().get("rank").getAsString()), text(result, R.id.result_competition_ranking_tips));
        screenshot(result, "competition-result");
    }

    /** Me, history: the seeded finished match against 学霸 (challenge 706); its result screen comes from the server. */
    @Test
    public void matchHistory() {
        signedIn();
        Activity main = follow(launch());
        main.findViewById(R.id.main_activity_me_tab).performClick();
        idle(Duration.ofMillis(100));
        main.findViewById(R.id.my_profile_history).performClick();
        Activity history = follow(main);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_history)).getRefreshableView();
        // At least one history row must be laid out beyond the headers and footers.
        run("history", () -> list.getChildCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("学霸 · 地理", text(history, R.id.challenge_item_tv_title));
        // The item's visible region is clicked, and after a pause its result button.
        list.findViewById(R.id.challenge_item_visible_region).performClick();
        idle(Duration.ofMillis(500));
        screenshot(history, "history");
        list.findViewById(R.id.challenge_item_btn_result).performClick();
        Activity result = follow(history);
        run("result", () -> !text(result, R.id.play_result_tv_title).isEmpty());
        // The 3 s idle lets the result screen settle before the request and the opponent name are
        // checked.
        idle(Duration.ofSeconds(3));
        assertEquals("706", last("/dada/challenge/result").params.get("challengeId"));
        assertEquals("学霸", text(result, R.id.play_result_tv_opponent_name));
        screenshot(result, "history-result");
    }

    // ---- helpers

    /** The row of a list layout whose text view {@code id} shows {@code text}. */
    private static View row(ViewGroup rows, int id, String text) {
        // Each row is searched for a view with the given id and its text compared. Rows without
        // that view are skipped, and a miss fails the test naming the text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = (TextView) rows.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Splash, main screen, the centre button's dialog, 'start' on the first topic, then the loader until the match begins. */
    private PlayerActivity startMatchFromCenterButton(ServiceController<ChatService2>... chat) {
        return startMatchFromCenterButton(null, chat);
    }

    /**
     * A null topic matches no slot, so the dialog's preselected topic is kept. A named topic is
     * clicked in whichever of the nine slots shows it. An empty chat array means no XMPP service.
     */
    private PlayerActivity startMatchFromCenterButton(String topic, ServiceController<ChatService2>... chat) {
        signedIn();
        Activity main = follow(launch());
        // The square topics must be loaded before the centre button opens the dialog that lists
        // them.
        run("topics", () -> BasicDataManager.getSquareTopics() != null);
        main.findViewById(R.id.main_activity_add_tab).performClick();
        // One second lets the dialog open fully before its views are read.
        idle(Duration.ofSeconds(1));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int slot : new int[] {R.id.topic_1, R.id.topic_2, R.id.topic_3, R.id.topic_4, R.id.topic_5, R.id.topic_6,
                R.id.topic_7, R.id.topic_8, R.id.topic_9}) {
            if (topic != null && topic.contentEquals(((TextView) dialog.findViewById(slot)).getText())) {
                dialog.findViewById(slot).performClick();
                break;
            }
        }
        dialog.findViewById(R.id.start_btn).performClick();
        Activity loader = follow(main);
        if (chat.length > 0) {
            // The system's part: deliver the start command the loader sent, then wait for the XMPP login.
            chat[0].withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 1);
            await("XMPP login", () -> ServiceManager.getInstance(app()).isServiceConnected(app()));
        }
        // playScriptModel being set means the loader has its opponent. The next 800 ms let the
        // loader's screen settle for the screenshot.
        run("the opponent", () -> ((LoadPlayInfoActivity) loader).playScriptModel != null);
        idle(Duration.ofMillis(800));
        screenshot(loader, "loader");
        run("the match to start", () -> shadowOf(loader).peekNextStartedActivity() != null);
        return (PlayerActivity) follow(loader);
    }

    /** Answers every round right by clicking the option, and follows the app to its result screen. */
    private Activity playToResult(PlayerActivity player, boolean live) {
        for (int round = 0; round < 7; round++) {
            final int step = round;
            // Each round waits for its own step and a right option, so a click never lands on the
            // previous round's options.
            run("round " + (step + 1), () -> player.currentStep == step && option(player, true) != null);
            // The 1.5 s pause before every click fixes how much time is left when each answer is
            // given.
            idle(Duration.ofMillis(1500));
            if (round == 1) {
                // Only round 2 is captured, named after the topic id so each topic gets its own
                // image.
                screenshot(player, "player-" + player.playScript.tid);
            }
            option(player, true).performClick();
            if (live) {
                // In a live match the loop waits until XmppData holds the rival's answer for this
                // step under the match's challengeId.
                await("rival's answer " + (step + 1), () -> XmppData.getReplayMessage(app(), player.playScript.challengeId, step) != null);
            }
        }
        run("the result", () -> shadowOf(player).peekNextStartedActivity() != null);
        Activity result = follow(player);
        // The 3 s idle lets the result screen's animations run before callers read it.
        idle(Duration.ofSeconds(3));
        return result;
    }

    /**
     * Robolectric does not run services: a created ChatService2 whose binder bindService hands out, as
     * the system would. The app's ServiceManager is a process-wide singleton that would still hold an
     * earlier test's application, so it is dropped first.
     */
    private ServiceController<ChatService2> bindableChatService() {
        try {
            // The static instance field is cleared by reflection, so the next getInstance builds a
            // manager with this test's application.
            Field instance = ServiceManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // create runs the service's onCreate. Its onBind binder is then registered, so a
        // bindService for ChatService2 receives it.
        ServiceController<ChatService2> chat = Robolectric.buildService(ChatService2.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ChatService2.class),
                chat.get().onBind(new Intent(app(), ChatService2.class)));
        return chat;
    }

    /**
     * Adds up the score field of every reply; an empty array gives 0.
     */
    private static int sum(JsonArray replies) {
        int s = 0;
        for (int i = 0; i < replies.size(); i++) {
            s += replies.get(i).getAsJsonObject().get("score").getAsInt();
        }
        return s;
    }

    /** The match screens animate while they wait: drawn quietly, twice (self-sizing text fits itself first). */
    @Override
    protected void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // The first draw goes to a throwaway bitmap, and only the second, same-sized bitmap is
        // saved.
        drawQuietly(root, new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        drawQuietly(root, new Canvas(bitmap));
        save(bitmap, name);
    }
}
