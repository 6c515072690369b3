/*
 * Checks PlayerActivity's match rules. Each match is started by building LoadPlayInfoActivity from
 * an intent and following it into the player. Rounds are driven by waiting on the player's
 * currentStep and clicking the options it shows. Outcomes are read back from the last upload the
 * test server recorded. One test writes scores and rival answers straight into the player's fields
 * and calls computeResult itself. The before-hook paces frames so the match's animations advance
 * only as the clock does.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.AnswerHistoryModel;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.standin.GameServer;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Match rules in PlayerActivity: scoring, the result code and its local fallback, the remove-wrong-answers item, quitting. */
public class MatchRulesTest extends AppTestCase {

    @Before
    public void framesFollowClock() {
        paceFrames();
    }

    /** A right answer scores the whole seconds left + 11, doubled in the 7th round; a wrong answer or a timeout scores 0. */
    @Test
    public void answerScoresSecondsLeftPlusEleven() {
        PlayerActivity player = startMatch(0, 0);
        for (int step = 0; step < 7; step++) {
            View right = awaitRound(player, step);
            // Waiting 1.5 s before each answer fixes the time left: 19 = 8 whole seconds + 11, and
            // round 7 doubles it to 38.
            idle(Duration.ofMillis(1500));
            // Round 2 gets a wrong option and round 3 gets no click at all, so it runs out of
            // time. Both score 0, and the timed-out round records chooseSeq -1.
            if (step == 1) {
                option(player, false).performClick();
            } else if (step != 2) {
                right.performClick();
            }
        }
        run("the result", () -> shadowOf(player).peekNextStartedActivity() != null);
        JsonArray replies = lastUpload().getAsJsonArray("replyArray");
        int[] scores = {19, 0, 0, 19, 19, 19, 38};
        for (int step = 0; step < 7; step++) {
            assertEquals("round " + (step + 1), scores[step], replies.get(step).getAsJsonObject().get("score").getAsInt());
        }
        assertEquals(-1, replies.get(2).getAsJsonObject().get("chooseSeq").getAsInt());
    }

    /**
     * The result code compares the scores once the rival has 7 answers (else 0). When the server refuses
     * the upload, the result screen shows that code with the level data the match started with.
     */
    @Test
    public void resultCodeShownLocallyWhenUploadFails() {
        PlayerActivity player = startMatch(0, 0);
        // The level is read before the server is reset, because the local result must show the
        // level data the match started with.
        int level = player.playScript.userCurrentScore.currentLevel;
        server.reset(); // the server forgets the match: the upload is refused
        // Each row holds my score, the rival's score, the rival's answer count and the expected
        // challengeResult. 30 vs 20 gives 1, 20 vs 20 gives 3 and 10 vs 20 gives 2, while only 6
        // rival answers gives 0 whatever the scores.
        int[][] cases = {{30, 20, 7, 1}, {20, 20, 7, 3}, {10, 20, 7, 2}, {30, 20, 6, 0}};
        String[] titles = {"你赢了", "平局", "你输了", "等待对方答题"};
        for (int i = 0; i < cases.length; i++) {
            player.myScore = cases[i][0];
            player.opponentScore = cases[i][1];
            player.rivalReplay = answers(cases[i][2]);
            // The player's own script also gets seven rival answers in every case, so only
            // player.rivalReplay varies between rows.
            player.myScript.rivalReplay = answers(7);
            player.computeResult(true);
            run("the local result", () -> shadowOf(player).peekNextStartedActivity() != null);
            assertEquals(cases[i][3], lastUpload().get("challengeResult").getAsInt());
            Activity result = follow(player);
            // Each case's title is checked against the matching entry in titles, by index.
            assertEquals(titles[i], text(result, R.id.play_result_tv_title));
            assertEquals(String.valueOf(level), text(result, R.id.level_value_tv));
        }
    }

