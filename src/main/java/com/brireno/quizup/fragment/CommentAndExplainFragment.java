/*
 * Shows three reply sections for one question (explanations, comments and refusal reasons), each
 * with a layout, a count label, a list view, an adapter and a backing list. initView shows or
 * hides each section by the question's counts and asks QuestionDetailActivity for explanations.
 * Each response comes back through the two-argument onResponseSucceed, whose helpers request the
 * next section in order: explanations, then comments, then refusal reasons. Paging state is kept
 * in lastReplyId and the two type fields and read back through getters. Remove events arrive over
 * the bus only while the fragment is resumed.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * The lint suppression covers the constructor with arguments, through which the activity and the
 * question are passed in.
 */
@SuppressLint("ValidFragment") public class CommentAndExplainFragment extends  QuizUpBaseFragment<QuestionReply[]>{

	@ViewById(id = R.id.question_comment_list_layout)
	private LinearLayout commentListLayout ; 
	@ViewById(id = R.id.question_comment_list)
	private ListViewForScrollView commentListView;
	@ViewById(id = R.id.question_comment_list_count_tips)
	private TextView commentListCountTips;
	
	@ViewById(id = R.id.question_refuse_reason_list_layout)
	private LinearLayout refuseReasonListLayout;
	@ViewById(id = R.id.question_refuse_reason_list)
	private ListViewForScrollView refuseReasonListView;
	@ViewById(id = R.id.question_refuse_reason_list_count_tips)
	private TextView refuseReasonListCountTips;
	@ViewById(id = R.id.question_refuse_reason_list_not_pass_count)
	private TextView refuseCount;
	@ViewById(id = R.id.question_refuse_reason_list_pass_count)
	private TextView passCount;
	
	@ViewById(id = R.id.question_explain_list_layout)
	private LinearLayout explainListLayout;
	@ViewById(id = R.id.question_explain_list)
	private ListViewForScrollView explainListView;
	@ViewById(id = R.id.question_explain_list_count_tips)
	private TextView explainListCountTips;

	
	private QuestionReplyListAdapter commentAdapter ;
	private QuestionReplyListAdapter explainAdapter ;
	private QuestionReplyListAdapter refuseReasonAdapter ;
	
	/**
	 * Pages pile up in these lists, and each adapter is given its whole list again after every
	 * change.
	 */
	private List<QuestionReply> explainList = new ArrayList<QuestionReply>();
	private List<QuestionReply> commentList = new ArrayList<QuestionReply>();
	private List<QuestionReply> refuseReasonList = new ArrayList<QuestionReply>();
	private QuestionInfo question;
	
	/**
	 * Request types passed to requestQuestionReply; onResponseSucceed switches on them, though
	 * explanation responses are handled under 5.
	 */
	public static final int REQUEST_REPLY_TYPE_COMMENT = 1;
	public static final int REQUEST_REPLY_TYPE_EXPLAIN = 2;
	public static final int REQUEST_REPLY_TYPE_NOPASS_REASON = 3;
	
	/**
	 * Adapter types; RemoveQuestionReplyEvent.type uses the same numbers, 0 for explanations and 1
	 * for comments.
	 */
	private static final int EXPLAIN_ADAPTER = 0;
	private static final int COMMENT_ADAPTER = 1;
	private static final int REFUSE_ADAPTER = 2;
	private Activity activity;
	private View contentView;
	/**
	 * Fetched in onCreate and registered only from onResume to onPause.
	 */
	Bus bus;
	
	/**
	 *	获取的最后一项的id	
	 */
	private int lastReplyId = 0;
	/**
	 * 回复列表最后一项的类型
	 */
	private int lastReplyTpye = REQUEST_REPLY_TYPE_COMMENT;
	
	/**
	 * 最后一次请求的类型
	 */
	private int lastRequestType=REQUEST_REPLY_TYPE_NOPASS_REASON;
	
	
	/**
	 * The adapters are built here, not in onCreateView, so they outlive view recreation; the
	 * refusal-reason adapter is made non-operatable.
	 */
	public CommentAndExplainFragment(Activity activity , QuestionInfo info){
		this.activity = activity;
		question = info;
		explainAdapter = new QuestionReplyListAdapter(activity);
		explainAdapter.setAdapterType(EXPLAIN_ADAPTER);
		commentAdapter = new QuestionReplyListAdapter(activity);
		commentAdapter.setAdapterType(COMMENT_ADAPTER);
		refuseReasonAdapter = new QuestionReplyListAdapter(activity);
		refuseReasonAdapter.setOperatable(false);
		refuseReasonAdapter.setAdapterType(REFUSE_ADAPTER);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bus = QuizUpApplication.getBus();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		bus.register(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		bus.unregister(this);
	}
	
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		// The view is inflated and injected once per instance and reused afterwards, while
		// initView runs on every call.
		if (contentView == null) {
			contentView = paramLayoutInflater.inflate(R.layout.comment_explain_list, null);
			ViewInjector.initInjectedView(this, contentView);
		}
		initView();
		return contentView;
	}
	
