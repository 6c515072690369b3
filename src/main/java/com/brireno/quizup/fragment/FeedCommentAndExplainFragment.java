/*
 * Shows the explanations, comments and refuse reasons for one question feed item, each as a list
 * that feeds its own QuestionReplyListAdapter. initView builds the adapters and shows a section
 * only when its count in the feed info is positive, then asks QuestionDetailActivity for the first
 * explanation page. Results come back through the two-argument onResponseSucceed, which appends a
 * page, records the last reply id and type, and chains the request for the next section. Bus
 * events for removed replies and the onNewComment/onNewExplain calls keep the shown counts in step
 * with feedInfo.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.annonation.ViewById;
import com.brireno.net.Response;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.QuestionReplyListAdapter;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.QuestionReply;
import com.brireno.quizup.event.RemoveQuestionReplyEvent;
import com.brireno.quizup.ui.ListViewForScrollView;
import com.brireno.util.ViewInjector;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type argument is the response payload: each result page is an array of replies.
 */
public class FeedCommentAndExplainFragment extends QuizUpBaseFragment<QuestionReply[]> {
	/**
	 * These fields are filled from contentView by ViewInjector in onCreateView, so they are null
	 * until the view is first created.
	 */
	@ViewById(id = R.id.question_explain_list_layout)
	private LinearLayout explainListLayout;
	@ViewById(id = R.id.question_comment_list_layout)
	private LinearLayout commentListLayout;
	@ViewById(id = R.id.question_refuse_reason_list_layout)
	private LinearLayout refuseReasonListLayout;
	
	@ViewById(id = R.id.question_explain_list)
	private ListViewForScrollView explainListView;
	
	@ViewById(id = R.id.question_comment_list)
	private ListViewForScrollView commentListView;
	
	@ViewById(id = R.id.question_explain_list_count_tips)
	private TextView explainListCountTips;
	
	@ViewById(id = R.id.question_refuse_reason_list_pass_count)
	private TextView passCount;
	
	@ViewById(id = R.id.question_refuse_reason_list_not_pass_count)
	private TextView refuseCount;
	
	@ViewById(id = R.id.question_comment_list_count_tips)
	private TextView commentListCountTips;
	
	@ViewById(id = R.id.question_refuse_reason_list_count_tips)
	private TextView refuseReasonListCountTips;
	
	@ViewById(id = R.id.question_refuse_reason_list)
	private ListViewForScrollView refuseReasonListView;
	
	/**
	 * Kept across view re-creation so the layout is inflated and injected only once per fragment
	 * instance.
	 */
	private View contentView;
	private NewFriendFeedInfo feedInfo;
	private QuestionReplyListAdapter explainAdapter;
	private QuestionReplyListAdapter commentAdapter;
	private QuestionReplyListAdapter refuseReasonAdapter;
	
	/**
	 * These lists are the data behind the three adapters, and initView clears them. Pages are
	 * appended at the end, while new local replies are put in at index 0.
	 */
	private List<QuestionReply> explainList = new ArrayList<QuestionReply>();
	private List<QuestionReply> commentList = new ArrayList<QuestionReply>();
	private List<QuestionReply> refuseReasonList = new ArrayList<QuestionReply>();
	
	/**
	 * Reply kinds passed to QuestionDetailActivity.requestQuestionReply and matched in the
	 * onResponseSucceed switch.
	 */
	public static final int REQUEST_REPLY_TYPE_EXPLAIN = 0x0002;
	public static final int REQUEST_REPLY_TYPE_COMMENT = 0x0001;
	public static final int REQUEST_REPLY_TYPE_NOPASS_REASON = 0x0003;
	
	/**
	 * Taken from the most recent non-empty page and read back through the getters below. They stay
	 * at these initial values until a page arrives.
	 */
	private int lastReplyId = 0;
	private int lastReplyTpye = REQUEST_REPLY_TYPE_COMMENT;
	private int lastRequestType = REQUEST_REPLY_TYPE_NOPASS_REASON;
	
