/*
 * Callbacks receiving the view that is being expanded or being collapsed.
 */
package com.tjerkw.slideexpandable.library;

import android.view.View;

public interface OnExpandCollaspseListener {
    public void onExpanding(View view);
    public void onCollapsing(View view);
}