	/**
	 * Only explainList is cleared. The comment and refusal lists keep earlier pages, so
	 * requestCommentList will not fetch their first page again when they already hold items.
	 */
	public void initView() {
			// 初始化list
		explainList.clear();
		if (question.explainCount > 0) {
			explainListLayout.setVisibility(View.VISIBLE);
			explainListCountTips.setText(String.format(getString(R.string.question_explain_tips), question.explainCount));
			explainListView.setAdapter(explainAdapter);
		} else {
			explainListLayout.setVisibility(View.GONE);
		}
		if (question.commentCount > 0) {
			commentListLayout.setVisibility(View.VISIBLE);
			commentListCountTips.setText(String.format(getString(R.string.question_comment_tips), question.commentCount));
			commentListView.setAdapter(commentAdapter);
		} else {
			commentListLayout.setVisibility(View.GONE);
		}
		
		// The refusal section also shows noCount and yesCount as plain numbers.
		if (question.noCount > 0) {
			refuseReasonListLayout.setVisibility(View.VISIBLE);
			refuseReasonListCountTips.setText(String.format(getString(R.string.question_refuse_tips), question.noCount));
			this.refuseCount.setText(""+question.noCount);
			this.passCount.setText(""+question.yesCount);
			refuseReasonListView.setAdapter(refuseReasonAdapter);
		} else {
			refuseReasonListLayout.setVisibility(View.GONE);
		}
	
		// 请求获取数据
		((QuestionDetailActivity)getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_EXPLAIN , 0 , 5);
	}
	
