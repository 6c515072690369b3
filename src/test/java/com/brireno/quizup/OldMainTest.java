package com.brireno.quizup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brireno.quizup.fragment.HomeFragment;
import com.brireno.quizup.fragment.MissionFragment2;
import com.brireno.quizup.fragment.TopicMainFragment;
import com.brireno.ui.views.RoundedImageView;

import org.junit.Test;

import java.time.Duration;

/** J31: the sliding-menu main screen that dada:// links open. */
public class OldMainTest extends AppTestCase {

    /** A web page's dada.jumpTo link opens the routed screen; the side menu switches screens; Back goes home. */
    @Test
    public void webLinkOpensRoutedScreen() {
        signedIn();
        Activity main = follow(launch());
        await("banner", () -> find(main.getWindow().getDecorView(), RoundedImageView.class) != null);
        find(main.getWindow().getDecorView(), RoundedImageView.class).performClick();
        WebViewActivity web = (WebViewActivity) follow(main);
        ((WebViewActivity.JsInterfaceAction) shadowOf(web.mWebView).getJavascriptInterface("dada")).jumpTo("dada://category");
        idle(Duration.ZERO);
        MainActivity old = (MainActivity) follow(web);
        assertTrue(shown(old) instanceof TopicMainFragment);
        screenshot(old, "j31-routed");

        old.getHeaderBarLeftButton().performClick();
        assertTrue(old.getSlidingMenu().isMenuShowing());
        ListView menu = find(old.findViewById(R.id.menu_frame), ListView.class);
        int missions = ((ArrayAdapter<String>) menu.getAdapter()).getPosition(old.getString(R.string.menu_missions));
        menu.performItemClick(null, missions, missions);
        idle(Duration.ZERO);
        assertFalse(old.getSlidingMenu().isMenuShowing());
        assertTrue(shown(old) instanceof MissionFragment2);
        await("missions", () -> shown(old).getChildFragmentManager().findFragmentById(R.id.mission_container_view_one) != null);
        screenshot(old, "j31-missions");

        old.onBackPressed();
        idle(Duration.ZERO);
        assertTrue(shown(old) instanceof TopicMainFragment);
        old.onBackPressed();
        idle(Duration.ZERO);
        assertTrue(shown(old) instanceof HomeFragment);
        await("home sections", () -> shown(old).getChildFragmentManager().findFragmentById(R.id.home_lyt_pick) != null);
        screenshot(old, "j31-home");
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
