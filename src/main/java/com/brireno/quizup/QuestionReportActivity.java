/*
 * Lets the user pick one of six reasons and optionally add text, then either returns the choice to
 * the caller or posts a report to the server. The "report_type" extra selects the mode and
 * defaults to a question report; the "qid" extra defaults to 0. The six reason TextViews behave as
 * a single-choice group, tracked in mReportTypeStatus and noPassId. In report mode, a server
 * result of 0 shows a toast and closes the screen.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.annonation.ViewById;
import com.brireno.net.Response;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.util.ViewInjector;

public class QuestionReportActivity extends QuizUpBaseActivity<Void> implements View.OnClickListener {
	public static final int REPORT_TYPE_AUDIT_REFUSE = 1;// 审核不通过
	public static final int REPORT_TYPE_REPORT_QUESTION = 2;// 举报
	protected boolean isActivityResumed;
	private Button mLeftBtn;
	private Button mRightBtn;
	private TextView[] mReportType;
	private boolean[] mReportTypeStatus;
	private Drawable checkedDrawable;
	private Drawable unCheckedDrawable;
	@ViewById(id=R.id.report_other_reason_edit)
	private EditText mReportOtherEdit;
	private int qid = 0;
	//审核不通过问题理由id，默认为1
	private int noPassId = 1;
	private int reportType;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.question_report_activity);		
		qid = getIntent().getIntExtra("qid", 0);
		reportType = getIntent().getIntExtra("report_type", REPORT_TYPE_REPORT_QUESTION);
		initView();
	}

	private void initView() {
		ViewInjector.initInjectedView(this, this);
		mLeftBtn = getHeaderBarLeftButton();
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setText("取消");
		mLeftBtn.setOnClickListener(this);
		mLeftBtn.setTextColor(getResources().getColor(R.color.message_title_red));
		mLeftBtn.setCompoundDrawables(null, null, null, null);

		mRightBtn = getHeaderBarRightButton();
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText("提交");
		mRightBtn.setOnClickListener(this);
		mRightBtn.setTextColor(getResources().getColor(R.color.message_title_red));
		mRightBtn.setCompoundDrawables(null, null, null, null);
		if (reportType == REPORT_TYPE_AUDIT_REFUSE) {
			setTitle("不通过理由");
		} else {
			setTitle("举报");
		}
		
		setTitleColor(getResources().getColor(R.color.message_title_red));

		checkedDrawable = getResources().getDrawable(R.drawable.report_check);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		unCheckedDrawable = getResources().getDrawable(R.drawable.report_uncheck);
		unCheckedDrawable.setBounds(0, 0, unCheckedDrawable.getMinimumWidth(), unCheckedDrawable.getMinimumHeight());

		// The view and status arrays are index-aligned, and index 0 starts as the selected reason.
		mReportType = new TextView[6];
		mReportTypeStatus = new boolean[6];
		mReportOtherEdit = (EditText) findViewById(R.id.report_other_reason_edit);
		mReportType[0] = (TextView) this.findViewById(R.id.report_error_answer);
		mReportType[1] = (TextView) this.findViewById(R.id.report_unclear);
		mReportType[2] = (TextView) this.findViewById(R.id.report_repeat);
		mReportType[3] = (TextView) this.findViewById(R.id.report_illegal);
		mReportType[4] = (TextView) this.findViewById(R.id.report_notmatch);
		mReportType[5] = (TextView) this.findViewById(R.id.report_other);
		for (int i = 0; i < mReportType.length; i++) {
			mReportType[i].setOnClickListener(this);
		}
		for (int i = 0; i < mReportTypeStatus.length; i++) {
			mReportTypeStatus[i] = false;
		}
		mReportTypeStatus[0] = true;// 默认选择答案错误
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		// Only a result of 0 counts as success; any other result leaves the screen open with no
		// message.
		if (result.result == 0) {
			Toast.makeText(this, getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mLeftBtn) {
			finish();
		} else if (v == mRightBtn) {
			// The literal 1 matches REPORT_TYPE_AUDIT_REFUSE. That branch sends nothing and
			// returns the reason id and trimmed text to the caller with result code 1.
			if (reportType == 1) {
				Intent intent = new Intent();
				intent.putExtra("nopassId", noPassId);
				intent.putExtra("nopassContent", mReportOtherEdit.getText().toString().trim());
				setResult(1, intent);
				finish();
			} else {
				// Without a qid extra, qid stays 0 and submitting does nothing.
				if (qid != 0) {
					// 上报举报信息
					AuthorizedRequest req = new AuthorizedRequest(QuestionReportActivity.this, "/dada/question/report");
					req.addBizParam("qid", qid);
					String content = "";
					// The selected label and the trimmed extra text are joined with no separator;
					// for example, label "X" and typed "abc" are sent as "Xabc".
					for (int i = 0; i < mReportTypeStatus.length; i++) {
						if (mReportTypeStatus[i]) {
							content += mReportType[i].getText().toString();
						}
					}
					content += mReportOtherEdit.getText().toString().trim();
					req.addBizParam("content", content);
					doRequest(req, Void.class);
				}
			}
		} else if (v == mReportType[0] || v == mReportType[1] || v == mReportType[2] || v == mReportType[3]
				|| v == mReportType[4] || v == mReportType[5]) {
			// Clicking a reason checks it and unchecks all the others, so exactly one status stays
			// true.
			for (int i = 0; i < mReportType.length; i++) {
				if (v != mReportType[i]) {
					mReportType[i].setCompoundDrawables(unCheckedDrawable, null, null, null);
					mReportTypeStatus[i] = false;
				} else {
					mReportType[i].setCompoundDrawables(checkedDrawable, null, null, null);
					mReportTypeStatus[i] = true;
					//审核不通过理由id
					if (i == 4) {
						// Indices 0 to 3 map to ids 1 to 4, index 4 maps to 6 and index 5 maps to
						// 5.
						this.noPassId = 6;
					} else if (i == 5) {
						this.noPassId = 5;
					} else {
						this.noPassId = i + 1;
					}
					
				}
			}
		}
	}
}
