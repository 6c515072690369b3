/*
 * Drives pulled lists with finger drags built from touch events, then checks what each pull sends
 * to the test server. Each test counts the requests to a list's path before it drags. A short drag
 * must leave that count unchanged, and a long one must raise it by exactly one. drag ends by
 * running pending main-thread work, so callers can check results right after it returns.
 */
package com.brireno.quizup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.ui.pull2refresh.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;

/** The pulled lists the paths rest on: a pull past the header refreshes, a short one springs back. */
public class ListRulesTest extends AppTestCase {

    @Test
    public void homeFeedPulledDownReplacesItsPage() {
        signedIn();
        Activity main = follow(launch());
        main.findViewById(R.id.main_activity_home_tab).performClick();
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // Waiting for more rows than headers means at least one feed item has arrived, so the page
        // size read next is a real page.
        await("home feed", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int page = list.getAdapter().getCount();
        long loads = count("/dada/post/feed/list");

        // A 20 px drag stays short of the header. After half a second of replies, the load count
        // must still equal loads.
        drag(list, 20);
        awaitReplies(Duration.ofMillis(500));
        assertEquals(loads, count("/dada/post/feed/list"));

        drag(list, 600);
        await("the reload", () -> count("/dada/post/feed/list") == loads + 1);
        // The reload's request is checked on its qid parameter, which must be the empty string.
        assertEquals("", last("/dada/post/feed/list").params.get("qid"));
        awaitReplies(Duration.ofMillis(500));
        // The same row count as before the reload means the page was replaced, not appended to.
        assertEquals(page, list.getAdapter().getCount());
    }

    @Test
    public void matchHistoryPulledDownReloadsAndSettles() {
        signedIn();
        Activity main = follow(launch());
        main.findViewById(R.id.main_activity_me_tab).performClick();
        idle(Duration.ofMillis(100));
        main.findViewById(R.id.my_profile_history).performClick();
        Activity history = follow(main);
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.lv_history);
        ListView list = pull.getRefreshableView();
        run("history", () -> list.getChildCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        long loads = count("/dada/challenge/history");

        drag(pull, 600);
        await("the reload", () -> count("/dada/challenge/history") == loads + 1);
        // The refresh counts as finished only once the pull view is back in its RESET state.
        await("the refresh to end", () -> pull.getState() == PullToRefreshBase.State.RESET);
    }

    /** A finger put down near the top of the view and moved down by {@code dy} pixels in steps, then lifted. */
    private void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // For dy = 20 the moves land at y = 10, 20 and 30, and the lift also lands at y = 30. Each
        // event's time grows with y, so the gesture is spread over time.
        for (int y = 10; y <= 10 + dy; y += 10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + dy + 20, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
        // Running pending work lets the list act on the lift before the caller checks anything.
        idle(Duration.ZERO);
    }
}
