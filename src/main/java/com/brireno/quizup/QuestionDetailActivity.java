/*
 * Shows one contributed question with its author header, content, images, link preview and a
 * comment/explanation list, and also runs a topic audit mode where pending questions are reviewed
 * one after another. Intent extras decide the mode: a positive topic id starts auditing, otherwise
 * a passed feed entry or question id is displayed. Data reaches the screen through
 * showQuestionInfo or auditNextQuestion, which both set currentFeedInfo, refresh the view holders,
 * then attach the comment fragment and the operation tool bar. Tool bar callbacks open other
 * screens for a result, and onActivityResult feeds their replies back into the fragment or the
 * audit submission.
 */
package com.brireno.quizup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.annonation.ViewById;
import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.callback.NotifyViewCallback;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.PendingAuditQuestionInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionReply;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.dialog.QuestionShareSheetDialog;
import com.brireno.quizup.dialog.ShareDialog;
import com.brireno.quizup.event.UpdateContentEvent;
import com.brireno.quizup.fragment.FeedCommentAndExplainFragment;
import com.brireno.quizup.ui.Pull2RefreshScrollView;
import com.brireno.quizup.ui.question.ExpertToolBar;
import com.brireno.quizup.ui.question.QuestionDetailToolBar;
import com.brireno.quizup.ui.question.QuestionDetailToolBarFactory;
import com.brireno.quizup.viewholder.FeedContentViewHolder;
import com.brireno.quizup.viewholder.FeedHeadViewHolder;
import com.brireno.quizup.viewholder.FeedImageViewHolder;
import com.brireno.quizup.viewholder.FeedQuestionViewHolder;
import com.brireno.quizup.viewholder.LinkWebViewHolder;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.pull2refresh.PullToRefreshBase;
import com.brireno.util.ViewInjector;
import com.squareup.otto.Bus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

public class QuestionDetailActivity extends QuizUpBaseActivity<Void> implements QuestionDetailToolBar.ToolBarListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>,View.OnClickListener,NotifyViewCallback {
	/**
	 * Request codes pair each startActivityForResult call with its branch in onActivityResult;
	 * RESULT_CODE_* values are result codes exchanged with the report screen and with the caller
	 * on delete.
	 */
	public static final int REQUEST_CODE_COMMENT = 5;
	public static final int REQUEST_CODE_DELETE_QUESTION = 4;
	public static final int REQUEST_CODE_EXPLAIN = 6;
	public static final int REQUEST_CODE_REEDIT = 7;
	public static final int REQUEST_CODE_REFUSE_QUESTION = 0;
	public static final int RESULT_CODE_DELETE_QUESTION = 3;
	public static final int RESULT_CODE_REFUSE_QUESTION = 1;
	/**
	 * Shared logger, used here only when the fragment transaction throws.
	 */
	public static final Logger LOG = Logger.getLogger(QuestionDetailActivity.class);

	@ViewById(id = R.id.friend_feed_card_head_view)
	public View headView;
	@ViewById(id = R.id.friend_feed_question_view)
	public View questionView;
	@ViewById(id = R.id.friend_feed_card_content_view)
	public View contentView;
	@ViewById(id = R.id.friend_feed_photo_view)
	public View photoView;
	@ViewById(id = R.id.friend_feed_link_view)
	public View linkView;
	
	@ViewById(id = R.id.question_check_bar)
	private LinearLayout questionCheckBar;
	@ViewById(id = R.id.question_audit_error)
	private RelativeLayout questionAuditErrorLayout;
		
	@ViewById(id = R.id.question_comment_srollview)
	Pull2RefreshScrollView scrollView;
	@ViewById(id = R.id.question_detail_opertaionbar)
	private FrameLayout operationLayout;

	@ViewById(id = R.id.audit_error_tips)
	private TextView auditErrorTips;
	
	@ViewById(id = R.id.audit_error_detail)
	private TextView auditErrorDetail;

	@ViewById(id = R.id.question_check_bar_divier)
	private View checkBarDivider;
	@ViewById(id = R.id.audit_error_image)
	private ImageView auditErroImage;
	

	@ViewById(id = R.id.assessor_check_duplicate)
	private View checkDuplicate;

	@ViewById(id = R.id.assessor_check_answer)
	private View checkAnswer;

	Bus bus;
	QuestionDetailToolBar toolBar;

