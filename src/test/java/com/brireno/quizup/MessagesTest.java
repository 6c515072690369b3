/*
 * Drives the Messages tab of a signed-in app through three flows: the inbox with its unread counts
 * and its Comments and Likes detail lists, a one-to-one chat that sends a text, and a topic's
 * discussion bar where a group is created, replied to and listed. Each test starts from launch()
 * and reaches each next screen with follow. Before it asserts, it waits with await until the list
 * contents are there. Outgoing requests are checked through the recorded calls that last returns,
 * by path and form parameters. openInbox is the shared entry for the first two tests.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brireno.quizup.data.CommentDetailVO;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.db.MessageDataManager;
import com.brireno.quizup.standin.GameServer;

import org.junit.Test;

import java.time.Duration;

/** Messages inbox, chat, topic discussion groups. */
public class MessagesTest extends AppTestCase {

    /** Opens the Messages tab; returns the inbox list once the chats arrived. */
    private ListView openInbox(Activity main) {
        main.findViewById(R.id.main_activity_msg_tab).performClick();
        ListView inbox = (ListView) main.findViewById(R.id.message_lv_msg_list);
        // Waiting for more than five rows, not just one, guarantees that the fixed positions 2, 3
        // and 4 used later exist.
        await("chat rows", () -> inbox.getAdapter().getCount() > 5);
        return inbox;
    }

    /** The inbox shows the unread counts and the chats (kept in the local DB); Comments lists the comments. */
    @Test
    public void inboxShowsCountsAndComments() {
        signedIn();
        Activity main = follow(launch());
        ListView inbox = openInbox(main);
        // Unread counts can land after the rows themselves, so row 2's count is awaited on its
        // own.
        await("unread counts", () -> ((MessageModel) inbox.getItemAtPosition(2)).getUnReadCount() > 0);
        screenshot(main, "inbox");
        // The check reads the local database as well as the adapter: some stored message of type 4
        // must convert to a status whose uid is 2.
        assertTrue(MessageDataManager.getMessagesFromDb(main).stream()
                .anyMatch(m -> m.getMessageType() == 4 && m.convert2MessgeStatus().uid == 2));

        inbox.performItemClick(null, 2, 0);
        Activity comments = follow(main);
        ListView list = (ListView) comments.findViewById(R.id.message_detail_list);
        await("comments", () -> list.getAdapter().getCount() > 2);
        screenshot(comments, "comments");
        assertEquals("去过，很安静的城市", ((CommentDetailVO) list.getItemAtPosition(1)).getComment().getContent());
        // Opening row 2's comments resets that inbox row's unread count to zero.
        assertEquals(0, ((MessageModel) inbox.getItemAtPosition(2)).getUnReadCount());

        inbox.performItemClick(null, 3, 0);
        Activity likes = follow(main);
        ListView likeList = (ListView) likes.findViewById(R.id.message_detail_list);
        await("likes", () -> likeList.getAdapter().getCount() > 2);
        // The row count is captured before Load more so that it can be compared once the extra
        // page has been answered.
        int shown = likeList.getAdapter().getCount();
        ((View) find(likeList, TextView.class, "Load more").getParent()).performClick();
        // The wait covers the like-list request itself, then 500 ms more so any rows from its
        // reply reach the adapter before the count is taken again.
        awaitRequest("/dada/message/like/list");
        awaitReplies(Duration.ofMillis(500));
        assertEquals("load more goes on after the last row", shown, likeList.getAdapter().getCount());
    }

    /** A chat from the inbox loads the history; a sent text reaches the server and stays in the list with the server's id. */
    @Test
    public void chatSendsText() {
        signedIn();
        Activity main = follow(launch());
        ListView inbox = openInbox(main);
        int row = 4;
        // Scans from row 4 for the first chat whose converted status has uid 2, the same value the
        // put request later sends as fid.
        while (((MessageModel) inbox.getItemAtPosition(row)).convert2MessgeStatus().uid != 2) {
            row++;
        }
        inbox.performItemClick(null, row, 0);
        ChatActivity chat = (ChatActivity) follow(main);
        // The history arrives after the chat opens, so a first item is awaited before item 0 is
        // read.
        await("history", () -> chat.mListAdapter.getCount() > 0);
        assertEquals("你好，来一局历史吗？", chat.mListAdapter.getItem(0).content);
        ((EditText) chat.findViewById(R.id.chat_et_msg2send)).setText("来一局！");
        chat.findViewById(R.id.chat_btn_send).performClick();
        // The last message id stays Integer.MAX_VALUE until the send is answered, so any other
        // value means the text now carries the server's id.
        await("sent", () -> chat.mListAdapter.getLastMessageId() != Integer.MAX_VALUE);
        screenshot(chat, "chat");
        GameServer.Recorded put = last("/dada/user/message/put");
        assertEquals("2", put.params.get("fid"));
        assertEquals("来一局！", put.params.get("content"));
        // After the id is filled in, the sent text is still the adapter's last item.
        MessageInfo last = chat.mListAdapter.getItem(chat.mListAdapter.getCount() - 1);
        assertEquals("来一局！", last.content);
    }

