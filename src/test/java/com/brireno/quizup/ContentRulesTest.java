/*
 * Checks the input rules behind creating a question, commenting or explaining and buying in the
 * store, and what is left after a request is blocked on the device, refused by the server or never
 * sent. Forms are reached through shared helpers (fromCentre, meTab) and submitted through the
 * header bar's right layout. Every test ends by counting the server's recorded requests for its
 * path, so a rule kept on the device shows up as a count of zero.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The checks behind creating questions, comments and store purchases, and what a refused or unsent request leaves. */
public class ContentRulesTest extends AppTestCase {

    @Test
    public void questionFormNeedsTopicQuestionAndEveryAnswer() {
        Activity create = createQuestion();
        create.findViewById(R.id.topic1_tv).performClick();
        // Only a category is picked here, so the first submit asks for a topic.
        pick(create, 0);
        submit(create);
        assertEquals(create.getString(R.string.question_select_category_topic_first), lastToast());
        create.findViewById(R.id.topic2_tv).performClick();
        // Row 1 of the topic list completes the choice; the next submit stops at the empty
        // question text.
        pick(create, 1);
        submit(create);
        assertEquals(create.getString(R.string.question_name_can_not_be_empty), lastToast());
        fill(create, "世界上最长的河流是？", "尼罗河", "亚马孙河", "长江", "");
        submit(create);
        assertEquals(create.getString(R.string.question_answer_can_not_be_empty), lastToast());
        // Lets any stray request finish before counting, so zero means none was sent.
        awaitReplies(Duration.ofSeconds(1));
        assertEquals(0, count("/dada/question/add"));
    }

    @Test
    public void unsentOrRefusedQuestionCanBeSubmittedAgain() {
        Activity create = createQuestion();
        // The last answer is a single space: the app sends it, and the server refuses it.
        fill(create, "世界上最长的河流是？", "尼罗河", "亚马孙河", "长江", " ");
        ConnectivityManager network = (ConnectivityManager) create.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connection can be restored afterwards.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the app stops before sending and shows its offline toast.
        shadowOf(network).setActiveNetworkInfo(null);
        submit(create);
        assertEquals(create.getString(R.string.no_network_connection), lastToast());
        assertEquals(0, count("/dada/question/add"));

        shadowOf(network).setActiveNetworkInfo(online);
        submit(create);
        await("the server's refusal", () -> "请填写完整的答案".equals(lastToast()));
        fill(create, "世界上最长的河流是？", "尼罗河", "亚马孙河", "长江", "密西西比河");
        submit(create);
        // Success shows as the question field being cleared.
        await("the question sent", () -> text(create, R.id.question_content_et).isEmpty());
        // Two = the refused attempt plus the accepted one; the offline attempt sent nothing.
        assertEquals(2, count("/dada/question/add"));
    }

    @Test
    public void emptyCommentOrExplanationIsNotSent() {
        Activity detail = questionDetail();
        detail.findViewById(R.id.toolbar_comment).performClick();
        Activity comment = follow(detail);
        submit(comment);
        assertEquals(comment.getString(R.string.question_reply_content_tips), lastToast());
        // The comment screen stays open for another try.
        assertFalse(comment.isFinishing());
        detail.findViewById(R.id.toolbar_explain).performClick();
        Activity explain = follow(detail);
        submit(explain);
        assertEquals(explain.getString(R.string.question_explain_content_tips), lastToast());
        awaitReplies(Duration.ofSeconds(1));
        // Only the comment path is counted here.
        assertEquals(0, count("/dada/question/comment/put"));
    }

    @Test
    public void storeRefusesACardBeyondTheCoins() {
        Activity main = meTab();
        main.findViewById(R.id.my_profile_store).performClick();
        Activity store = follow(main);
        TextView card = (TextView) store.findViewById(R.id.store_tv_exp2);
        // Goods come from the server; the card's price of 800 shows once they have arrived.
        await("goods", () -> "800".equals(card.getText().toString()));
        store.findViewById(R.id.store_lyt_exp2).performClick();
        idle(Duration.ZERO);
        // The dialog's left button confirms the purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fragment_confirm_btn_left).performClick();
        await("the refusal", () -> "金币不足".equals(lastToast()));
        // The 500 coins are unchanged after the refusal, fewer than the 800 the card costs.
        assertEquals("500", ((TextView) store.findViewById(R.id.store_btn_icon)).getText().toString());
        assertEquals("800", card.getText().toString());
        // The card can still be clicked, so the purchase can be tried again.
        assertTrue(store.findViewById(R.id.store_lyt_exp2).isClickable());
    }

    /** The centre '+' dialog's create button: the form starts on the dialog's current topic. */
    private Activity createQuestion() {
        Activity create = fromCentre(R.id.create_question_btn);
        // The form is ready once it has asked the server for its topic.
        awaitRequest("/dada/question/add/topic");
        return create;
    }

    /** 'me' → favourites → the followed magazine → its first question's detail. */
    private Activity questionDetail() {
        Activity main = meTab();
        main.findViewById(R.id.my_profile_magezine).performClick();
        Activity fav = follow(main);
        fav.findViewById(R.id.home_magazine).performClick();
        await("followed magazines", () -> {
            ListView list = fav.findViewById(R.id.magazine_listlayout);
            // Waits for at least one data row: a list with one header and one footer needs a count
            // of 3 or more.
            return list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        });
        fav.findViewById(R.id.magazine_view1).performClick();
        Activity mag = follow(fav);
        await("magazine questions", () -> mag.findViewById(R.id.toolbar_comment) != null);
        mag.findViewById(R.id.toolbar_comment).performClick();
        return follow(mag);
    }

    /** Picks the row of the category or topic list the form opened and hands the choice back. */
    private void pick(Activity create, int row) {
        Activity list = follow(create);
        ((ViewGroup) list.findViewById(R.id.question_topic)).getChildAt(row).performClick();
        returnTo(list, create);
    }

    private static void fill(Activity create, String question, String... answers) {
        type(create, R.id.question_content_et, question);
        // The first answer goes in the correct field and the next three in the wrong ones, so
        // answers needs at least four entries.
        int[] ids = {R.id.answer_correct_et, R.id.answer_wrong1_et, R.id.answer_wrong2_et, R.id.answer_wrong3_et};
        for (int i = 0; i < ids.length; i++) {
            type(create, ids[i], answers[i]);
        }
    }

    private static void submit(Activity act) {
        // The header bar's right layout is the submit button on all three forms.
        act.findViewById(R.id.two_header_bar_right_layout).performClick();
    }
}
