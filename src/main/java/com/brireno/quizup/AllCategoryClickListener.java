/*
 * Opens TopicCategoryDetailActivity from StartAllCategoryActivity on click. It asks the screen to
 * search all topics and not to open topic details, then waits for a result under request code 111.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.view.View;

class AllCategoryClickListener implements View.OnClickListener {
	final StartAllCategoryActivity activity;
	
	AllCategoryClickListener(StartAllCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, TopicCategoryDetailActivity.class);
        intent.putExtra("search_all_topic", 1);
        intent.putExtra("canGotoTopicDetail", false);
        activity.startActivityForResult(intent, 111);
	}

}
