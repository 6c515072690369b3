/*
 * Fills one contributed-question row with its text, age, status badge, vote and answer figures,
 * comment count and topic. A row shows either the status badge or a selection checkbox, depending
 * on the adapter's checkbox mode. Checked state comes from the keys of
 * BasicDataManager.myContributionQuestionData.questionInfoSelected, and user toggles go out
 * through the adapter's listener. Tapping a row outside checkbox mode opens QuestionDetailActivity
 * for that question.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.util.DateTimeUtils;

import java.util.Set;

public class ContributionViewHolder extends QuizUpBaseViewHolder<QuestionInfo> implements
		CompoundButton.OnCheckedChangeListener {
	private TextView mQuestionView;
	private ImageView mStatusView;
	private TextView mTimeView,mQuestionReplyCountPeopleTV;
	private TextView mQuestionReplySuccessedTV,mQuestionGoodAndPassTV,
			mQuestionUngoodAndUnpassTV,mQuestionComment;
	private TextView mCategoryView;
	private CheckBox mQuestionCheckBox;
	/**
	 * The item from the last onFillData; onClick and onCheckedChanged act on whichever question
	 * the recycled row shows now.
	 */
	private QuestionInfo questionInfo;
	private ContributionListAdapter mListAdpter;

	public ContributionViewHolder(ContributionListAdapter adapter) {
		super(adapter);
		mListAdpter = adapter;
	}

	@Override
	public void onClick(View v) {
		// In checkbox mode row taps do nothing. Otherwise the detail screen starts for a result
		// with request code 4 and the "contributor" flag set.
		if (v == mItemView && !mListAdpter.getIsShowCheckBox()) {
			Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
			intent.putExtra("contributor",true);
			intent.putExtra("question_id", questionInfo.qidStr);
			getActivity().startActivityForResult(intent,4);
		}
	}

	@Override
	protected void onInit(View itemView) {
		this.mQuestionView = (TextView) itemView
				.findViewById(R.id.contribution_subject_item_tv_question);
		this.mTimeView = (TextView) itemView
				.findViewById(R.id.contribution_subject_item_tv_time);
		this.mStatusView = (ImageView) itemView
				.findViewById(R.id.contribution_subject_item_tv_status);
		this.mCategoryView = (TextView) itemView
				.findViewById(R.id.contribution_subject_item_by_topic_name_tv);
		this.mQuestionReplyCountPeopleTV = (TextView) itemView
				.findViewById(R.id.contribution_subject_item_count_people_reply);
		this.mQuestionReplySuccessedTV = (TextView) itemView
				.findViewById(R.id.contribution_subject_item_reply_successed);
		this.mQuestionGoodAndPassTV = (TextView) itemView
				.findViewById(R.id.question_good_and_pass_tv);
		this.mQuestionUngoodAndUnpassTV = (TextView) itemView
				.findViewById(R.id.question_ungood_and_unpass_tv);
		this.mQuestionComment = (TextView) itemView
				.findViewById(R.id.question_comment_tv);

		this.mQuestionCheckBox = (CheckBox) itemView
				.findViewById(R.id.question_subject_item_checkbox);
		// The listener is attached once here, so the setChecked calls in onFillData also reach
		// onCheckedChanged whenever they change the box's state.
		this.mQuestionCheckBox.setOnCheckedChangeListener(this);

		itemView.setOnClickListener(this);
	}

	@Override
	protected void onFillData(int position,QuestionInfo itemData) {
		// This must be assigned before setChecked below, since that call can enter
		// onCheckedChanged, which reads questionInfo.
		this.questionInfo = itemData;
		if (!TextUtils.isEmpty(itemData.questionName)) {
			this.mQuestionView.setText(itemData.questionName);
		}
		this.mTimeView.setText(DateTimeUtils.computeHowLongAgo(getActivity(),itemData.createdAt)+"");

		// Statuses 0 to 3 each have their own badge; any other value reuses status 2's badge.
		if(itemData.status == 0){
			this.mStatusView.setImageResource(R.drawable.img_contributions_pending);
		}else if(itemData.status == 1){
			this.mStatusView.setImageResource(R.drawable.img_contributions_on_line);
		}else if(itemData.status == 2){
			this.mStatusView.setImageResource(R.drawable.img_contributions_not_by);
		}else if(itemData.status == 3){
			this.mStatusView.setImageResource(R.drawable.img_contributions_off_the_assembly_line);
		}else {
			this.mStatusView.setImageResource(R.drawable.img_contributions_not_by);
		}

		if (mListAdpter.getIsShowCheckBox()){
			mQuestionCheckBox.setVisibility(View.VISIBLE);
			mStatusView.setVisibility(View.GONE);
		}else {
			mStatusView.setVisibility(View.VISIBLE);
			mQuestionCheckBox.setVisibility(View.GONE);
		}

		// Checked state is taken from the shared selection map and not from the view, so a
		// recycled row does not keep the previous item's check.
		if (checkQidIsExists(itemData.qidStr)) {
			mQuestionCheckBox.setChecked(true);
		} else {
			mQuestionCheckBox.setChecked(false);
		}

		// 上线和下线显示的字样不一样
		if (itemData.status == 1) {
			// Status 1 rows show up/down vote counts and the answer lines; every other status
			// shows yes/no counts and hides the answer lines.
			mQuestionReplyCountPeopleTV.setVisibility(View.VISIBLE);
			mQuestionReplySuccessedTV.setVisibility(View.VISIBLE);
			// 上线
			String good = String.format(getActivity().getResources()
							.getString(R.string.contribution_question_good_text),
					itemData.upCount);
			String ungood = String.format(getActivity().getResources()
							.getString(R.string.contribution_question_ungood_text),
					itemData.downCount);

			this.mQuestionGoodAndPassTV.setText(good);
			this.mQuestionUngoodAndUnpassTV.setText(ungood);

			// Respondents are the correct answers plus the three other answer counts. The rate is
			// correct answers over that total, truncated to a whole percent. For example, 3
			// correct with counts 2, 1 and 1 gives 7 people, and 3/7*100 = 42.86 shows as 42.
			int countPeople = itemData.correctCount + itemData.count1
					+ itemData.count2 + itemData.count3;
			mQuestionReplyCountPeopleTV.setText(String.format(getActivity().getResources()
							.getString(R.string.contribution_question_reply_count_people),
					countPeople));
			int percentage = 0;
			// With no correct answers the percentage stays 0 and no division is done.
			if (itemData.correctCount != 0) {
				percentage = (int) ((float)itemData.correctCount / (float)countPeople * 100f);
			}
			mQuestionReplySuccessedTV.setText(String.format(getActivity().getResources()
							.getString(R.string.contribution_question_reply_successed),
					percentage) + "%");

		} else {
			mQuestionReplyCountPeopleTV.setVisibility(View.GONE);
			mQuestionReplySuccessedTV.setVisibility(View.GONE);
			//下线
			String pass = String.format(getActivity().getResources()
							.getString(R.string.contribution_question_pass_text),
					itemData.yesCount);
			String unpass = String.format(getActivity().getResources()
							.getString(R.string.contribution_question_unpass_text),
					itemData.noCount);

			this.mQuestionGoodAndPassTV.setText(pass);
			this.mQuestionUngoodAndUnpassTV.setText(unpass);
		}

		String comment = String.format(getActivity().getResources()
						.getString(R.string.contribution_question_comment_text),
				itemData.commentCount);

		this.mQuestionComment.setText(comment);

		// The topic line is hidden when the question has no topic.
		if (itemData.topic != null) {
			this.mCategoryView.setText(itemData.topic.name);
			mCategoryView.setVisibility(View.VISIBLE);
		} else {
			mCategoryView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggles are forwarded only while the shared selection map exists. Otherwise a check is
		// undone at once, which re-enters this method with false and ends there.
		if (BasicDataManager.myContributionQuestionData != null
				&& BasicDataManager.myContributionQuestionData.questionInfoSelected != null) {
			mListAdpter.setSelectedQuestion(isChecked,
					questionInfo);
		} else {
				if(isChecked)mQuestionCheckBox.setChecked(false);
		}
	}

	/**
	 * Compares keys without regard to case; a missing or empty map means nothing is checked. Each
	 * bound row scans the whole key set.
	 */
	private boolean checkQidIsExists(String qidstr) {
		if (BasicDataManager.myContributionQuestionData != null
				&& BasicDataManager.myContributionQuestionData.questionInfoSelected != null
				&& BasicDataManager.myContributionQuestionData.questionInfoSelected
						.size() > 0) {
			Set<String> set = BasicDataManager.myContributionQuestionData.questionInfoSelected
					.keySet();
			for (String qid : set) {
				if (qid.equalsIgnoreCase(qidstr)) {
					return true;
				}
			}
		}
		return false;
	}
}
