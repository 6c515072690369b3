/*
 * Drives the banner web page's link handler end to end: bannerPage signs in, launches, waits for
 * the topic catalogue and opens the page, then jumpTo feeds it links. Each result is read from the
 * shadow's next started activity and from whether the page is finishing. A rejected link starts
 * nothing and leaves the page open.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.fragment.TopicListFragment;

import org.junit.Test;

/** The web page's "dada" bridge (app/QuizUpRouter): which links open a screen and which leave the page as it is. */
public class RoutingRulesTest extends AppTestCase {

    @Test
    public void linksTheRouterCannotUseLeaveThePageOpen() {
        WebViewActivity web = bannerPage();
        // Each of these is refused: a wrong scheme, an unknown host, a topic without play=1, and a
        // cid that is not a number.
        jumpTo(web, "http://topic?tid=11&play=1");
        jumpTo(web, "dada://nowhere?tid=11&play=1");
        jumpTo(web, "dada://topic?tid=11");
        jumpTo(web, "dada://category?cid=knowledge");
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());

        // A numeric cid opens MainActivity on TopicListFragment, carrying the category whose cid
        // is 1.
        jumpTo(web, "dada://category?cid=1");
        Intent main = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(TopicListFragment.class, main.getSerializableExtra("route_to_fragment"));
        assertEquals(1, ((TopicCategory) main.getSerializableExtra("Topic_category")).cid);
    }

    @Test
    public void topicLinkWithPlayStartsAMatchOnThatTopic() {
        WebViewActivity web = bannerPage();
        jumpTo(web, "dada://topic?tid=11&play=1");
        Intent play = shadowOf(web).getNextStartedActivity();
        assertEquals(LoadPlayInfoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(11, ((Topic) play.getSerializableExtra("topic")).tid);
        // The default of -1 makes a missing playType extra fail instead of reading as 0. Unlike a
        // category link, this one also finishes the page.
        assertEquals(0, play.getIntExtra("playType", -1));
        assertTrue(web.isFinishing());
    }

    /** Signs in, waits for the topic catalogue and opens the banner's web page. */
    private WebViewActivity bannerPage() {
        signedIn();
        Activity main = follow(launch());
        // Links are fed only after the catalogue is non-empty; await polls this condition under
        // the label "topics".
        await("topics", () -> !BasicDataManager.getTopicCategories(main).isEmpty());
        return bannerPage(main);
    }
}
