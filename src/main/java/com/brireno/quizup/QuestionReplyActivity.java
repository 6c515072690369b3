/*
 * Shows a question's explanations and comments as two lists inside a pull-to-refresh scroll view,
 * and opens CreateReplyActivity to add either kind. Both kinds come from the same endpoint,
 * differing only in the "type" parameter. The shared onResponseSucceed tells them apart by the
 * type of the last item returned. Comments are paged by lastReplyId: pull-down resets it and
 * replaces the list, while pull-up appends the next page. Replies created in the child screen
 * return through onActivityResult and are appended locally without refetching. initView reads the
 * question's fields directly, so the QuestionInfo extra must be present.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.adapter.QuestionReplyListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionReply;
import com.brireno.quizup.ui.ListViewForScrollView;
import com.brireno.quizup.ui.Pull2RefreshScrollView;
import com.brireno.ui.pull2refresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionReplyActivity extends QuizUpBaseActivity<QuestionReply[]>
		implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * This key carries the whole serializable QuestionInfo, not just an id string.
	 */
	public static final String PARAM_QID = "qid_str";
	public static final int REQUEST_CREATE_REPLY = 100;
	private static Logger LOG = Logger
			.getLogger(QuestionReplyActivity.class);

	private ListViewForScrollView mExplainListView;
	private ListViewForScrollView mReplyListView;
	private QuestionReplyListAdapter mExplainAdapter;
	private QuestionReplyListAdapter mReplyAdapter;

	private List<QuestionReply> mExplainList;
	private List<QuestionReply> mReplyList;

	Pull2RefreshScrollView mScrollView;
	TextView mExplainBtn;
	TextView mReplyBtn;
	TextView mReplyCountView;
	TextView mExplainCountView;

	private View mExplainLayout,mExplainTipsView;

	QuestionInfo question;
	/**
	 * Used as the count for both comment pages and the explanation request.
	 */
	private int pageSize = 20;
	/**
	 * Holds the id of the last comment received, and is sent as commentId so the next page
	 * continues from there.
	 */
	private int lastReplyId = 0;
	/**
	 * Decides whether a response replaces its list (true) or appends to it (false).
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.question_reply_activity);
		setTitle("评论");
		setHeaderBarLeftButtonText(getResources().getString(R.string.back));
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);

		question = (QuestionInfo) getIntent().getSerializableExtra(
				PARAM_QID);

		// initView must run first, because initData toggles views it looks up.
		initView();
		initData();
	}

	private void initView() {
		mExplainLayout = findViewById(R.id.question_explain_layout);
		mExplainTipsView = findViewById(R.id.question_explain_tips_layout);		
		mExplainCountView = (TextView) findViewById(R.id.question_explain_count_tips);
		mReplyCountView = (TextView) findViewById(R.id.question_reply_count_tips);
		mReplyCountView.setText("评论(" + question.commentCount + ")");

		mExplainCountView.setText("题目解析(" + question.explainCount
				+ ")");
		mExplainListView = (ListViewForScrollView) findViewById(R.id.question_explain_list);
		mReplyListView = (ListViewForScrollView) findViewById(R.id.question_reply_list);
		mExplainAdapter = new QuestionReplyListAdapter(
				QuestionReplyActivity.this);
		mExplainListView.setAdapter(mExplainAdapter);
		mReplyAdapter = new QuestionReplyListAdapter(QuestionReplyActivity.this);
		mReplyListView.setAdapter(mReplyAdapter);

		mExplainBtn = (TextView) findViewById(R.id.question_reply_edit_explain);
		mReplyBtn = (TextView) findViewById(R.id.question_reply_edit_reply);
		mExplainBtn.setOnClickListener(this);
		mReplyBtn.setOnClickListener(this);
		mExplainTipsView.setOnClickListener(this);
		
		mScrollView = (Pull2RefreshScrollView) findViewById(R.id.question_reply_scroll_view);
		mScrollView.setOnRefreshListener(this);
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initData() {
		mExplainList = new ArrayList<QuestionReply>();
		mReplyList = new ArrayList<QuestionReply>();
		// With no explanations, the empty list is hidden and the clickable tips view is shown
		// instead.
		if(question.explainCount == 0){
			mExplainLayout.setVisibility(View.GONE);
			mExplainTipsView.setVisibility(View.VISIBLE);
		}
		// Explanations are always requested, but comments only when the question reports a nonzero
		// comment count.
		requestExplainData();
		if (question.commentCount != 0) {
			requestReplyData();
		}
	}

	void requestReplyData() {
		AuthorizedRequest req = new AuthorizedRequest(this,
				"/dada/question/comments/list");
		req.addBizParam("qidStr", question.qidStr);
		req.addBizParam("forward", 0);
		req.addBizParam("upCount", 0);
		req.addBizParam("type", 1);
		req.addBizParam("commentId", lastReplyId);//第一次必须为 0
		req.addBizParam("count", pageSize);
		doRequest(req, QuestionReply[].class);
	}

	void requestExplainData() {

		AuthorizedRequest req = new AuthorizedRequest(this,
				"/dada/question/comments/list");
		req.addBizParam("qidStr", question.qidStr);
		req.addBizParam("forward", 0);
		req.addBizParam("upCount", 0);
		// No commentId is sent here, so explanations arrive as a single page of at most pageSize
		// items.
		req.addBizParam("type", 2);
		req.addBizParam("count", pageSize);
		doRequest(req, QuestionReply[].class);
	}

	@Override
	public void onResponseSucceed(Response<QuestionReply[]> result) {
		// A response that arrives while the screen is not resumed is dropped entirely, including
		// the refresh-complete call.
		if (!isActivityResumed) {
			return;
		}
		mScrollView.onRefreshComplete();
		QuestionReply[] replys = result.data;
		if (replys != null && replys.length != 0) {
			// The list is chosen by the last item's type: 1 goes to comments and 5 to
			// explanations. An array whose last item has any other type is not added, although
			// both adapters are still reset.
			QuestionReply temp = replys[replys.length - 1];
			if (temp.type == 1) {// 评论
				lastReplyId = temp.id;
				// The initial explanation and comment requests run with isRefresh false, so both
				// simply append to empty lists.
				if (isRefresh) {
					mReplyList.clear();
				}
				mReplyList.addAll(Arrays.asList(replys));
			} else if (temp.type == 5) {// 解析
				if (isRefresh) {
					mExplainList.clear();
				}
				mExplainList.addAll(Arrays.asList(replys));
			}

			if (mExplainList.size() != 0) {
				mExplainLayout.setVisibility(View.VISIBLE);
				mExplainTipsView.setVisibility(View.GONE);
			}
			mReplyAdapter.setData(mReplyList);
			mExplainAdapter.setData(mExplainList);
		}
	}

	@Override
	public void onClick(View v) {

		// The explain button and the tips view both start an explanation reply (type 2), passing
		// the question under "new_feed_info", whereas comments pass it under "question".
		if (v.equals(mExplainBtn) || v.equals(mExplainTipsView)) {
			Intent intent = new Intent();
			intent.setClass(QuestionReplyActivity.this,
					CreateReplyActivity.class);
			intent.putExtra("reply_type", 2);
			intent.putExtra("new_feed_info", question);// 评论解析传QuestionInfo
			QuestionReplyActivity.this.startActivityForResult(intent,
					REQUEST_CREATE_REPLY);
		} else if (v.equals(mReplyBtn)) {
			Intent intent = new Intent();
			intent.setClass(QuestionReplyActivity.this,
					CreateReplyActivity.class);
			intent.putExtra("reply_type", 1);
			intent.putExtra("question", question);
			QuestionReplyActivity.this.startActivityForResult(intent,
					REQUEST_CREATE_REPLY);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned reply of type 1 goes to the comment list, and any other type goes to the
		// explanation list. A null data intent or reply throws an exception, which is caught and
		// printed.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CREATE_REPLY) {
				try {
					QuestionReply reply = (QuestionReply) data
							.getSerializableExtra("reply");
					if (reply.type == 1) {
						mReplyList.add(reply);
						mReplyAdapter.setData(mReplyList);
						mReplyListView.setVisibility(View.VISIBLE);
					} else {
						mExplainLayout.setVisibility(View.VISIBLE);
						mExplainTipsView.setVisibility(View.GONE);
						mExplainList.add(reply);
						mExplainAdapter.setData(mExplainList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down restarts comment paging from the first page. Explanations are not refetched,
		// and with no comments the spinner is simply stopped.
		isRefresh = true;
		lastReplyId = 0;
		if (question.commentCount != 0) {
			requestReplyData();
		} else {
			mScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// loading the next page appends instead of replacing the list
		isRefresh = false;
		// A lastReplyId of 0 means no comment page has arrived yet, so pull-up sends nothing and
		// just completes the refresh.
		if (lastReplyId != 0) {
			requestReplyData();
		} else {
			mScrollView.onRefreshComplete();
		}
	}

}