    /** The remove-wrong-answers item: item 1 (tid 1), then item 2 (tid 2), each strikes one wrong option; then it is spent. */
    @Test
    public void removeWrongAnswersTwicePerQuestion() {
        PlayerActivity player = startMatch(0, 0);
        int coins = BasicDataManager.getMineUserInfo(app()).coins;
        View right = awaitRound(player, 0);
        // The item is the text view showing "100" inside the props panel. It must be both shown
        // and enabled before it is clicked.
        TextView item = find(player.mPlayPropsViewController.getView(), TextView.class, "100");
        run("the item", () -> item.isShown() && item.isEnabled());
        for (int use = 1; use <= 2; use++) {
            item.performClick();
            awaitRequest("/dada/user/item/use");
            // The first use sends tid 1 and the second tid 2, matching the loop counter.
            assertEquals(String.valueOf(use), last("/dada/user/item/use").params.get("tid"));
            // Four options are enabled at first, so the count drops to 3 after the first use and
            // to 2 after the second.
            assertEquals(4 - use, enabledOptions(player));
            // Clearing the recorded requests makes the next awaitRequest wait for the second use,
            // instead of matching the first use's request.
            server.clearRequests();
        }
        assertTrue(right.isEnabled());
        // After two uses the item is disabled, while the right option stays enabled.
        assertFalse(item.isEnabled());
        // The two uses cost 300 coins in all, read from the stored user info.
        assertEquals(coins - 300, BasicDataManager.getMineUserInfo(app()).coins);
    }

    /** Quitting an accepted challenge mid-match tells the server: quit (type 0), then notify type 2 (the challenged refuses). */
    @Test
    public void quitAcceptedChallengeNotifiesChallenger() {
        PlayerActivity player = startMatch(2, 701);
        awaitRound(player, 0);
        player.onBackPressed();
        // Back opens a confirmation dialog, and its positive button confirms the quit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run("the notify", () -> server.requests().stream().anyMatch(r -> r.path.equals("/dada/challenge/notify")));
        GameServer.Recorded quit = last("/dada/challenge/quit"), notify = last("/dada/challenge/notify");
        assertEquals("701", quit.params.get("challengeId"));
        assertEquals("0", quit.params.get("type"));
        assertEquals("701", notify.params.get("challengeId"));
        assertEquals("2", notify.params.get("type"));
        // Confirming the quit also finishes the player.
        assertTrue(player.isFinishing());
    }

    // ---- helpers

    /** The loader as a topic's 'start' (playType 0) or an accepted challenge (playType 2) opens it, until the match begins. */
    private PlayerActivity startMatch(int playType, int challengeId) {
        signedIn();
        Topic topic = new Topic();
        topic.tid = 10;
        topic.name = "历史";
        Intent intent = new Intent(app(), LoadPlayInfoActivity.class).putExtra("topic", topic).putExtra("playType", playType);
        // A non-zero challengeId makes this an accepted challenge, with the id and rival uid 3 in
        // the extras. playType 0 with id 0 is a plain topic start.
        if (challengeId != 0) {
            intent.putExtra("challenge_Id", challengeId).putExtra("challenge_rival_Uid", 3);
        }
        // The loader is built directly from the intent rather than through the UI. setup takes it
        // through its lifecycle up to resumed and visible.
        Activity loader = Robolectric.buildActivity(LoadPlayInfoActivity.class, intent).setup().get();
        run("the match to start", () -> shadowOf(loader).peekNextStartedActivity() != null);
        return (PlayerActivity) follow(loader);
    }

    /** Waits until the round's options can be clicked; returns the right one. */
    private View awaitRound(PlayerActivity player, int step) {
        // Both conditions matter: the step must match and the right option must be findable, or a
        // click could land on the previous round.
        run("round " + (step + 1), () -> player.currentStep == step && option(player, true) != null);
        return option(player, true);
    }

    private static int enabledOptions(PlayerActivity player) {
        int n = 0;
        // Each answer of the current question is looked up by its text among the option views and
        // counted if it is enabled.
        for (String answer : player.questions.get(player.currentStep).answerArray) {
            n += find(player.mQuestionOptionsViewController, TextView.class, answer).isEnabled() ? 1 : 0;
        }
        return n;
    }

    private static List<AnswerHistoryModel> answers(int n) {
        // The models are left empty, because the result code only looks at how many rival answers
        // there are.
        List<AnswerHistoryModel> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new AnswerHistoryModel());
        }
        return list;
    }

}