	Bus bus;
	/**
	 * Adapter types passed to setAdapterType. Removal events use the same numbers, 0 for
	 * explanations and 1 for comments.
	 */
	private static final int EXPLAIN_ADAPTER = 0;
	private static final int COMMENT_ADAPTER = 1;
	private static final int REFUSE_ADAPTER = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets the @Subscribe method get removal events. onDestroy unregisters
		// it, so the two calls stay paired.
		bus = QuizUpApplication.getBus();
		bus.register(this);
		// Read from the "new_feed_info" bundle entry. This replaces any value given earlier
		// through setFeedInfo.
		feedInfo = (NewFriendFeedInfo)getBundle().getSerializable("new_feed_info");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bus.unregister(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The early return of contentView keeps the injected fields pointing at the views that are
		// shown.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.comment_explain_list, null);
			ViewInjector.initInjectedView(this, contentView);
		}
		// Runs on every view creation, so the lists and adapters are rebuilt from scratch each
		// time.
		initView();
		return contentView;
	}
	
	/**
	 * Resets all three lists and rebuilds the adapters. It then starts the request chain with an
	 * explanation request from id 0; a third argument of 5, which the response switch treats as
	 * the explanation branch, is passed. The comment and refuse-reason sections are requested
	 * later, from onResponseSucceed.
	 */
	public void initView() {
		explainList.clear();
		refuseReasonListLayout.setVisibility(View.GONE);
		refuseReasonList.clear();
		explainListLayout.setVisibility(View.GONE);
		// The explain and refuse adapters exist only when the feed carries a question, and the
		// explain handlers below rely on them.
		if (feedInfo.getQuestionInfo() != null) {
			QuestionInfo question = feedInfo.getQuestionInfo();
			explainAdapter = new QuestionReplyListAdapter(getActivity());
			explainAdapter.setFeedInfo(feedInfo);
			explainAdapter.setAdapterType(EXPLAIN_ADAPTER);
			refuseReasonAdapter = new QuestionReplyListAdapter(getActivity());
			refuseReasonAdapter.setFeedInfo(feedInfo);
			// Refuse reasons are shown with operations turned off on their adapter.
			refuseReasonAdapter.setOperatable(false);
			refuseReasonAdapter.setAdapterType(REFUSE_ADAPTER);
			// For example, explainCount 3 shows the section with the formatted count 3. A count of
			// 0 leaves the section hidden and its list without an adapter.
			if (question.explainCount > 0) {
				explainListLayout.setVisibility(View.VISIBLE);
				explainListCountTips.setText(String.format(getString(R.string.question_explain_count), question.explainCount));
				explainListView.setAdapter(explainAdapter);
			}
			
			if (feedInfo.getQuestionInfo() != null
					&& feedInfo.getQuestionInfo().noCount > 0) {
				refuseReasonListLayout.setVisibility(View.VISIBLE);
				refuseReasonListCountTips.setText(
						String.format(getString(R.string.question_refuse_tips),
								feedInfo.getQuestionInfo().noCount));
				// Both the refused and passed counts come from the question, shown as plain
				// numbers.
				refuseCount.setText(""+feedInfo.getQuestionInfo().noCount);
				passCount.setText(""+question.yesCount);
				refuseReasonListView.setAdapter(refuseReasonAdapter);
			}
		}
		
		commentList.clear();
		commentAdapter = new QuestionReplyListAdapter(getActivity());
		commentAdapter.setFeedInfo(feedInfo);
		commentAdapter.setAdapterType(COMMENT_ADAPTER);
		// The comment section does not depend on question info. It uses the feed's own comment
		// count.
		if (feedInfo.getCommentCount() > 0) {
			commentListLayout.setVisibility(View.VISIBLE);
			commentListCountTips.setText(String.format(getString(R.string.question_comment_count), feedInfo.getCommentCount()));
			commentListView.setAdapter(commentAdapter);
		} else {
			commentListLayout.setVisibility(View.GONE);
		}
		((QuestionDetailActivity) getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_EXPLAIN,
				0, 5);
	}
	
	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	/**
	 * Type 0 lowers the explanation count and type 1 lowers the comment count, then the matching
	 * section is refreshed. A count that reaches 0 hides the section; for example, a count of 1
	 * becomes 0 and the section is hidden. Type 0 needs question info to be present.
	 */
	@Subscribe
	public void updateQuestionReplyCount(RemoveQuestionReplyEvent paramEvent) {
		if (paramEvent != null) {
			if (paramEvent.type == 0) {
				feedInfo.getQuestionInfo().explainCount = feedInfo.getQuestionInfo().explainCount - 1;
				if (feedInfo.getQuestionInfo().explainCount > 0) {
					explainListLayout.setVisibility(View.VISIBLE);
					explainListCountTips.setText(String.format(getString(R.string.question_explain_count), feedInfo.getQuestionInfo().explainCount));
					// Setting the adapter again re-binds the list. This also covers a section that
					// had no adapter because its count started at 0.
					explainListView.setAdapter(explainAdapter);
				} else {
					explainListLayout.setVisibility(View.GONE);
				}
				
			} else if (paramEvent.type == 1) {
				feedInfo.setCommentCount(feedInfo.getCommentCount() - 1);
				if (feedInfo.getCommentCount() > 0) {
					commentListLayout.setVisibility(View.VISIBLE);
					commentListCountTips.setText(String.format(getString(R.string.question_comment_count), feedInfo.getCommentCount()));
					commentListView.setAdapter(commentAdapter);
				} else {
					commentListLayout.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	/**
	 * Left empty; this fragment gets its reply pages through the overload below, which carries the
	 * reply type.
	 */
	@Override
	public void onResponseSucceed(Response<QuestionReply[]> result) {
		
	}
	
	/**
	 * Requires a non-null result in the comment and explanation branches whenever a page is
	 * appended, and that page must be non-empty.
	 */
	public void onResponseSucceed(Response<QuestionReply[]> result, int replyType) {
		switch (replyType) {
		case REQUEST_REPLY_TYPE_COMMENT:
			// requestRefuseReasonList returns false only for a non-null result with a non-empty
			// page. In that case it may first start loading refuse reasons, and then the page is
			// appended here.
			if(!requestRefuseReasonList(result)){
				QuestionReply[] replys = result.data;
				lastReplyTpye = REQUEST_REPLY_TYPE_COMMENT;
				lastRequestType = REQUEST_REPLY_TYPE_COMMENT;
				// The last element is the paging cursor. For example, a page with ids 40, 38, 35
				// leaves lastReplyId at 35.
				lastReplyId = replys[replys.length - 1].id;
				commentList.addAll(Arrays.asList(replys));
				commentAdapter.setData(commentList);
			}
			break;
		case 5:
			// requestCommentList returns false only for a non-null result with a non-empty page.
			// Before that, it may request the first comment or refuse-reason page.
			if(!requestCommentList(result)){
				QuestionReply[] replys = result.data;
				// The recorded reply type is 5 while the recorded request type is
				// REQUEST_REPLY_TYPE_EXPLAIN. The two getters therefore return different values
				// here.
				lastReplyTpye = 5;
				lastRequestType = REQUEST_REPLY_TYPE_EXPLAIN;
				lastReplyId = replys[replys.length - 1].id;
				explainList.addAll(Arrays.asList(replys));
				explainAdapter.setData(explainList);
			}
			break;
		case REQUEST_REPLY_TYPE_NOPASS_REASON:
			// A null result or an empty page ends the chain here, and the last id and types are
			// left as they were.
			if (result == null) {
				return;
			}
			QuestionReply[] replys = result.data;
			if (replys == null || replys.length == 0) {
				return;
			}
			lastReplyTpye = REQUEST_REPLY_TYPE_NOPASS_REASON;
			lastRequestType = REQUEST_REPLY_TYPE_NOPASS_REASON;
			lastReplyId = replys[replys.length - 1].id;
			refuseReasonList.addAll(Arrays.asList(replys));
			refuseReasonAdapter.setData(refuseReasonList);
			break;
		default:
			break;
		}
		
	}
	
	// Requests the next reply page; returns true when the result has no replies to show.
	private boolean requestCommentList(Response<QuestionReply[]> result) {
		// True for a null result or a non-empty page. Such a page is appended by the caller, so
		// only a first page of another section is requested here.
		if(result==null || (result.data!=null && result.data.length!=0)){
		    // Comments come before refuse reasons, and each is started from id 0 only while its
		    // list is still empty.
		    if(feedInfo.getCommentCount() > 0 && commentList.size() == 0){
		    	((QuestionDetailActivity) getActivity()).requestQuestionReply(
                        REQUEST_REPLY_TYPE_COMMENT,
                        0, REQUEST_REPLY_TYPE_COMMENT);
		    }else if(feedInfo.getQuestionInfo() != null
                    && feedInfo.getQuestionInfo().noCount > 0 && refuseReasonList.size() == 0){
		    	((QuestionDetailActivity) getActivity()).requestQuestionReply(
                        REQUEST_REPLY_TYPE_NOPASS_REASON,
                        0, REQUEST_REPLY_TYPE_NOPASS_REASON);
		    }
		}else{
            // With no replies left, continue comments after the last loaded id, or start them, or
            // continue refuse reasons after the last loaded one, or start them.
            if(feedInfo.getCommentCount() > 0 && commentList.size() > 0){
                ((QuestionDetailActivity) getActivity()).requestQuestionReply(
                        REQUEST_REPLY_TYPE_COMMENT,
                        commentList.get(commentList.size() - 1).id,
                        REQUEST_REPLY_TYPE_COMMENT);
            }else if(feedInfo.getCommentCount() > 0 && commentList.size() == 0){
                ((QuestionDetailActivity) getActivity()).requestQuestionReply(
                        REQUEST_REPLY_TYPE_COMMENT,
                        0, REQUEST_REPLY_TYPE_COMMENT);
            }else if(feedInfo.getQuestionInfo() != null
                    && feedInfo.getQuestionInfo().noCount > 0){
                ((QuestionDetailActivity) getActivity()).requestQuestionReply(
                        REQUEST_REPLY_TYPE_NOPASS_REASON,
                        refuseReasonList.size() > 0 ? refuseReasonList.get(refuseReasonList.size() - 1).id : 0,
                        REQUEST_REPLY_TYPE_NOPASS_REASON);
            }
		    // An empty or missing page means nothing is appended, whether or not a follow-up
		    // request was sent.
		    return true;
		}
		// A null result also counts as "nothing to show". Only a non-null, non-empty page returns
		// false.
		return result == null;
	}
	
	// Requests the next refuse reason page; returns true when the result has no replies to show.
	private boolean requestRefuseReasonList(Response<QuestionReply[]> result) {
		// For a null result or a non-empty page, refuse reasons are requested from id 0, but only
		// if none have been loaded yet.
		if(result==null || (result.data!=null && result.data.length!=0)){
			if(feedInfo.getQuestionInfo() != null
                    && feedInfo.getQuestionInfo().noCount > 0 && refuseReasonList.size() == 0){
		    	((QuestionDetailActivity) getActivity()).requestQuestionReply(
                        REQUEST_REPLY_TYPE_NOPASS_REASON,
                        0, REQUEST_REPLY_TYPE_NOPASS_REASON);
			}
		}else{
			// For an empty page, paging continues after the last loaded refuse reason. Nothing is
			// requested if the list is still empty.
			if(feedInfo.getQuestionInfo() != null
                    && feedInfo.getQuestionInfo().noCount > 0 && refuseReasonList.size() > 0){
				((QuestionDetailActivity) getActivity()).requestQuestionReply(
                        REQUEST_REPLY_TYPE_NOPASS_REASON,
                        refuseReasonList.get(refuseReasonList.size() - 1).id,
                        REQUEST_REPLY_TYPE_NOPASS_REASON);
			}
			// An empty or missing data array means the caller appends nothing.
			return true;
		}
		return result == null;
	}

	/**
	 * Returns the type stored with the latest non-empty page: 1, 3 or 5, and
	 * REQUEST_REPLY_TYPE_COMMENT before any page arrives.
	 */
	public int getLastReplyTpye() {
		return lastReplyTpye;
	}

	public int getLastRequestType() {
		return lastRequestType;
	}

	/**
	 * Puts a newly posted comment at the top and raises the shown count by one. The adapter is
	 * attached only if the section started with no comments and so had none.
	 */
	public void onNewComment(QuestionReply comment) {
		commentListLayout.setVisibility(View.VISIBLE);
		feedInfo.setCommentCount(feedInfo.getCommentCount() + 1);
		commentListCountTips.setText(String.format(getString(R.string.question_comment_count), feedInfo.getCommentCount()));
		if (commentListView.getAdapter() == null) {
			commentListView.setAdapter(commentAdapter);
		}
		commentList.add(0, comment);
		commentAdapter.setData(commentList);
	}

	/**
	 * Does the same for a new explanation. It needs question info, since explainAdapter and
	 * explainCount exist only in that case.
	 */
	public void onNewExplain(QuestionReply explain) {
		explainListLayout.setVisibility(View.VISIBLE);
		feedInfo.getQuestionInfo().explainCount = feedInfo.getQuestionInfo().explainCount + 1;
		explainListCountTips.setText(String.format(getString(R.string.question_explain_count), feedInfo.getQuestionInfo().explainCount));
		if (explainListView.getAdapter() == null) {
			explainListView.setAdapter(explainAdapter);
		}
		explainList.add(0, explain);
		explainAdapter.setData(explainList);
	}

	public int getLastReplyId() {
		return lastReplyId;
	}

	/**
	 * onCreate reads feedInfo from the bundle, so a value set before onCreate is replaced there.
	 */
	public void setFeedInfo(NewFriendFeedInfo feedInfo) {
		this.feedInfo = feedInfo;
	}
}
