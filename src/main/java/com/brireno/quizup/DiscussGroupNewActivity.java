/*
 * Hosts a TopicDetailDiscussFragment in fragment_layout and hands it the topic from the "topic"
 * extra. No requests are made here, so the response callback stays empty.
 */
package com.brireno.quizup;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.fragment.TopicDetailDiscussFragment;

/**
 * 讨论最新界面
 */
public class DiscussGroupNewActivity extends  QuizUpBaseActivity<Void> {
	private Logger LOG = Logger.getLogger(DiscussGroupNewActivity.class);

	private Topic mTopic;
	private TopicDetailDiscussFragment mDiscussFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_one_fragment_layout);
		
		mTopic = (Topic) getIntent().getSerializableExtra("topic");
		mDiscussFragment = (TopicDetailDiscussFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
		// After the activity is recreated, the fragment manager already holds the fragment. It
		// only gets the topic again and is not added a second time.
		if (mDiscussFragment != null) {
			mDiscussFragment.setTopic(mTopic);
			return;
		}
		// 讨论部分fragment
		mDiscussFragment = new TopicDetailDiscussFragment();
		mDiscussFragment.setTopic(mTopic);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragment_layout, mDiscussFragment, "discuss_fragment");
		ft.commit();
		
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		
	}
	
	
}
