/*
 * Binds one topic row and handles a tap on it. onFillData stores the row's cid and tid, and
 * onClick uses them later. onClick first looks for the category name in the adapter's category
 * array, then in BasicDataManager. It then either hands cid, tid and name back to the calling
 * screen as its result, or opens CreateQuestionActivity with them.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.SimpleTopic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.ui.views.QuizUpImageView;

public class SimpleTopicViewHolder extends QuizUpBaseViewHolder<SimpleTopic> {

	private QuizUpImageView icon;
	private TextView title;
	private ImageView mTypeView;

	private int cid;
	private int tid;

	private String cName;
	private String tName;

	private View topic;
	/**
	 * Read from the adapter once, in the constructor. A later setmTopicCategory call does not
	 * reach holders that already exist.
	 */
	private TopicCategory[] mTopicCategory;

	private SimpleTopicListAdapter adapter;

	public SimpleTopicViewHolder(SimpleTopicListAdapter adapter) {
		super(adapter);
		this.adapter = adapter;
		mTopicCategory = adapter.getmTopicCategory();
	}

	@Override
	public void onClick(View v) {
		TopicCategory topicCategory = null;
		// A linear scan by cid; the first matching entry wins. A null or empty array skips
		// straight to the fallback.
		if (mTopicCategory != null && mTopicCategory.length > 0) {
			for (TopicCategory t : mTopicCategory) {
				if (cid == t.cid) {
					topicCategory = t;
					break;
				}
			}
		}

		// fall back to the cached category data when the adapter has no match
		if (topicCategory == null) {
			topicCategory = BasicDataManager.getTopicCategory(getActivity(), cid);
		}

		// Both branches read topicCategory.name, so one of the two lookups must find the category.
		// In picker mode the current activity's own launch intent is reused as the result data,
		// extras are added to it, and the activity finishes with RESULT_OK.
		if (adapter.cameFrom.equals("CreateMagazineTopicActivity") || adapter.cameFrom.equals("CreateQuestionActivity")) {
			Intent data = getActivity().getIntent();
			Bundle extras = new Bundle();
			extras.putInt("cid", cid);
			extras.putInt("tid", tid);
			// A null or empty name is sent as "", so the caller always finds a string under
			// "name".
			if (!TextUtils.isEmpty(topicCategory.name)) {
				extras.putString("name", topicCategory.name);
			} else {
				extras.putString("name", "");
			}
			data.putExtras(extras);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		} else {
			Intent createQuestion = new Intent(getActivity(), CreateQuestionActivity.class);
			createQuestion.putExtra("tid", tid);
			createQuestion.putExtra("cid", cid);
			createQuestion.putExtra("cName", topicCategory.name);
			getActivity().startActivity(createQuestion);
		}
	}

	@Override
	protected void onInit(View itemView) {
		icon = (QuizUpImageView) itemView.findViewById(R.id.challenge_item_iv_icon);
		topic = itemView.findViewById(R.id.topic_rl);
		topic.setOnClickListener(this);
		title = (TextView) itemView.findViewById(R.id.challenge_item_tv_title);
		mTypeView = (ImageView) itemView.findViewById(R.id.challenge_item_type_iv);
	}

	@Override
	protected void onFillData(int position, SimpleTopic itemData) {
		cid = itemData.cid;
		tid = itemData.tid;

		if (!TextUtils.isEmpty(itemData.name)) {
			title.setText(itemData.name);
		}

		// A type of 1 shows the type badge and any other value hides it. Both branches are needed
		// because rows are recycled.
		if (itemData.type == 1) {
			mTypeView.setVisibility(View.VISIBLE);
		} else {
			mTypeView.setVisibility(View.GONE);
		}

		adapter.displayImageWithFullUrl(icon, itemData.iconUrl);
	}
}
