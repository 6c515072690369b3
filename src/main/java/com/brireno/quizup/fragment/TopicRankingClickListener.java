/*
 * Handles the ranking button in TopicInfoDialog. It logs an "EVENT_RANKING" analytics event. With
 * a topic, it opens ExpertRankingActivity with the topic under the "topic" extra and closes the
 * dialog. Without one, it shows the no-topic toast and leaves the dialog open.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.brireno.quizup.ExpertRankingActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.ui.ToastUtils;

final class TopicRankingClickListener implements OnClickListener {
	final TopicInfoDialog	dialog;

	TopicRankingClickListener(TopicInfoDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Tracked on every click, before the topic check.
		AnalyticsUtil.trackActivityEvent(dialog.getActivity(), "EVENT_RANKING");

		if (dialog.topic != null) {
			Intent intent = new Intent(dialog.getActivity(), ExpertRankingActivity.class);
			intent.putExtra("topic", dialog.topic);
			dialog.getActivity().startActivity(intent);
			// Dismissed only after the activity is started; the null-topic branch keeps the dialog
			// showing.
			dialog.dismiss();
		} else {
			ToastUtils.showToast(dialog.getActivity(), R.string.tips_no_topic_selected);
		}

	}
}
