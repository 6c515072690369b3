/*
 * A contribute button shown under a result: clicking it opens the question-creation screen,
 * prefilled with the played topic's id and name and its category id and name. setPlayReplyModel
 * must be called before the click, because the handler reads the topic from that model.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.PlayScriptModel;

public class ResultContributionView extends LinearLayout {

	/**
	 * Kept as an Activity so it can start the creation screen.
	 */
	private Activity mContext;
	
	private PlayScriptModel mPlayReplyModel;
	
	private Button feedbackBtn;

	public ResultContributionView(Activity context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.contribute_button, this);
		initView();
	}
	
	public void setPlayReplyModel(PlayScriptModel mPlayReplyModel) {
        this.mPlayReplyModel = mPlayReplyModel;
    }
	
	private void initView() {
		feedbackBtn = (Button)findViewById(R.id.feedback_btn);
		
		feedbackBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The category id comes from the model's topic and is also used to look up the
				// category name through BasicDataManager.
				int cid = mPlayReplyModel.topic.cid;
				Intent createQuestionIntent = new Intent(mContext,CreateQuestionActivity.class);
				createQuestionIntent.putExtra("tid", mPlayReplyModel.tid);
				createQuestionIntent.putExtra("tName", mPlayReplyModel.topic.name);
				createQuestionIntent.putExtra("cid", cid);
                createQuestionIntent.putExtra("cName",
                        BasicDataManager.getTopicCategory(getContext(), cid).name);
				mContext.startActivity(createQuestionIntent);
			}
		});	
	}
}
