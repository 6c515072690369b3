/*
 * Lists the user's contributed questions and holds a shared checkbox mode. showCheckBox and
 * hideCheckBox flip the flag and redraw every row, and each ContributionViewHolder reads
 * getIsShowCheckBox while filling. Rows send checkbox changes through setSelectedQuestion to the
 * registered listener; the changes are dropped if no listener is set.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.QuestionInfo;

public class ContributionListAdapter extends
		QuizUpBaseListAdapter<QuestionInfo, ContributionViewHolder> {

	private volatile boolean isShowCheckBox = false;

	private ContributionListAdapterListener mListener;

	public void showCheckBox(){
		isShowCheckBox = true;
		notifyDataSetChanged();
	}

	public void hideCheckBox(){
		isShowCheckBox = false;
		notifyDataSetChanged();
	}

	public boolean getIsShowCheckBox(){
		return isShowCheckBox;
	}

	public void setSelectedQuestion(boolean isChecked,
										QuestionInfo questionInfo) {
		if (mListener != null) {
			mListener.onCheckedContribution(isChecked,questionInfo);
		}
	}

	public void setContributionListAdapterListener(
			ContributionListAdapterListener listener) {
		mListener = listener;
	}

	public ContributionListAdapter(Activity activity) {
		super(activity, R.layout.contribution_subject_item,
				ContributionViewHolder.class);
	}

	public interface ContributionListAdapterListener {
		public void onCheckedContribution(boolean ischecked, QuestionInfo questionInfo);
	}

}
