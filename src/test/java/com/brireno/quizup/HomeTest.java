/*
 * Runs Robolectric UI tests that sign in, launch the app and follow each started activity through
 * the home feed, discover tabs, topic pages, the post composer and banner web pages. The
 * assertions read GameServer's recorded request paths and parameters, list adapters, toasts,
 * clipboard text and started intents. Item views are touched only after showItem has scrolled the
 * item into view and card has found its row among the visible children. Waits go through await,
 * awaitRequest and idle, so each step acts only after the screen it needs has loaded.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.ServerUrls;
import com.brireno.quizup.standin.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

/** The main screen's home feed, discover page, topic pages, posting and web pages. */
public class HomeTest extends AppTestCase {

    /** The home tab lists the posts and questions of followed people and topics; a question can be liked. */
    @Test
    public void homeFeedLikesAQuestion() {
        signedIn();
        Activity main = follow(launch());
        // The home tab is clicked explicitly before its list is read.
        main.findViewById(R.id.main_activity_home_tab).performClick();
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // Waits for at least one row beyond the header views, so the feed holds real items.
        await("home feed", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        screenshot(main, "home-feed");
        NewFriendFeedInfo question = showItem(list, item -> item.getQuestionInfo() != null);
        // Liking sends /dada/question/operate with type 1 and the item's qid, and the same item
        // object then reports isUp as 1.
        card(list, question).findViewById(R.id.toolbar_good).performClick();
        awaitRequest("/dada/question/operate");
        GameServer.Recorded like = last("/dada/question/operate");
        assertEquals("1", like.params.get("type"));
        assertEquals(String.valueOf(question.getQid()), like.params.get("qid"));
        await("like shown", () -> question.getIsUp() == 1);
        TextView comments = card(list, question).findViewById(R.id.toolbar_comment_text);
        // The comment count text must fit its view: the width is at least the measured text width.
        assertTrue("the comment count has room", comments.getWidth() >= comments.getPaint().measureText(comments.getText().toString()));
        // The count is read before commenting; after returning, the card must show exactly one
        // more.
        int before = question.getCommentCount();
        card(list, question).findViewById(R.id.toolbar_comment).performClick();
        Activity detail = follow(main);
        // The first answer is chosen before the comment is written.
        detail.findViewById(R.id.question_answer0).performClick();
        comment(detail, "好题");
        detail.onBackPressed();
        returnTo(detail, main);
        // The item is looked up again by qid rather than reused, so the check reads whatever item
        // the list now holds.
        NewFriendFeedInfo commented = showItem(list, item -> item.getQid() == question.getQid());
        assertEquals(String.valueOf(before + 1), ((TextView) card(list, commented).findViewById(R.id.toolbar_comment_text)).getText().toString());

        // Only a question with no bestComment is chosen for this button.
        NewFriendFeedInfo unexplained = showItem(list, item -> item.getQuestionInfo() != null && item.getQuestionInfo().bestComment == null);
        card(list, unexplained).findViewById(R.id.question_card_empty_des_baidu).performClick();
        Intent reference = shadowOf(follow(main)).getNextStartedActivity();
        assertEquals(ReferenceActivity.class.getName(), reference.getComponent().getClassName());
        // The url extra's wd parameter must begin with the question name followed by a space.
        assertTrue(Uri.parse(reference.getStringExtra("url")).getQueryParameter("wd").startsWith(unexplained.getQuestionInfo().getQuestionName() + " "));

        int firstPage = list.getAdapter().getCount();
        // Selecting the last row and clicking the last visible child loads a second page, seen as
        // a larger adapter count.
        list.setSelection(firstPage - 1);
        idle(Duration.ZERO);
        list.getChildAt(list.getChildCount() - 1).performClick();
        await("next page", () -> list.getAdapter().getCount() > firstPage);
        NewFriendFeedInfo linkPost = showItem(list, item -> item.getPostContentInfo() != null && item.getPostContentInfo().getLinkInfo() != null);
        View link = card(list, linkPost).findViewById(R.id.friend_feed_link_view);
        // A tap is sent as raw down and up events at the same point, 50 ms apart, instead of
        // performClick.
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity page = follow(main);
        assertTrue(page instanceof LinkWebViewActivity);
        WebView web = (WebView) page.findViewById(R.id.webview_webview);
        assertEquals("http://www.quizshare.example/weixin/app/article.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The discover tab shows the topic catalogue, a topic category, the experts, magazines and the match page. */
    @Test
    public void discoverBrowsesTopicsExpertsMagazinesAndMatches() {
        signedIn();
        Activity main = follow(launch());
        ListView topics = (ListView) main.findViewById(R.id.topic_listview);
        // The catalogue holds exactly three category rows after the headers, and the hot block
        // must be visible.
        await("categories", () -> topics.getAdapter().getCount() == topics.getHeaderViewsCount() + 3
                && main.findViewById(R.id.square_topic_header_hot_layout).getVisibility() == View.VISIBLE);
        screenshot(main, "discover");
        // The hot button opens a list that must hold at least one entry.
        main.findViewById(R.id.square_topic_header_hot_btn).performClick();
        Activity hot = follow(main);
        ListView hotList = (ListView) hot.findViewById(R.id.list);
        assertTrue(hotList.getAdapter().getCount() > 0);

        // rb_3 is the experts tab; its list must show rows beyond both header and footer views.
        main.findViewById(R.id.rb_3).performClick();
        awaitRequest("/dada/square/daren");
        ListView experts = (ListView) main.findViewById(R.id.expert_listview);
        await("experts", () -> experts.getAdapter().getCount() > experts.getHeaderViewsCount() + experts.getFooterViewsCount());
        main.findViewById(R.id.rb_4).performClick();
        awaitRequest("/dada/magazine/recommend");
        awaitReplies(Duration.ofMillis(100)); // the first page is in before "Load more" is tapped
        ListView magazines = (ListView) main.findViewById(R.id.magazine_listview);
        ((View) find(magazines, TextView.class, "Load more").getParent()).performClick();
        // Tapping "Load more" sends a second recommend request, which must ask for page 2.
        await("next magazines", () -> count("/dada/magazine/recommend") == 2);
        assertEquals("the page after the first", "2", last("/dada/magazine/recommend").params.get("page"));
        // rb_5 shows the match page in a WebView whose URL carries uid=1.
        main.findViewById(R.id.rb_5).performClick();
        WebView match = (WebView) main.findViewById(R.id.webview_webview);
        assertTrue(shadowOf(match).getLastLoadedUrl().contains("/weixin/app/match/list.jsp?uid=1"));
    }

    /** A topic page follows/unfollows the topic, lists its posts and opens its experts, ranking and players. */
    @Test
    public void topicPageFollowsAndOpensExpertsRankingAndPlayers() {
        signedIn();
        Activity topic = openPopularTopic(follow(launch()));
        TextView follow = (TextView) topic.findViewById(R.id.tv_topic_detail_header_looking);
        // An empty follow label means the topic info has not arrived yet.
        await("topic info", () -> follow.getText().length() > 0);
        String before = follow.getText().toString();
        topic.findViewById(R.id.ll_looking).performClick();
        // Any change of the label counts as toggled; the request path is matched only by its
        // /dada/topic/focus/ prefix.
        await("follow toggled", () -> !follow.getText().toString().equals(before));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.startsWith("/dada/topic/focus/")));
        ListView posts = (ListView) topic.findViewById(R.id.list_view);
        await("topic posts", () -> posts.getAdapter() != null && posts.getAdapter().getCount() > posts.getHeaderViewsCount());
        screenshot(topic, "topic");
        topic.findViewById(R.id.more).performClick();
        GridView shareWays = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_content_list);
        // Idling lets the grid lay out its cells before getChildAt reads one.
        idle(Duration.ZERO);
        // The sixth share cell copies the topic's share link, compared with
        // ServerUrls.getShareTopic for the topic's tid and "1".
        shareWays.getChildAt(5).performClick();
        ClipboardManager clipboard = (ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE);
        int tid = ((Topic) topic.getIntent().getSerializableExtra("topic")).tid;
        assertEquals(ServerUrls.getShareTopic(tid, "1"), clipboard.getText().toString());

        topic.findViewById(R.id.ll_topic_detail_header_master).performClick();
        Activity experts = follow(topic);
        awaitRequest("/dada/topic/daren/rank");
        ListView ranks = (ListView) experts.findViewById(R.id.expert_listview);
        // More than two children means rank rows are shown, not only fixed rows.
        await("expert ranks", () -> ranks.getChildCount() > 2);
        screenshot(experts, "experts");
        // The "look more" row opens the full ranking, which must list more than one entry.
        ranks.findViewById(R.id.list_item_look_more_tv).performClick();
        Activity ranking = follow(experts);
        idle(Duration.ofMillis(300));
        ListView rankList = (ListView) ranking.findViewById(R.id.rank_listview);
        await("ranking", () -> rankList.getAdapter() != null && rankList.getAdapter().getCount() > 1);
        screenshot(ranking, "ranking");

        // The "more" arrow in the header opens the recent players screen.
        topic.findViewById(R.id.iv_topic_detail_header_master_more).performClick();
        Activity players = follow(topic);
        awaitRequest("/dada/topic/recent/player");
        screenshot(players, "players");
    }

