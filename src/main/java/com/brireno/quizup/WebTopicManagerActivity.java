/*
 * Shows the web page for applying to manage a topic. It loads into wv_manager the URL built from
 * the current user's uidStr and the tid of the Topic passed as the "topic" extra.
 */
package com.brireno.quizup;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.brireno.net.Response;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.ServerUrls;

public class WebTopicManagerActivity extends
		QuizUpBaseActivity<Void> {

	private Topic mTopic;

	private WebView mTopicManagerWV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_manager_activity);

		showActionBar();
		initHeaderActionBar();

		mTopic = (Topic) this.getIntent().getSerializableExtra("topic");

		initSetting();

	}

	private void initHeaderActionBar() {

		setTitle("申请管理");

		setTitleColor(Color.WHITE);

		setHeaderBarLeftButtonImage(R.drawable.icon_title_back_white);

		this.setHeaderBarbackgroundResource(R.color.color_val_fd674e);

	}

	private void initSetting() {

		mTopicManagerWV = (WebView)findViewById(R.id.wv_manager);

		// The intent must carry the topic; without it mTopic is null and this dereference throws.
		int tid = mTopic.tid;
		String uid = BasicDataManager.getMineUserInfo(this).uidStr;
		
		mTopicManagerWV.loadUrl(ServerUrls.ToWebManagerUrl(uid, tid));

	}

	@Override
	public void onResponseSucceed(Response<Void> result) {

	}
}
