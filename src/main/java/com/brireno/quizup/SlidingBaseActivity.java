/*
 * Builds an activity with a sliding side menu by forwarding each sliding-menu operation to a
 * SlidingActivityHelper. The helper is only created in onCreate, so setContentView, findViewById's
 * fallback and the menu methods all depend on onCreate having run first. Every setContentView
 * overload ends in the three-argument version, which both installs the view and registers it with
 * the helper as the content above the menu. onPostCreate and onSaveInstanceState call the
 * superclass first and then the helper, so the helper works on state the framework has already set
 * up.
 */
package com.brireno.quizup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

public class SlidingBaseActivity extends QuizUpBaseActivity<Void> implements
        SlidingActivityBase {
    private SlidingActivityHelper slidingHelper;

    @Override
    public View findViewById(int id) {
        // Views are looked up in the activity's own content first; only ids not found there are
        // searched in the helper's menu views.
        View view = super.findViewById(id);
        if (view != null) {
            return view;
        }
        return slidingHelper.findViewById(id);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return slidingHelper.getSlidingMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingHelper = new SlidingActivityHelper(this);
        slidingHelper.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper gets the key first; the normal activity handling runs only when the helper
        // does not consume it.
        boolean b = slidingHelper.onKeyUp(keyCode, event);
        if (b) {
            return b;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        slidingHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        slidingHelper.onSaveInstanceState(outState);
    }

    @Override
    public void setBehindContentView(int id) {
        // Inflating with a null parent means the layout's own root layout params are not applied.
        // The MATCH_PARENT params supplied by the two-argument overload are used instead.
        setBehindContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setBehindContentView(View v) {
        setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        slidingHelper.setBehindContentView(v, params);
    }

    @Override
    public void setContentView(int id) {
        // Same inflation as setBehindContentView(int), so a layout id and a View end up at the
        // same full-size default params.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // Registering after super.setContentView lets the helper wrap the view once it is already
        // attached as the activity content.
        slidingHelper.registerAboveContentView(v, params);
    }

    @Override
    public void setSlidingActionBarEnabled(boolean b) {
        slidingHelper.setSlidingActionBarEnabled(b);
    }

    @Override
    public void showContent() {
        slidingHelper.showContent();
    }

    @Override
    public void showMenu() {
        slidingHelper.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
        slidingHelper.showSecondaryMenu();
    }

    @Override
    public void toggle() {
        slidingHelper.toggle();
    }

    /**
     * Left empty because subclasses that make requests handle the responses themselves.
     */
    @Override
    public void onResponseSucceed(Object data) {
    }
}