    /** A topic's Discussions button opens its bar; a new discussion is created with its first post, replied to and listed. */
    @Test
    public void topicDiscussionCreatedAndListed() {
        signedIn();
        // A web page's link opens the old main screen, whose recommended topics have a Discussions button.
        WebViewActivity web = bannerPage(follow(launch()));
        jumpTo(web, "dada://discussion");
        Activity old = follow(web);
        // Recommended topics load asynchronously, so the Discussions button is awaited before the
        // first one is clicked.
        await("topics", () -> old.findViewById(R.id.topic_item_btn_discussions) != null);
        old.findViewById(R.id.topic_item_btn_discussions).performClick();
        Activity bar = follow(old);
        ListView groups = (ListView) bar.findViewById(R.id.topic_detail_discuss_listview);
        // More than one group is awaited so that position 1, read at the end, exists.
        await("groups", () -> groups.getAdapter().getCount() > 1);

        bar.findViewById(R.id.discuss_create_btn).performClick();
        // A zero-length idle comes before the lookup so that the dialog fragment tagged
        // dialog_input is attached and has a view.
        idle(Duration.ZERO);
        View input = ((FragmentActivity) bar).getSupportFragmentManager().findFragmentByTag("dialog_input").getView();
        ((EditText) input.findViewById(R.id.dialog_fragment_et_input)).setText("唐诗还是宋词？");
        input.findViewById(R.id.dialog_fragment_btn_confirm).performClick();
        DiscussDetailActivity detail = (DiscussDetailActivity) follow(bar);
        ListView replies = (ListView) detail.findViewById(R.id.discuss_detail_reply_listview);
        for (String text : new String[] {"唐诗", "宋词也好"}) {
            ((EditText) detail.findViewById(R.id.discuss_reply_text)).setText(text);
            detail.findViewById(R.id.reply_btn_send).performClick();
            // The send button is disabled while a post is in flight; waiting for it to come back
            // runs the two posts one after the other, so both are counted.
            await("posted " + text, () -> detail.findViewById(R.id.reply_btn_send).isEnabled());
        }
        // Both sends appear as rows: the first went out as the create request's content, the
        // second as a group message put.
        assertEquals(2, replies.getAdapter().getCount());
        // Offline, a send fails with a toast and the button comes back for another try.
        ConnectivityManager net = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored right after the offline send, keeping
        // later steps online.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        ((EditText) detail.findViewById(R.id.discuss_reply_text)).setText("元曲");
        detail.findViewById(R.id.reply_btn_send).performClick();
        idle(Duration.ofMillis(100));
        // Connectivity is restored before the asserts, once 100 ms has let the failure toast be
        // posted.
        shadowOf(net).setActiveNetworkInfo(online);
        assertEquals("Request failure: No network connection", lastToast());
        assertTrue(detail.findViewById(R.id.reply_btn_send).isEnabled());
        screenshot(detail, "discussion");
        GameServer.Recorded create = last("/dada/group/create");
        // The last create request carries topic 10 and the first reply's text, not the title typed
        // in the dialog.
        assertEquals("10", create.params.get("tid"));
        assertEquals("唐诗", create.params.get("content"));
        // The second reply was posted to the group id that the detail screen now holds.
        assertEquals("" + detail.itemData.gid, last("/dada/group/message/put").params.get("gid"));

        detail.onBackPressed();
        // Robolectric does not deliver the detail's result by itself, so the started intent,
        // result code and result data are handed to the bar through receiveResult.
        shadowOf(bar).receiveResult(shadowOf(bar).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle(Duration.ofSeconds(1));
        // After the result, the new group is listed at position 1 under the name typed in the
        // dialog.
        await("listed", () -> "唐诗还是宋词？".equals(((DiscussGroup) groups.getItemAtPosition(1)).name));
        screenshot(bar, "bar");
    }
}
