/*
 * Collects free-text feedback and sends it to the feedback endpoint when the header bar's right
 * button is pressed. The click handler copies the text into feedbackContent before calling
 * feedback(). feedback() refuses empty input with a toast and otherwise posts the content; on
 * success the server message is shown and the screen closes. Focus is requested on resume and the
 * soft keyboard is hidden on pause.
 */
package com.brireno.quizup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.ui.CustomeTW;
import com.brireno.quizup.ui.ResizeLayout;
import com.brireno.ui.ToastUtils;

public class FeedbackActivity extends QuizUpBaseActivity<Void>{

	private static Logger LOG = Logger.getLogger(FeedbackActivity.class);
	
	EditText detailET;


	/**
	 * Copy of the edit text taken on submit; feedback() reads only this field, so it must be set
	 * first.
	 */
	String feedbackContent;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.feedback_activity);
		setTitle(getString(R.string.feedback));
		setHeaderBarLeftButtonText(this.getResources().getString(R.string.back));
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
        
        setTwoHeaderBarRightIcon(R.drawable.button_submit_yellow_enable);
        setTwoHeaderBarRightText(getString(R.string.submit));
        setTwoHeaderBarRightTextColor(R.color.actionbar_right_create_question_text);
        showTwoHeaderRightLayout();
        
        initView();
	}

	@Override
	public boolean onHeaderBarRightButtonClick(View right) {
		//发表反馈
		feedbackContent = detailET.getText().toString();
		feedback();
		return true;
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		// Skips the toast and finish when the response arrives after the screen has left the
		// foreground.
		if(isActivityResumed){
	        Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		detailET.requestFocus();
		super.onResume();
	}


	TextView mDetailTips;
	private void initView(){
        detailET = (EditText)findViewById(R.id.question_detail_et);
        mDetailTips = (TextView)findViewById(R.id.question_detail_tips);
        detailET.addTextChangedListener(new CustomeTW(detailET,mDetailTips,this,140));
        detailET.requestFocus();
		ResizeLayout rl = (ResizeLayout) findViewById(R.id.resizeLayout);
		rl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
			}
		});
	}
    @Override  
    protected void onPause() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(detailET.getWindowToken(), 0);
    	super.onPause();
    }
    
    void feedback(){
		AuthorizedRequest req = new AuthorizedRequest(this, "/dada/user/feedback/put");
		// Null or empty text, such as an untouched field, shows a hint toast and sends nothing;
		// whitespace-only text still counts as content.
		if(TextUtils.isEmpty(feedbackContent)){
			ToastUtils.showToast(this,R.string.feedback_no_content_tips);
			return;
		}else{
			req.addBizParam("content", feedbackContent);
			doRequest(req, Void.class);
		}
    }
}
