/*
 * Lists every question of a finished game together with the answer the user chose. The constructor
 * inflates the layout and attaches a QuestionListAdapter to the list. bindPlayScript marks each
 * question as answered, matches it to the user's replay entry by position and to its full question
 * by qid, and builds a map from qid to answer text. It then hands the map and the question array
 * to the adapter.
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

/**
 * 结算页面列出全部的问题及用户的选择。
 */
public final class PlayQuestionListView extends LinearLayout implements View.OnClickListener {
	
	private Context context;
	
	private QuestionListAdapter adapter;
	private FinalRequest<Request, Void> request;
	
	ListViewForScrollView questionList;
	
	public PlayQuestionListView(Context context) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(this.context).inflate(2130903232, this);
		
		adapter = new QuestionListAdapter(this.context);
		questionList = (ListViewForScrollView) findViewById(R.id.question_list_listview);
		questionList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Does nothing while request is null.
	 */
	public final void cancelPendingRequest() {
		if (request != null) {
			request.cancelRequest();
		}
	}
	
	public final void bindPlayScript(PlayScriptModel model) {
		
		Map<Integer, String> map = new HashMap<Integer, String>();
		AnswerHistoryModel answer;
		QuestionModel node;
		
		// With no question array the method returns early, so the adapter keeps whatever it showed
		// before.
		if (model.questionArray == null) {
			return;
		}
		
		for (int i = 0; i < model.questionArray.size(); i++) {
			// These flags are set on the model's own question objects, so any other holder of the
			// same objects sees them too.
			model.questionArray.get(i).hasSelected = true;
			model.questionArray.get(i).hasExecuteAnimation = true;
			model.questionArray.get(i).clickSeq = 1;
			
			answer = null;
			node = null;
			
			if (model.userReplay != null) {
				for (int j = 0; j < model.userReplay.size(); j++) {
					// Replay entries are matched by stepSeq against the index i, so stepSeq is
					// zero-based; only the first match is used.
					if (i == model.userReplay.get(j).stepSeq) {
						answer = model.userReplay.get(j);
						break;
					}
				}
			}

			if (model.questions != null) {
				for (int j = 0; j < model.questions.size(); j++) {
					// The full question is found by equal qid, and the first such entry wins.
					if (model.questionArray.get(i).qid == model.questions.get(j).qid) {
						node = model.questions.get(j);
						break;
					}
				}
			}
			
			if (answer == null || node == null) {
				// 没有答题记录或题目时，选择记为空
				map.put(model.questionArray.get(i).qid, "");
			} else {
				// 记录用户选择的答案
				if (node.answerArray != null && answer.chooseSeq != -1 && node.answerArray.length > answer.chooseSeq) {
					// chooseSeq indexes answerArray directly: chooseSeq 2 with four answers
					// records answerArray[2], while -1 or 4 records "".
					map.put(model.questionArray.get(i).qid, node.answerArray[answer.chooseSeq]);
				} else {
					// 选择无效时记为空
					map.put(model.questionArray.get(i).qid, "");
				}
			}
		}
		
		// Every qid in questionArray has an entry, "" when nothing matched; a repeated qid keeps
		// the value from its last position.
		adapter.setQuestionChoose(map);
		adapter.refreshData(model.questionArray);
	}

}
