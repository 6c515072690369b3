package com.brireno.quizup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brireno.quizup.fragment.HomeFragment;
import com.brireno.quizup.fragment.HotTopicFragment;
import com.brireno.quizup.fragment.MissionFragment2;
import com.brireno.quizup.fragment.TopicMainFragment;

import org.junit.Test;

import java.time.Duration;

/** The sliding-menu main screen that dada:// links open. */
public class OldMainTest extends AppTestCase {

    /** A web page's dada.jumpTo link opens the routed screen; the side menu switches screens; Back goes home. */
    @Test
    public void webLinkOpensRoutedScreen() {
        signedIn();
        WebViewActivity web = bannerPage(follow(launch()));
        jumpTo(web, "dada://category");
        MainActivity old = (MainActivity) follow(web);
        assertTrue(shown(old) instanceof TopicMainFragment);
        screenshot(old, "routed");

        old.getHeaderBarLeftButton().performClick();
        assertTrue(old.getSlidingMenu().isMenuShowing());
        ListView menu = find(old.findViewById(R.id.menu_frame), ListView.class);
        // The menu's adapter holds the labels as strings, so the missions row is found by its
        // label instead of a fixed index; the position also serves as the id.
        int missions = ((ArrayAdapter<String>) menu.getAdapter()).getPosition(old.getString(R.string.menu_missions));
        menu.performItemClick(null, missions, missions);
        idle(Duration.ZERO);
        assertFalse(old.getSlidingMenu().isMenuShowing());
        assertTrue(shown(old) instanceof MissionFragment2);
        // The mission pages are child fragments added after the switch, so the first one is
        // awaited.
        await("missions", () -> shown(old).getChildFragmentManager().findFragmentById(R.id.mission_container_view_one) != null);
        screenshot(old, "missions");

        // The first Back returns to the routed topics fragment and the second reaches home, so the
        // menu choice sat over the routed screen, which sat over home.
        old.onBackPressed();
        idle(Duration.ZERO);
        assertTrue(shown(old) instanceof TopicMainFragment);
        old.onBackPressed();
        idle(Duration.ZERO);
        assertTrue(shown(old) instanceof HomeFragment);
        await("home sections", () -> shown(old).getChildFragmentManager().findFragmentById(R.id.home_lyt_pick) != null);
        screenshot(old, "home");

        old.findViewById(R.id.home_pick_btn_view_all).performClick();
        idle(Duration.ZERO);
        Fragment topics = shown(old);
        assertTrue(topics instanceof TopicMainFragment);
        // Topic pages are children of the topics fragment; the wait ends once a popular-topics
        // page has a view whose list holds rows.
        await("popular topics", () -> topics.getChildFragmentManager().getFragments().stream().anyMatch(page ->
                page instanceof HotTopicFragment && page.getView() != null && find(page.getView(), ListView.class).getAdapter().getCount() > 0));
    }

    /**
     * Returns the fragment now in main_fragment, or null if the container holds none.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }
}