	/**
	 *  删除条目数据 后 更新该回复的数据 
	 * @param paramEvent
	 */
	@Subscribe
	public void updateQuestionReplyCount(RemoveQuestionReplyEvent paramEvent) {
		// Type 0 decrements explanations and type 1 decrements comments; any other type changes
		// nothing. A count of zero hides its section; otherwise the adapter is set again to
		// refresh the list.
		if (paramEvent != null) {
			if (paramEvent.type == 0) {
				this.question.explainCount--;
				if (this.question.explainCount > 0) {
					explainListLayout.setVisibility(View.VISIBLE);
					explainListCountTips.setText(String.format(getString(R.string.question_explain_tips), this.question.explainCount));
					explainListView.setAdapter(explainAdapter);
				} else {
					explainListLayout.setVisibility(View.GONE);
				}
			} else if(paramEvent.type == 1){
				this.question.commentCount--;
				if (this.question.commentCount > 0) {
					commentListLayout.setVisibility(View.VISIBLE);
					commentListCountTips.setText(String.format(getString(R.string.question_comment_tips), this.question.commentCount));
					commentListView.setAdapter(commentAdapter);
				} else {
					commentListLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onResponseSucceed(Response<QuestionReply[]> paramResponse) {
		
	}
	/**
	 * paramInt is the reply type; each helper call may start the next section's request before
	 * this page is stored.
	 */
	public void onResponseSucceed(Response<QuestionReply[]> paramResponse , int paramInt) {
		boolean flag = false;
		switch(paramInt){
		case REQUEST_REPLY_TYPE_COMMENT :
			flag = requestRefuseReasonList(paramResponse);
			if(!flag){
				QuestionReply[] result = paramResponse.data;
				//保存最后获取到的id
				lastReplyTpye = REQUEST_REPLY_TYPE_COMMENT;
				lastRequestType=REQUEST_REPLY_TYPE_COMMENT;
				// flag is false only when data is non-null and non-empty, so indexing the last
				// element is valid.
				lastReplyId = result[result.length-1].id;
				commentList.addAll(Arrays.asList(result));
				commentAdapter.setData(commentList);
			}
			break;
		// Explanation responses. For example, ids 7, 8, 9 with two unloaded comments trigger a
		// first comment request, then lastReplyId becomes 9 and lastReplyTpye 5.
		case 5:
			flag = requestCommentList(paramResponse);
			if(!flag){
				QuestionReply[] result = paramResponse.data;
				//保存最后获取到的id
				lastReplyTpye = 5;
				lastRequestType=REQUEST_REPLY_TYPE_EXPLAIN;
				lastReplyId = result[result.length-1].id;
				explainList.addAll(Arrays.asList(result));
				explainAdapter.setData(explainList);

			}
			break;
		case REQUEST_REPLY_TYPE_NOPASS_REASON:
			if(paramResponse != null){
				QuestionReply[] result = paramResponse.data;
				// An empty refusal page ends the chain without touching the paging fields.
				if(result == null || result.length == 0){
					return;
				}
				lastReplyTpye = REQUEST_REPLY_TYPE_NOPASS_REASON;
				lastRequestType=REQUEST_REPLY_TYPE_NOPASS_REASON;
				lastReplyId = result[result.length-1].id;
				refuseReasonList.addAll(Arrays.asList(result));
				refuseReasonAdapter.setData(refuseReasonList);

			}
			break;
		}
	}
	
	
	
	
	/**
	 * 这里主要是处理请求解释时，遇到数据为空时的情况
	 * 		将列表中互斥的列表加载出来显示
	 * @param result
	 */
	private boolean 	requestCommentList(Response<QuestionReply[]> result){
		//请求解释，但是结果为空
		if(result != null && (result.data == null || result.data.length == 0)){
			// Empty explanation page: continue comments after the last loaded id if some are
			// already loaded; otherwise move on to refusal reasons, after the last loaded reason
			// or from 0.
			if(question.commentCount > 0 && commentList.size()>0){//获取评论结果
				((QuestionDetailActivity)getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_COMMENT , commentList.get(commentList.size()-1).id , 1);
			}else{
				
				if(question.noCount > 0 ){//获取反对原因结果
					((QuestionDetailActivity)getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_NOPASS_REASON , refuseReasonList.size()>0 ? refuseReasonList.get(refuseReasonList.size()-1).id : 0 , 3);
				}
			}
			// True tells the caller there is nothing to store.
			return true;
		}else{
			
			
			// 评论列表尚未加载时，拉取第一页评论
			if(question.commentCount > 0 && commentList.size() == 0){
				((QuestionDetailActivity)getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_COMMENT , 0 , 1);
			}else if(question.noCount > 0 && refuseReasonList.size() == 0 ){//获取反对原因结果
				((QuestionDetailActivity)getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_NOPASS_REASON , 0 , 3);
			}
			// A null response still starts the follow-up requests above, but reports nothing to
			// store.
			if(result == null){
				return true;
			}
			return false;
		}
	}
	
	/**
	 * 这里主要是处理请求评论时，遇到数据为空时的情况
	 * 		将列表中互斥的列表加载出来显示
	 * @param result
	 */
	private boolean requestRefuseReasonList(Response<QuestionReply[]> result){
		if(result != null && (result.data == null || result.data.length == 0)){
			// Empty comment page: fetch more refusal reasons only if some are already loaded.
			if(question.noCount > 0 && refuseReasonList.size()>0 ){//获取反对原因结果
				((QuestionDetailActivity)getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_NOPASS_REASON , refuseReasonList.get(refuseReasonList.size()-1).id , 3);
			}
			return true;
		}else{
			// Non-empty page: start refusal reasons from the beginning if none are loaded yet.
			if(question.noCount > 0 && refuseReasonList.size() == 0 ){//获取反对原因结果
				((QuestionDetailActivity)getActivity()).requestQuestionReply(REQUEST_REPLY_TYPE_NOPASS_REASON , 0 , 3);
			}
			if(result == null){
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Shows the section even when it was hidden at count zero, attaches the adapter if none was
	 * set, and puts the new comment first.
	 */
	public void onNewComment(QuestionReply comment){
		commentListLayout.setVisibility(View.VISIBLE);
		question.commentCount++;
		commentListCountTips.setText(String.format(getString(R.string.question_comment_tips), question.commentCount));
		if(commentListView.getAdapter() == null){
			commentListView.setAdapter(commentAdapter);
		}
		commentList.add(0 , comment);
		commentAdapter.setData(commentList);
	}

	/**
	 * Same as onNewComment, but for explanations.
	 */
	public void onNewExplain(QuestionReply explain){
		explainListLayout.setVisibility(View.VISIBLE);
		question.explainCount++;
		explainListCountTips.setText(String.format(getString(R.string.question_explain_tips), question.explainCount));
		if(explainListView.getAdapter() == null){
			explainListView.setAdapter(explainAdapter);
		}
		explainList.add(0, explain);
		explainAdapter.setData(explainList);
	}



	/**
	 * Last id of the most recent non-empty page, or 0 before any page.
	 */
	public int getLastReplyId() {
		return lastReplyId;
	}



	public void setQuestion(QuestionInfo question) {
		this.question = question;
	}



	@Override
	public String getTitle(Context ctx) {
		return null;
	}

	public int getLastReplyTpye() {
		return lastReplyTpye;
	}



	/**
	 * Which request type produced the last stored page; explanation pages record 2 here, while
	 * lastReplyTpye holds 5.
	 */
	public int getLastRequestType() {
		return lastRequestType;
	}

}