	/**
	 * The entry received through the intent; back() returns it to the caller and broadcasts it,
	 * while audit mode leaves it untouched.
	 */
	private NewFriendFeedInfo mFriendFeedInfo;
	/**
	 * The entry on screen right now; every view holder, the tool bar, the fragment and all
	 * requests read from it.
	 */
	private NewFriendFeedInfo currentFeedInfo;
	
	
	private FeedHeadViewHolder headViewHolder;
	private FeedQuestionViewHolder questionViewHolder;
	private FeedContentViewHolder contetnViewHolder;
	private FeedImageViewHolder imageViewHolder;
	private LinkWebViewHolder linkWebViewHolder;
	
	FeedCommentAndExplainFragment commentAndExplainFragment;

	/**
	 * Question id from the intent, or from mFriendFeedInfo when the extra is empty; it is sent on
	 * delete and re-edit and used for re-fetching.
	 */
	String qidStr = "";
	/**
	 * Stays -1 unless the intent carries a topic; any value above zero switches on audit mode in
	 * parseIntentExtras.
	 */
	private int tid = -1;
	private Topic topic;

	/**
	 * Page size sent with each reply-list request.
	 */
	private int pageSize = 20;
	private boolean auditQuestion = false;
	private boolean isExpert = false;

	private QuestionShareSheetDialog questionShareSheetDialog;
	/**
	 * FIFO queue of questions still to audit; poll() takes the head and an empty queue triggers a
	 * fresh fetch.
	 */
	private LinkedList<NewFriendFeedInfo> pendingAuditQuestionInfos;
	
