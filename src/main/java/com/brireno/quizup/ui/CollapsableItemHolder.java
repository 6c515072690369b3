/*
 * Plain holder of a list item's views, its expanded flag and its position.
 */
package com.brireno.quizup.ui;

import android.view.View;

public class CollapsableItemHolder {
	public View visibaleRegion;
	public View collapsableRegion;
	public View divider;
	public View itemView;
	public boolean isExpanded = false;
	public int position;
}
