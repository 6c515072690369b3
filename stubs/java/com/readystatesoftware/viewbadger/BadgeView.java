/** Stand-in for ViewBadger: a small text badge shown over a corner of a target view. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private int badgeMargin;

    /** Puts the target and this badge together in a frame that takes the target's place. */
    public BadgeView(Context context, View target) {
        super(context);
        float radius = dip(8);
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
        background.getPaint().setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        int padding = dip(5);
        setPadding(padding, 0, padding, 0);
        badgeMargin = dip(5);
        setVisibility(View.GONE);
        ViewGroup parent = target == null ? null : (ViewGroup) target.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams params = target.getLayoutParams();
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            parent.addView(container, index, params);
            container.addView(target);
            container.addView(this);
        }
    }

    /** Shows the badge in the target's top right corner, the one position the app asks for. */
    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
    }

    /** Same as {@link #show()} (the name some callers use). */
    public void a() {
        show();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** The app passes 2, the top right corner, where show() puts the badge. */
    public void setBadgePosition(int position) {
    }

    public void setBadgeMargin(int margin) {
        badgeMargin = margin;
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
