/** Stand-in for SlidingMenu: puts an activity's content and behind (menu) view into a SlidingMenu. */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

    private static final String KEY_OPEN = "SlidingActivityHelper.open";

    private static final String KEY_SECONDARY = "SlidingActivityHelper.secondary";

    private final Activity activity;

    private SlidingMenu slidingMenu;

    private View viewAbove;

    private View viewBehind;

    private boolean enableSlide = true;

    private boolean onPostCreateCalled;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The menu is built directly from the activity here; the SlidingMenu library inflates it
        // from its own layout resource.
        slidingMenu = new SlidingMenu(activity);
    }

    /** Attaches the menu; both the content view and the behind view must be set by now. */
    public void onPostCreate(Bundle savedInstanceState) {
        if (viewBehind == null || viewAbove == null) {
            throw new IllegalStateException(
                    "Both setBehindContentView must be called in onCreate in addition to setContentView.");
        }
        onPostCreateCalled = true;
        slidingMenu.attachToActivity(activity,
                enableSlide ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
        // The open menu is restored at once and with the default animation here; the library posts
        // this to a Handler, shows the menu without animation, and shows the content when no menu
        // was open.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)) {
            if (savedInstanceState.getBoolean(KEY_SECONDARY)) {
                slidingMenu.showSecondaryMenu();
            } else {
                slidingMenu.showMenu();
            }
        }
    }

    /** true: the action bar moves with the content; false: only the content moves. */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        if (onPostCreateCalled) {
            throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
        }
        enableSlide = slidingActionBarEnabled;
    }

    public View findViewById(int id) {
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
        outState.putBoolean(KEY_SECONDARY, slidingMenu.isSecondaryMenuShowing());
    }

    public void registerAboveContentView(View view, LayoutParams layoutParams) {
        viewAbove = view;
    }

    public void setBehindContentView(View view, LayoutParams layoutParams) {
        viewBehind = view;
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    /** Back closes an open menu. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return false;
    }
}
