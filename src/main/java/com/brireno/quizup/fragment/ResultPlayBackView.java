/*
 * Shows a read-only review list of a finished game's questions, each paired with the answer the
 * player picked. fillResultHistoryData walks questionArray in order and marks each entry as
 * already answered and animated. It finds the answer record whose stepSeq equals the entry's index
 * and the question with the same qid. It then maps the qid to the chosen answer text and gives
 * both the map and the list to the adapter.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brireno.net.FinalRequest;
import com.brireno.net.Request;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.QuestionListAdapter;
import com.brireno.quizup.data.AnswerHistoryModel;
import com.brireno.quizup.data.PlayScriptModel;
import com.brireno.quizup.data.QuestionModel;
import com.brireno.quizup.ui.ListViewForScrollView;

import java.util.HashMap;
import java.util.Map;

public class ResultPlayBackView extends LinearLayout implements View.OnClickListener {

	/**
	 * List view meant to sit inside a scroll view; it is bound to mAdapter once in initView.
	 */
	ListViewForScrollView mListView;
	private QuestionListAdapter mAdapter;
	
	private Context mContext;

	/**
	 * Cancelled in onPause if set.
	 */
	private FinalRequest<Request, Void> mCurrentRequest;

	public ResultPlayBackView(Context context) {
		super(context);

		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.play_result_question_playback, this);

		initView();
	}

	private void initView() {
		mAdapter = new QuestionListAdapter(mContext);
		mListView = (ListViewForScrollView) findViewById(R.id.play_result_list);
        mListView.setAdapter(mAdapter);
	}

	/**
	 * When questionArray is null nothing is marked and the adapter is not updated. A qid that
	 * appears twice keeps only the last value put into the map.
	 */
	public void fillResultHistoryData(PlayScriptModel playreplyModel) {
		Map<Integer, String> mQustionChoose = new HashMap<Integer, String>();
		if (null != playreplyModel.questionArray) {
			for (int i = 0; i < playreplyModel.questionArray.size(); i++) {
				// 为了回顾页面时不重复执行动画等操作，因此设置这些为true
				playreplyModel.questionArray.get(i).hasSelected = true;
				playreplyModel.questionArray.get(i).hasExecuteAnimation = true;
				// clickSeq 1, along with the two flags above, makes the adapter treat the question
				// as already answered.
				playreplyModel.questionArray.get(i).clickSeq = 1;

				// 该题的作答记录
				AnswerHistoryModel mAnswerHistoryModel = null;
				if (null != playreplyModel.userReplay) {
					for (int j = 0; j < playreplyModel.userReplay.size(); j++) {
						// Records are matched by position in questionArray, not by qid, and only
						// the first match is used.
						if (i == playreplyModel.userReplay.get(j).stepSeq) {
							mAnswerHistoryModel = playreplyModel.userReplay.get(j);
							break;
						}
					}
				}

				// 该题的题目数据（含选项）
				QuestionModel mQuestionModel = null;
				if (null != playreplyModel.questions) {
					for (int j = 0; j < playreplyModel.questions.size(); j++) {
						if (playreplyModel.questionArray.get(i).qid ==
								playreplyModel.questions.get(j).qid) {
							mQuestionModel = playreplyModel.questions.get(j);
							break;
						}
					}
				}

				if (mAnswerHistoryModel != null && mQuestionModel != null) {
					// chooseSeq indexes answerArray, e.g. 2 with four answers picks
					// answerArray[2]; -1 or an index past the end maps to an empty string.
					if (mQuestionModel.answerArray != null &&
							mAnswerHistoryModel.chooseSeq != -1 &&
							mQuestionModel.answerArray.length>mAnswerHistoryModel.chooseSeq) {
						mQustionChoose.put(playreplyModel.questionArray.get(i).qid,
								mQuestionModel.answerArray[mAnswerHistoryModel.chooseSeq]);
					} else {
						mQustionChoose.put(playreplyModel.questionArray.get(i).qid, "");
					}
				} else {
					// An empty string is stored when either the answer record or the question data
					// is missing.
					mQustionChoose.put(playreplyModel.questionArray.get(i).qid, "");
				}
			}
			mAdapter.setQuestionChoose(mQustionChoose);
			mAdapter.refreshData(playreplyModel.questionArray);
		}
	}
	
	
	public void onClick(View v) {
		
	}
	
	public void onPause() {
		if (null != mCurrentRequest) {
			mCurrentRequest.cancelRequest();
		}
	}
}
