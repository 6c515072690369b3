/*
 * Makes the dividers of a ListView transparent, so that they only add spacing between rows.
 */
package com.brireno.quizup.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.brireno.quizup.R;

public class ListViewUtils {
    public static void setTransparentDivider(ListView listView) {
        // The default height comes from the list item vertical margin dimension, in pixels.
        setTransparentDivider(listView, listView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.list_item_margin_vertical));
    }

    public static void setTransparentDivider(ListView listView, int dividerHeight) {
        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        listView.setDivider(transparent);
        listView.setDividerHeight(dividerHeight);
    }
}
