/*
 * Lets the user write a comment or an explanation for a question and post it to the server. The
 * question comes from the "new_feed_info" extra, or is wrapped from the "question" extra, and
 * "reply_type" picks the mode, defaulting to explanation. The header's right button checks the
 * text and calls addExplainData; on success the QuestionReply is returned under RESULT_PARAM_REPLY
 * and the activity finishes. The reference button, or reference mode at start, opens
 * ReferenceActivity with request code 100, and onActivityResult copies the returned text and link
 * back into the form.
 */
package com.brireno.quizup;

import android.content.Intent;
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
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionReply;
import com.brireno.quizup.ui.CustomeTW;
import com.brireno.quizup.ui.ResizeLayout;
import com.brireno.ui.ToastUtils;

import java.net.URLEncoder;

public class CreateReplyActivity extends QuizUpBaseActivity<QuestionReply> implements View.OnClickListener {
    private EditText detailET;
    private TextView mDetailTips;
    private String questionName;
    private String explainStr;
    private String explainUrl;

    /**
     * Extra key under which the created QuestionReply is returned to the caller.
     */
    public static final String RESULT_PARAM_REPLY = "reply";
    public static final int REPLY_TYPE_COMMENT = 1;
    public static final int REPLY_TYPE_EXPLAIN = 2;
    /**
     * Only acts in onCreate, where it opens the reference page at once; any return from that page
     * switches the mode to explanation.
     */
    public static final int REPLY_TYPE_QUESTION_REFERENCE = 3;
    private static Logger LOG = Logger.getLogger(CreateReplyActivity.class);
    private NewFriendFeedInfo feedInfo;
    private int replyType = REPLY_TYPE_EXPLAIN;
    private TextView mReferUrlView;
    private View mReferBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_reply_activity);

        QuestionInfo questionInfo = (QuestionInfo) getIntent().getSerializableExtra("question");
        feedInfo = (NewFriendFeedInfo) getIntent().getSerializableExtra("new_feed_info");
        // A passed feed takes precedence; otherwise one is built from the bare question.
        if (feedInfo == null && questionInfo != null) {
            feedInfo = new NewFriendFeedInfo(questionInfo);
        }
        if (feedInfo != null && feedInfo.getQuestionInfo() != null) {
            questionName = feedInfo.getQuestionInfo().getQuestionName();
        }

        setTitle("写解析");
        setTwoHeaderBarRightIcon(R.drawable.button_submit_yellow_enable);
        setTwoHeaderBarRightText("发布");
        this.setTwoHeaderBarRightTextColor(R.color.actionbar_right_create_question_text);
        this.showTwoHeaderRightLayout();

        // Read before initView, because initView hides the reference button in comment mode.
        replyType = getIntent().getIntExtra("reply_type", REPLY_TYPE_EXPLAIN);
        initView();

        if(replyType == REPLY_TYPE_QUESTION_REFERENCE){
            try {
                Intent intent = new Intent();
                intent.setClass(this, ReferenceActivity.class);
                // The search query is the question name and its correct answer, URL-encoded as
                // UTF-8; an encoding or null failure is only logged.
                intent.putExtra("url", "http://www.baidu.com/s?wd=" + URLEncoder.encode(questionName + " " +feedInfo.getQuestionInfo().correctAnswer, "utf-8"));
                intent.putExtra("title", "题目参考");
                explainStr = detailET.getText()+"";
                intent.putExtra("explain", explainStr);
                // Request code 100 is what onActivityResult checks for.
                startActivityForResult(intent, 100);

            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }


    @Override
    protected void onPause() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard attached to the text field's window whenever the screen pauses.
        imm.hideSoftInputFromWindow(detailET.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public boolean onHeaderBarRightButtonClick(View v) {
        explainStr = detailET.getText().toString();
       	explainUrl = mReferUrlView.getText().toString();

        if (TextUtils.isEmpty(explainStr)) {
        	if(replyType == REPLY_TYPE_COMMENT){
                ToastUtils.showToast(this, R.string.question_reply_content_tips);
        	}else{
                ToastUtils.showToast(this, R.string.question_explain_content_tips);
        	}
        } else {
        	if(!explainUrl.startsWith("http://")){
        		explainUrl = "";
        	}
       		addExplainData();
        }
        return true;
    }

    @Override
    protected void onResume() {
        detailET.requestFocus();
        super.onResume();
    }

    private void initView() {
        detailET = (EditText) findViewById(R.id.question_detail_et);
        mReferUrlView = (TextView) findViewById(R.id.reference_url);
        mDetailTips = (TextView) findViewById(R.id.question_detail_tips);
        detailET.addTextChangedListener(new CustomeTW(detailET, mDetailTips, this, 140));

     	mReferBtn = (View) findViewById(R.id.reference_btn);
     	mReferBtn.setEnabled(true);
     	mReferBtn.setOnClickListener(this);
     	
        // Comment mode has no reference button and uses its own hint and title.
        if(replyType == REPLY_TYPE_COMMENT){
        	mReferBtn.setVisibility(View.GONE);
        	detailET.setHint("说点什么吧");
            setTitle("写评论");
        }
        ResizeLayout rl = (ResizeLayout) findViewById(R.id.resizeLayout);
        rl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
            }
        });
    }

    /**
     * Sends qidStr and content; explanation mode adds sourceLink and type 2, and every other mode
     * sends type 1.
     */
    void addExplainData() {
        AuthorizedRequest req = new AuthorizedRequest(this, "/dada/question/comment/put");
        req.addBizParam("qidStr", feedInfo.getQidStr());
        req.addBizParam("content", explainStr);
        if(replyType == REPLY_TYPE_EXPLAIN){
            req.addBizParam("sourceLink", explainUrl);
            req.addBizParam("type", 2);
        } else{
        	req.addBizParam("type", 1);
        }
        doRequest(req, QuestionReply.class);
    }

    @Override
    public void onResponseSucceed(Response<QuestionReply> result) {
        // A response that arrives while the screen is not resumed is ignored and the activity
        // stays open.
        if (isActivityResumed) {
            QuestionReply reply = result.data;
            Toast.makeText(CreateReplyActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
            // Reuses the launching intent as the result, so its original extras go back along with
            // the reply.
            Intent intent = getIntent();
            intent.putExtra(RESULT_PARAM_REPLY, reply);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
        	// Set before the result check, so even a cancelled reference page switches the mode to
        	// explanation.
        	replyType = REPLY_TYPE_EXPLAIN;
            if (resultCode == RESULT_OK) {
            	explainStr = data.getStringExtra("explain");
                explainUrl = data.getStringExtra("explain_url");
                // Empty returned values leave the current text and link unchanged.
                if (!TextUtils.isEmpty(explainStr)) {
                detailET.setText(explainStr);
                }
                if (!TextUtils.isEmpty(explainUrl)) {
                	mReferUrlView.setText(explainUrl);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mReferBtn) {
        	// The query needs a question name; without one only a toast is shown.
        	if(TextUtils.isEmpty(questionName)){
        		ToastUtils.showToast(this, R.string.question_name_can_not_be_empty);
        	}else{
        		try {
        			Intent intent = new Intent();
        			intent.setClass(this, ReferenceActivity.class);
        			// Unlike the start-up path, this query holds only the question name.
        			intent.putExtra("url", "http://www.baidu.com/s?wd=" + URLEncoder.encode(questionName, "utf-8"));
        			intent.putExtra("title", "题目参考");
        			explainStr = detailET.getText()+"";
        			intent.putExtra("explain", explainStr);
        			startActivityForResult(intent, 100);

        		} catch (Exception e) {
        			LOG.e(e);
        		}
        	}
        }
    }

}
