/*
 * Applies the fragments' scroll offset to TopicDetailActivity's header and shows or hides the
 * pinned content tabs.
 */
package com.brireno.quizup;

import android.view.View;

final class TopicOffsetListener implements ScrollOffsetListener {
	final TopicDetailActivity activity;
	
	TopicOffsetListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOffsetChanged(float offset) {
		// tabIndex is the tab height minus the header height, which is negative when the header is
		// taller; tabs of 100 and a header of 400 give -300.
		activity.tabIndex = activity.headerTabs.getMeasuredHeight() - activity.headerView3.getMeasuredHeight();
        if (offset < 0) {
        	activity.scrollOffset = offset;
            TopicDetailActivity.applyScrollOffset(activity, offset);
            // With tabIndex at -300, an offset of -350 shows contentTabs and -200 hides them. Zero
            // or positive offsets reset the offset to 0 and hide the tabs.
            if (offset < (float)activity.tabIndex)
            	activity.contentTabs.setVisibility(View.VISIBLE);
            else
            	activity.contentTabs.setVisibility(View.GONE);
        } else {
        	activity.scrollOffset = 0.0F;
            TopicDetailActivity.applyScrollOffset(activity, 0.0F);
            activity.contentTabs.setVisibility(View.GONE);
        }
	}

}