    /** From a topic page the '+' menu posts a text, then a picture chosen in the photo picker, to the topic. */
    @Test
    public void postTextAndPictureToATopic() throws Exception {
        signedIn();
        Activity topic = openPopularTopic(follow(launch()));
        topic.findViewById(R.id.iv_send).performClick();
        Activity plus = follow(topic);
        plus.findViewById(R.id.rl_text).performClick();
        Activity send = follow(plus);
        View sendButton = send.findViewById(R.id.head_right_next_tv);
        // An empty post is refused with a toast, yet the send button stays enabled.
        sendButton.performClick();
        assertEquals("请完善文字内容", lastToast());
        assertTrue("an empty post is refused, and the button still sends", sendButton.isEnabled());
        idle(Duration.ofMillis(100)); // the click guard lets the next tap through on the next frame
        ((EditText) send.findViewById(R.id.content_et)).setText("Who built the Great Wall?");
        // A full back key press, down then up, with text typed must not close the composer.
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("Back with text only asks first", send.isFinishing());
        screenshot(send, "send");
        send.findViewById(R.id.head_right_next_tv).performClick();
        await("text posted", send::isFinishing);
        GameServer.Recorded text = last("/dada/post/put");
        assertEquals("Who built the Great Wall?", text.params.get("content"));
        ListView posts = (ListView) topic.findViewById(R.id.list_view);
        // The new post appears as the first item after the topic list's headers.
        NewFriendFeedInfo first = (NewFriendFeedInfo) posts.getAdapter().getItem(posts.getHeaderViewsCount());
        assertEquals("Who built the Great Wall?", first.getPostContentInfo().getContent());

        Thread.sleep(1100); // the '+' button ignores a tap within a second (wall clock) of the last one
        topic.findViewById(R.id.iv_send).performClick();
        plus = follow(topic);
        plus.findViewById(R.id.rl_picture).performClick();
        // The picture row starts MultiPhotoActivity; its result is then fed back by hand with the
        // file's path in photo_paths.
        Intent pick = shadowOf(plus).getNextStartedActivity();
        assertEquals(MultiPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // A GIF is sent as it is; other pictures are decoded first, which this JVM's module settings refuse.
        File photo = new File(app().getCacheDir(), "wall.gif");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The fixed bytes are written to wall.gif so a real file exists at the path handed
            // back.
            out.write(Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACwAAAAAAQABAAACAkQBADs="));
        }
        shadowOf(plus).receiveResult(pick, MultiPhotoActivity.RESULT_PHOTOS_SELECTED,
                new Intent().putStringArrayListExtra("photo_paths", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Activity sendPicture = follow(plus);
        sendPicture.findViewById(R.id.head_right_next_tv).performClick();
        await("picture posted", sendPicture::isFinishing);
        // The picture travels as a file part named photo_1; the recorded request is the failure
        // message.
        assertTrue(last("/dada/post/put").toString(), last("/dada/post/put").files.containsKey("photo_1"));
    }

    /** A banner opens its web page; the page's "dada" bridge routes dada:// links to a profile and to a share. */
    @Test
    public void bannerWebPageRoutesDadaLinks() {
        signedIn();
        WebViewActivity web = bannerPage(follow(launch()));
        WebView page = (WebView) web.findViewById(R.id.webview_webview);
        assertEquals("http://www.quizshare.example/weixin/app/banner.html?id=1", shadowOf(page).getLastLoadedUrl());
        screenshot(web, "web");

        jumpTo(web, "dada://user?uid=2&uidStr=2");
        Intent profile = shadowOf(web).getNextStartedActivity();
        assertEquals(ProfileCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("uidStr"));

        jumpTo(web, "dada://sns?type=4&title=Quiz&url=http%3A%2F%2Fwww.quizshare.example%2Fweixin%2Fapp%2Fbanner.html");
        Activity weibo = follow(web);
        assertTrue(weibo instanceof WeiboShareActivity);
        assertTrue(weibo.getIntent().getStringExtra("text").endsWith("http://www.quizshare.example/weixin/app/banner.html"));
        assertEquals("未安装微博客户端！", lastToast());
        assertTrue(weibo.isFinishing());
    }

    /** Opens the first popular topic of the discover tab. */
    private Activity openPopularTopic(Activity main) {
        GridView hot = (GridView) main.findViewById(R.id.square_topic_header_hot_gridview);
        // Waits until the popular grid has laid out a cell, then clicks position 0.
        await("popular topics", () -> hot.getChildCount() > 0);
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        return follow(main);
    }

    /** Scrolls the feed to its first item that matches and returns that item. */
    private NewFriendFeedInfo showItem(ListView list, Predicate<NewFriendFeedInfo> match) {
        // Rows run from the first non-header row to the adapter's count; null items are skipped,
        // and no match fails the test.
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount(); row++) {
            NewFriendFeedInfo item = (NewFriendFeedInfo) list.getAdapter().getItem(row);
            if (item != null && match.test(item)) {
                // Selecting the row and idling lays it out so card can find its view.
                list.setSelection(row);
                idle(Duration.ZERO);
                return item;
            }
        }
        throw new AssertionError("no such feed item");
    }

    /**
     * Matches by identity, mapping child index i to adapter position firstVisible plus i, so only
     * rows on screen are found.
     */
    private static View card(ListView list, NewFriendFeedInfo item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == item) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("feed item not shown");
    }
}
