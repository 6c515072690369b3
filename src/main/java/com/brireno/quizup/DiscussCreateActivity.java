/*
 * Collects a title and body for a new discussion group under the topic passed in the "topic"
 * extra, sends them to group/create, and closes with a toast once the server answers. onCreate
 * binds the two inputs and reads the topic, onSubmitButtonClick checks the title, requestCreate
 * builds the request, and onResponseSucceed handles the reply.
 */
package com.brireno.quizup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.Topic;
import com.brireno.ui.ToastUtils;

public class DiscussCreateActivity extends QuizUpBaseActivity<DiscussGroup> {
	private EditText mTitleText;
	private EditText mContentText;
	
	private static final Logger LOG = Logger.getLogger(DiscussCreateActivity.class);
	
	private Topic mTargetTopic;
	
	@Override
	public void onResponseSucceed(Response<DiscussGroup> result) {
		ToastUtils.showToast(this, "新讨论话题创建成功!");
		LOG.d(result.dataJson);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_create);
		
		mTitleText = (EditText) findViewById(R.id.discuss_create_et_title);
		mContentText = (EditText) findViewById(R.id.discuss_create_et_content);
		
		mTargetTopic = (Topic) getIntent().getSerializableExtra("topic");
	}
	
	/**
	 * Only the title must be non-empty; an empty body is still sent.
	 */
	public void onSubmitButtonClick(View v) {
		String title = mTitleText.getText().toString();
		String content = mContentText.getText().toString();
		if(!TextUtils.isEmpty(title)){
			requestCreate(title, content);
		}
	}
	
	private void requestCreate(String title, String content) {

		// Without the current user's info or a target topic, nothing is sent and the user gets no
		// message.
		if (BasicDataManager.getMineUserInfo(this) != null) {

			Request req = new AuthorizedRequest(this,
					"/dada/group/create");

			if (mTargetTopic != null) {
				req.addBizParam("tid", mTargetTopic.tid);
				req.addBizParam("name", title);
				req.addBizParam("content", content);

				doRequest(req, DiscussGroup.class);
			}
		}
	}
}
