/*
 * Skip action for the guide. It commits 102 under "voice_guide_page" through PrefsKeys' editor and
 * then calls onReadyGoNext, the same steps GuideTouchListener takes after a swipe on the last
 * page.
 */
package com.brireno.quizup;

import com.brireno.quizup.fragment.ActionListener;
import com.brireno.quizup.misc.PrefsKeys;

final class GuideSkipCallback implements ActionListener {
	
	final GuideActivity activity;
	
	GuideSkipCallback(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		PrefsKeys.getEditor(activity, 0)
		.putInt(
				"voice_guide_page",
				102
				).commit();
		activity.onReadyGoNext();
	}
}