	private boolean unFavourable = false;
	private boolean isContributor = false;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail);
		bus = QuizUpApplication.getBus();
		pendingAuditQuestionInfos = new LinkedList<NewFriendFeedInfo>();
		parseIntentExtras();
		setupViews();
		requestInitData();
	}

	/**
	 * Bus subscription lasts only while the screen is in front; unregistering here balances the
	 * register in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		bus.unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		bus.register(this);
	}

	@Override
	public boolean onHeaderBarLeftButtonClick(View v) {
		back();
		return false;
	}
	@Override
	public void onBackPressed()
	{
		back();
	}
	
	/**
	 * Result and event are both produced before finish(), so the caller's onActivityResult and any
	 * bus subscribers see the same entry.
	 */
	private void back()
	{
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("friends_feed", mFriendFeedInfo);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		// Feed pages showing this entry take the one whose counts changed here.
		if (mFriendFeedInfo != null) {
			QuizUpApplication.getBus().post(new UpdateContentEvent(mFriendFeedInfo));
		}
		finish();
	}

	/**
	 * Reads every launch parameter before setupViews, because setupViews relies on auditQuestion
	 * to choose which bars are visible.
	 */
	private void parseIntentExtras() {
		qidStr = getIntent().getStringExtra("question_id");
		mFriendFeedInfo = (NewFriendFeedInfo) getIntent().getSerializableExtra("new_feed_info");
		unFavourable = getIntent().getBooleanExtra("unfavourable", false);
		tid = getIntent().getIntExtra("topic_id", -1);
		// Audit mode depends only on the topic id; the Topic is looked up locally so it can be
		// attached to each audited entry.
		if (tid > 0) {
			auditQuestion = true;
			topic = BasicDataManager.getTopic(this, tid);
		}
		isContributor = getIntent().getBooleanExtra("contributor", false);
		// A missing id is recovered from the passed feed entry; with neither present, qidStr stays
		// empty and only audit mode can load anything.
		if (TextUtils.isEmpty(qidStr)) {
			if (mFriendFeedInfo != null) {
				qidStr = mFriendFeedInfo.getQidStr();
			}
		}
	}

	private void setupViews() {
		// Injection must run first; every @ViewById field is null until this call fills it.
		ViewInjector.initInjectedView(this, this);
		setTitle(getString(R.string.contribution_question));
		setHeaderBarRightButtonImage(R.drawable.icon_title_more);
		getHeaderBarRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping "more" before any data has loaded does nothing, since the share dialog
				// needs an entry.
				if (currentFeedInfo != null) {
					showShareDialog();
				}
			}
		});
		getSupportActionBar().getCustomView()
				.setBackgroundColor(getResources().getColor(R.color.navi_bg_color));

		setHeaderBarLeftButtonImage(R.drawable.icon_title_back_white);
		setTitleColor(Color.WHITE);

		// Only pulling from the bottom is enabled, and that gesture is used to load the next page
		// of replies.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(this);
		
		// Auditors get the duplicate/answer check bar and lose the share button; normal viewers
		// get the opposite.
		if(auditQuestion)
		{
			checkBarDivider.setVisibility(View.VISIBLE);	
			questionCheckBar.setVisibility(View.VISIBLE);
			getHeaderBarRightButton().setVisibility(View.GONE);
		}
		else
		{
			checkBarDivider.setVisibility(View.GONE);	
			questionCheckBar.setVisibility(View.GONE);
			getHeaderBarRightButton().setVisibility(View.VISIBLE);
		}
		checkDuplicate.setOnClickListener(this);
		checkAnswer.setOnClickListener(this);
	}

	/**
	 * The first call creates the fragment with the current entry as its argument. Later calls,
	 * such as each new audited question, reuse it and push the new entry in, so only one fragment
	 * ever sits in the container.
	 */
	private void initCommentAndExplainFragment() {
		if (commentAndExplainFragment == null) {
			commentAndExplainFragment = new FeedCommentAndExplainFragment();
			Bundle b = new Bundle();
			b.putSerializable("new_feed_info", currentFeedInfo);
			commentAndExplainFragment.setArguments(b);
			// A failed commit is only logged, which leaves commentAndExplainFragment set but
			// possibly not attached.
			try {
				getSupportFragmentManager().beginTransaction().add(R.id.comment_list_layout, commentAndExplainFragment).commit();
			} catch (Exception e) {
				LOG.e(e);
			}
		} else {
			commentAndExplainFragment.setFeedInfo(currentFeedInfo);
			commentAndExplainFragment.initView();
		}
	}

	/**
	 * Picks one of three loading paths. With no id and no entry, the pending audit list is
	 * fetched, but only when a topic is set. A passed entry is shown without a network call.
	 * Otherwise the question is fetched by id.
	 */
	private void requestInitData() {
		if(TextUtils.isEmpty(qidStr) && mFriendFeedInfo == null)
		{
			if(tid > 0)
			{
				requestPendingQuestionList();
			}
		}else 
		{
			if (mFriendFeedInfo != null) {
				showQuestionInfo(mFriendFeedInfo);
			} else {
				requestQuestionInfo();
			}
		}
		
	}

	/**
	 * Serves both the initial display and the re-fetch after re-editing. Holders are built on the
	 * first call; later calls route through notifyView to refresh them.
	 */
	private void showQuestionInfo(NewFriendFeedInfo feedInfo) {
		currentFeedInfo = feedInfo;
		if (headViewHolder == null) {
			headViewHolder = new FeedHeadViewHolder(this,headView, currentFeedInfo);
			questionViewHolder = new FeedQuestionViewHolder(this,questionView, currentFeedInfo, this);
			contetnViewHolder = new FeedContentViewHolder(this,contentView, currentFeedInfo, null, 0);
			imageViewHolder = new FeedImageViewHolder(this,photoView, currentFeedInfo);
			linkWebViewHolder = new LinkWebViewHolder(this,linkView, currentFeedInfo, false);
		} else {
			notifyView();
		}
		if (currentFeedInfo != null) {
			if (topic != null) {
				currentFeedInfo.setTopic(topic);
			}
			// The contributor flag is recomputed here by comparing the author's uid with the
			// signed-in user, so it overrides the "contributor" intent extra.
			if(currentFeedInfo.getUser().uid == BasicDataManager.getMineUserInfo(this).uid)
			{
				isContributor = true;
			}
			else
			{
				isContributor = false;
			}
			// The tool bar is created before the fragment is set up, and the operation area is
			// revealed only after both are in place.
			addToolsBar();
			initCommentAndExplainFragment();
			operationLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
	}

	/**
	 * The bar type is fixed when the first entry arrives; later entries only update its data, so a
	 * change in expert or contributor status after that point does not swap the bar.
	 */
	private void addToolsBar() {
		if (toolBar != null) {
			toolBar.setFeedInfo(currentFeedInfo);
		} else {
			// 1: auditor, 3: expert, 4: re-edit/delete for the contributor, 5: comment only
			if (auditQuestion && !isExpert) {
				// Example: audit mode with isExpert false from the pending-list response gives
				// type 1. A non-audit view of the user's own question gives type 4.
				toolBar = QuestionDetailToolBarFactory
						.createOperationBar(this, currentFeedInfo, 1);
			} else if (auditQuestion && isExpert) {
				toolBar = QuestionDetailToolBarFactory
						.createOperationBar(this, currentFeedInfo, 3);
			} else if (!auditQuestion && isContributor) {
				toolBar = QuestionDetailToolBarFactory
						.createOperationBar(this, currentFeedInfo, 4);
			} else {
				toolBar = QuestionDetailToolBarFactory
						.createOperationBar(this, currentFeedInfo, 5);
			}

			toolBar.setToolbarListener(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// The bar stretches to the container width with wrap-content height inside
			// operationLayout.
			operationLayout.addView(toolBar, layoutParams);
		}
	}

	/**
	 * The result is passed to showQuestionInfo, which replaces currentFeedInfo and refreshes
	 * everything.
	 */
	private void requestQuestionInfo() {
		AuthorizedRequest req = new AuthorizedRequest(this, "/dada/post/detail");
		req.addBizParam("qid", qidStr);
		doRequest(req, NewFriendFeedInfo.class, new SimpleRequestCallback<NewFriendFeedInfo>(this) {

			@Override
			public void beforeRequestStart() {
				super.beforeRequestStart();
				showActionBarLoading(true);
			}

			@Override
			public void afterResponseEnd() {
				super.afterResponseEnd();
				showActionBarLoading(false);
				
			}

			@Override
			public void onResponseSucceed(Response<NewFriendFeedInfo> result) {
				showQuestionInfo(result.data);
			}
		});
	}
	
	/**
	 * requestType is forwarded as the server "type" and commentId acts as a paging cursor, taken
	 * from the fragment's last reply on pull-up. replyTpye selects which counter is checked and is
	 * echoed back to the fragment with the result.
	 */
	public void requestQuestionReply(final int requestType, int commentId, final int replyTpye)
	{
		if (currentFeedInfo != null) {
			// 1: comments, 3: wrong-option replies, 5: explanations
			switch (replyTpye) {
			case 1:
				// A zero count skips the network. The refresh indicator is closed and null is
				// handed to the fragment so it can settle its empty state. Example: commentCount 0
				// with type 1 means no request is sent.
				if (currentFeedInfo.getCommentCount() <= 0) {
					scrollView.onRefreshComplete();
					commentAndExplainFragment.onResponseSucceed(null, replyTpye);
					return;
				}
				break;
			case 3:
				// When question info is null this guard does not fire and the request still goes
				// out.
				if (currentFeedInfo.getQuestionInfo() != null
						&& currentFeedInfo.getQuestionInfo().noCount <= 0) {
					scrollView.onRefreshComplete();
					commentAndExplainFragment.onResponseSucceed(null, replyTpye);
					return;
				}

				break;
			case 5:
				if (currentFeedInfo.getQuestionInfo() != null
						&& currentFeedInfo.getQuestionInfo().explainCount <= 0) {
					scrollView.onRefreshComplete();
					commentAndExplainFragment.onResponseSucceed(null, replyTpye);
					return;
				}
				break;
			// Unknown reply types return without sending a request or closing the refresh
			// indicator.
			default:
				return;
			}

			AuthorizedRequest req = new AuthorizedRequest(this, "/dada/question/comments/list");
			req.addBizParam("qidStr", currentFeedInfo.getQidStr());
			// These fixed values, together with count = pageSize (20), make up every page request.
			req.addBizParam("forward", 0);
			req.addBizParam("upCount", 0);
			req.addBizParam("type", requestType);
			req.addBizParam("count", pageSize);
			req.addBizParam("commentId", commentId);
			doRequest(req, QuestionReply[].class, new SimpleRequestCallback<QuestionReply[]>(this) {

				@Override
				public void beforeRequestStart() {
					super.beforeRequestStart();
					showActionBarLoading(true);
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					showActionBarLoading(false);
				}

				@Override
				public void onResponseSucceed(com.brireno.net.Response<QuestionReply[]> result) {
					// The pull-to-refresh spinner is always closed before the fragment receives
					// the page.
					scrollView.onRefreshComplete();
					commentAndExplainFragment.onResponseSucceed(result, replyTpye);
				}

			});

		}
	}

	/**
	 * Loads the batch of questions awaiting audit for tid. It is called at start and again
	 * whenever the queue runs dry.
	 */
	private void requestPendingQuestionList() {
		AuthorizedRequest req = new AuthorizedRequest(this, "/dada/question/audit/get");
		req.addBizParam("tid", tid);
		doRequest(req, PendingAuditQuestionInfo.class, new SimpleRequestCallback<PendingAuditQuestionInfo>(this) {

			@Override
			public void beforeRequestStart() {
				super.beforeRequestStart();
				showActionBarLoading(true);
			}

			@Override
			public void afterResponseEnd() {
				super.afterResponseEnd();
				showActionBarLoading(false);
			}

			@Override
			public void onResponseSucceed(Response<PendingAuditQuestionInfo> result) {
				// A non-empty array replaces the queue and also sets isExpert, which the first
				// addToolsBar call reads to choose the auditor or expert bar.
				if(result.data != null && result.data.getQuestionArray().length > 0)
				{
					pendingAuditQuestionInfos.clear();
					isExpert = result.data.IsExpert();
					for(QuestionInfo question:result.data.getQuestionArray())
					{
						pendingAuditQuestionInfos.add(new NewFriendFeedInfo(question));
					}
					// Shows the first queued question before making the content visible again, in
					// case an earlier empty result had hidden it.
					auditNextQuestion();
					questionAuditErrorLayout.setVisibility(View.GONE);
					operationLayout.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.VISIBLE);
				}
				else
				{
					// An empty batch hides the question and shows the "no new question" state with
					// the happy image.
					questionAuditErrorLayout.setVisibility(View.VISIBLE);
					operationLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					auditErroImage.setImageResource(R.drawable.question_audit_happy);
					auditErrorTips.setText(R.string.question_audit_no_new_question);
					auditErrorDetail.setText(R.string.question_audit_see_later);
				}
			}

			@Override
			public void onResponseFailure(Response<PendingAuditQuestionInfo> result) {
				questionAuditErrorLayout.setVisibility(View.VISIBLE);
				operationLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);				
				auditErroImage.setImageResource(R.drawable.question_audit_sad);
				// If the server message contains this fixed phrase, it is split at fixed offsets:
				// characters 0–9 become the tip and everything from index 11 becomes the detail,
				// so the character at index 10 is dropped. Any other failure shows a generic local
				// message.
				if(result.message.contains("等级不够，暂不能审题"))
				{
					auditErrorTips.setText(result.message.substring(0, 10));
					auditErrorDetail.setText(result.message.substring(11));
				}
				else
				{
					auditErrorTips.setText(R.string.question_audit_level_not_enough);
					auditErrorDetail.setText("");
				}
			}
		});
	}
	
	/**
	 * resultType 1 is sent by onPass, 2 by a confirmed refusal and 3 by onIgnore. noPassId and
	 * nopassContent only carry meaning for refusals.
	 */
	private void submitAuditResult(final int resultType, int noPassId, String nopassContent)
	{
		if(currentFeedInfo != null && currentFeedInfo.getQuestionInfo() != null)
		{
			AuthorizedRequest req = new AuthorizedRequest(this, "/dada/question/audit/put");
			req.addBizParam("qidStr", currentFeedInfo.getQidStr());
			req.addBizParam("type",resultType);
			req.addBizParam("nopassId",noPassId);
			req.addBizParam("nopassContent",nopassContent);
			doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {

				@Override
				public void beforeRequestStart() {
					super.beforeRequestStart();
					showActionBarLoading(true);
				}

				@Override
				public void afterResponseEnd() {
					super.afterResponseEnd();
					showActionBarLoading(false);
				}

				@Override
				public void onResponseSucceed(Response<Void> result) {
					// 1: passed, 2: refused; both earn a reward
					switch(resultType)
					{
					// Only pass and refuse show the reward toast; ignore (3) advances without one.
					case 1:
					case 2:
						ToastUtils.showToast(QuestionDetailActivity.this, R.string.question_audit_reward_gold,
								0);
						break;
					}
					if(toolBar instanceof ExpertToolBar)
					{
						((ExpertToolBar)toolBar).hideTips();
					}
					// Each successful submission moves on to the next question, so audits go one
					// request at a time.
					auditNextQuestion();
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_REFUSE_QUESTION && resultCode == RESULT_CODE_REFUSE_QUESTION)
		{
			// The report screen supplies the refusal reason. If nopassId is missing it defaults to
			// 1; the refusal is submitted only when that screen returns
			// RESULT_CODE_REFUSE_QUESTION.
			submitAuditResult(2, data.getIntExtra("nopassId", 1), data.getStringExtra("nopassContent"));
		}
		else if(requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK)
		{
			QuestionReply reply = (QuestionReply)data.getSerializableExtra("reply");
			if(reply != null)
			{
				// A newly written reply is handed straight to the fragment instead of reloading
				// the list.
				commentAndExplainFragment.onNewComment(reply);
			}	
		}
		else if(requestCode == REQUEST_CODE_EXPLAIN && resultCode == RESULT_OK)
		{
			QuestionReply reply = (QuestionReply)data.getSerializableExtra("reply");
			if(reply != null)
			{
				commentAndExplainFragment.onNewExplain(reply);
			}
		}else if(requestCode == REQUEST_CODE_REEDIT && resultCode == RESULT_OK)
		{
			// After a re-edit the question is fetched again by qidStr, so the screen shows the
			// server's updated copy.
			requestQuestionInfo();
		}
	}
	
	/**
	 * Scrolls to the top, then takes the next queued question. An empty queue triggers a new
	 * fetch, whose success calls back here, which creates a loop until the server returns nothing.
	 */
	void auditNextQuestion()
	{
		scrollView.getRefreshableView().scrollTo(0, 0);
		currentFeedInfo = pendingAuditQuestionInfos.poll();
		if(currentFeedInfo != null)
		{
			// Each audited entry gets the topic, because the queue items are built from bare
			// QuestionInfo objects.
			currentFeedInfo.setTopic(topic);
			notifyView();
			initCommentAndExplainFragment();
			addToolsBar();
		}
		else
		{
			requestPendingQuestionList();
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A last reply id of 0 means no cursor is available, so the refresh just closes; otherwise
		// the next page is requested with the fragment's last type and cursor.
		if(commentAndExplainFragment.getLastReplyId() != 0)
		requestQuestionReply(commentAndExplainFragment.getLastRequestType(),
				commentAndExplainFragment.getLastReplyId(), commentAndExplainFragment.getLastReplyTpye());
		else
		{
			scrollView.onRefreshComplete();
		}
	}

	/**
	 * Pull-down is disabled by PULL_FROM_END; this callback only closes the indicator if it fires.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		scrollView.onRefreshComplete();
	}

	

	@Override
	public void onClick(View v) {
		if (currentFeedInfo == null) {
			return;
		}
		Intent intent = null;
		switch(v.getId())
		{
		// The topic id is passed as a String here, and the question text is the search key, so the
		// auditor can look for duplicates.
		case R.id.assessor_check_duplicate:
			 intent = new Intent(this, QuestionSearchHistoryActivity.class);
			 intent.putExtra("topic_id", ""+currentFeedInfo.getTid());
			 intent.putExtra("search_key", currentFeedInfo.getQuestionInfo().questionName);
			 break;
		case R.id.assessor_check_answer:
			intent = new Intent(this, ReferenceActivity.class);
			try {
				// Builds a web search URL from the question text plus the correct answer,
				// URL-encoded as UTF-8, for the reference screen.
				intent.putExtra("url", "http://www.baidu.com/s?wd="+URLEncoder.encode(currentFeedInfo.getQuestionInfo().questionName +" "+currentFeedInfo.getQuestionInfo().correctAnswer, "utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
			intent.putExtra("title", "验证答案");
			break;
		}
		startActivity(intent);
		
	}

	
	@Override
	public void onPass() {
		submitAuditResult(1, 0, "");
	}

	/**
	 * The report screen opens with report_type 1, and its result comes back through
	 * onActivityResult as REQUEST_CODE_REFUSE_QUESTION.
	 */
	@Override
	public void onRefuse() {
		Intent intent = new Intent(this,QuestionReportActivity.class);
		intent.putExtra("qid", currentFeedInfo.getQid());
		intent.putExtra("report_type", 1);
		startActivityForResult(intent,REQUEST_CODE_REFUSE_QUESTION);
	}

	@Override
	public void onIgnore() {
		submitAuditResult(3, 0, "");
	}

	
	@Override
	public void onComment() {
		Intent intent = new Intent(this, CreateReplyActivity.class);
		intent.putExtra("new_feed_info", currentFeedInfo);
		intent.putExtra("reply_type", 1);
		startActivityForResult(intent, REQUEST_CODE_COMMENT);
	}
	@Override
	public void onFovourOrNot() {
		
	}

	@Override
	public void onDelete() {
		// Deletion runs only after the user confirms in the dialog; cancel does nothing.
		AlertDialog deleteDialog = new AlertDialog.Builder(this)
		.setMessage("确认删除该内容？")
		.setNegativeButton("取消",null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Request req = new AuthorizedRequest(
						QuestionDetailActivity.this, "/dada/question/operate");
				// Operation type "5" is sent to the shared operate endpoint for deletion.
				req.addBizParam("type", "5");
				req.addBizParam("qidStr", currentFeedInfo.getQidStr());
				doRequest(req, GoodOrUnGoodResultModel.class, new SimpleRequestCallback<GoodOrUnGoodResultModel>(
						QuestionDetailActivity.this) {
					@Override
					public void onResponseSucceed(
							Response<GoodOrUnGoodResultModel> result) {
						// On result 0, the caller receives RESULT_CODE_DELETE_QUESTION plus the
						// question id so it can drop the entry, and this screen closes without
						// going through back().
						if (result.result == 0) {
							Toast.makeText(QuestionDetailActivity.this, R.string.question_delete_success, Toast.LENGTH_SHORT).show();
							Intent data = new Intent();
							data.putExtra("question_id", qidStr);
							setResult(RESULT_CODE_DELETE_QUESTION,data);
							finish();
						}
					}
				});	
			}	
		}).create();
		deleteDialog.show();	
	}
	
	@Override
	public void onReEdit() {
		if(currentFeedInfo != null)
		{
			if(currentFeedInfo.getQuestionInfo() != null)
			{
				// The editor is preloaded with the topic, category, id and, when present, the best
				// explanation and its source link; re_edit marks this as an edit of an existing
				// question.
				Intent editQuestion = new Intent(this,CreateQuestionActivity.class);
				editQuestion.putExtra("tid", currentFeedInfo.getTid());
				editQuestion.putExtra("tName", currentFeedInfo.gettName());
				editQuestion.putExtra("cid", currentFeedInfo.getCid());
				editQuestion.putExtra("cName", currentFeedInfo.getcName());
				editQuestion.putExtra("qidStr", qidStr);
				if(currentFeedInfo.getQuestionInfo().bestComment != null)
				{
					editQuestion.putExtra("explain", currentFeedInfo.getQuestionInfo().bestComment.content);
					editQuestion.putExtra("explain_url", currentFeedInfo.getQuestionInfo().bestComment.sourceLink);
				}
				editQuestion.putExtra("re_edit", true);
				startActivityForResult(editQuestion,REQUEST_CODE_REEDIT);
			}
			else
			{
				ToastUtils.showToast(this, "需要跳转到内容编辑界面");
			}
		}
	}

	@Override
	public void onWirteExplain() {
		// Reply type 2 opens the editor for an explanation, and the question itself is passed
		// rather than the feed entry; onComment uses type 1 with the whole entry.
		Intent intent = new Intent(this, CreateReplyActivity.class);
		intent.putExtra("question", currentFeedInfo.getQuestionInfo());
		intent.putExtra("reply_type", 2);
		startActivityForResult(intent, REQUEST_CODE_EXPLAIN);
	}
	
	protected void showShareDialog(){
		ShareDialog dialog = new ShareDialog();
		dialog.getContentDialog(this,currentFeedInfo);
	}

	@Override
	public void notifyView() {
		if (headViewHolder == null) {
			headViewHolder = new FeedHeadViewHolder(this,headView, currentFeedInfo);
			questionViewHolder = new FeedQuestionViewHolder(this,questionView, currentFeedInfo, this);
			contetnViewHolder = new FeedContentViewHolder(this,contentView, currentFeedInfo, null, 0);
			imageViewHolder = new FeedImageViewHolder(this,photoView, currentFeedInfo);
			linkWebViewHolder = new LinkWebViewHolder(this,linkView, currentFeedInfo, false);
		} else {
			headViewHolder.refreshData(currentFeedInfo);
			questionViewHolder.refreshData(currentFeedInfo);
			contetnViewHolder.refreshData(currentFeedInfo);
			imageViewHolder.refreshData(currentFeedInfo);
			linkWebViewHolder.refreshData(currentFeedInfo);
		}
	}
	
	/**
	 * Response type for the delete request. Its fields are not read here; success is checked
	 * through result.result.
	 */
	class GoodOrUnGoodResultModel {
		int type;
		int upCount;
		int downCount;
	}

}
