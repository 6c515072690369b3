/*
 * Binds one Mission to a reward row: icon, name, description, a receive button whose label and
 * gold or gray style follow the mission status, and a percentage progress bar. Tapping the button
 * asks the owning AwardListAdapter to claim the award for the mission's aid at this row's
 * position.
 */
package com.brireno.quizup.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.Mission;
import com.brireno.ui.views.QuizUpImageView;

public class AwardItemViewHolder extends QuizUpBaseViewHolder<Mission> {

	private TextView mTitleView;
	private TextView mProgressText;
	private ProgressBar mProgressBar;
	private Button mReceiveBtn;
	private QuizUpImageView mRewardIcon; 
	
	private final Logger LOG = Logger.getLogger(AwardItemViewHolder.class);

	AwardListAdapter mAwardAdapter;

	public AwardItemViewHolder(AwardListAdapter adapter) {
		super(adapter);
		mAwardAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The button listener is wired in onInit before any data is bound, so a tap with no
		// mission bound is ignored.
		if(getItemData()!=null)
			mAwardAdapter.requestAward(getItemData().aid, getCurrentPosition());
	}

	@Override
	protected void onInit(View itemView) {
		mTitleView = (TextView) itemView
				.findViewById(R.id.reward_list_item_name);
		mRewardIcon = (QuizUpImageView)itemView.findViewById(R.id.reward_list_item_icon); 
		mProgressBar = (ProgressBar) itemView
				.findViewById(R.id.reward_list_item_progressbar);
		mProgressText = (TextView) itemView
				.findViewById(R.id.reward_list_item_processtext);
		mReceiveBtn = (Button) itemView
				.findViewById(R.id.reward_list_item_receive_btn);
		mReceiveBtn.setOnClickListener(this);
	}

	@Override
	public Mission getItemData() {
		return mItemData;
	}

	@Override
	protected void onFillData(int position, Mission itemData) {
		// Empty icon, name or description fields clear what the recycled view showed for its
		// previous item.
		if (!TextUtils.isEmpty(itemData.iconUrl)) {
			mAdapter.displayImageSmallest(mRewardIcon, itemData.iconUrl);
		} else {
			mRewardIcon.setImageURI(null);
		}
		if (!TextUtils.isEmpty(itemData.name)) {
			mTitleView.setText(itemData.name);
		} else {
			mTitleView.setText("");
		}
		if (!TextUtils.isEmpty(itemData.des)) {
			mProgressText.setText(itemData.des);
		} else {
			mProgressText.setText("");
		}
		// 领取按钮的设置
		if (itemData.status == 0) {
			mReceiveBtn.setText(getString(R.string.award_ready) + "\n"
					+ itemData.coins);
			setGray();
		} else if (itemData.status == 1) {
			mReceiveBtn.setText(getString(R.string.award_unfinished) + "\n"
					+ itemData.coins);
			setGray();
		} else if (itemData.status == 2) {
			mReceiveBtn.setText(getString(R.string.award_receive) + "\n"
					+ itemData.coins);
			setGold();
		} else if (itemData.status == 3) {
			mReceiveBtn.setText(getString(R.string.award_received) + "\n"
					+ itemData.coins);
			setGray();
		} else if (itemData.status == -1) {
			mReceiveBtn.setText(getString(R.string.award_disable) + "\n"
					+ itemData.coins);
			setGray();
		}

		// 里程碑进度条
		int p;
		// Progress is a fraction clamped to 0..1 and shown as a percent; for example 0.456 becomes
		// 45 because the cast truncates, -0.2 becomes 0 and 1.3 becomes 100.
		if (itemData.progress < 0)
			p = 0;
		else if (itemData.progress > 1)
			p = 100;
		else
			p = (int) (itemData.progress * 100);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(p);
	}

	/**
	 * Falls back to an empty string when no activity is attached, so the button label then shows
	 * only the coin line.
	 */
	private String getString(int id) {
		String str = "";
		if (getActivity() != null) {
			str = getActivity().getResources().getString(id);
		}
		if (str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * Applies the gray text colour, background and coin icon used for every status except 2; does
	 * nothing when the button is unbound or no activity is attached.
	 */
	private void setGray() {
		if (mReceiveBtn != null && getActivity() != null) {
			mReceiveBtn.setTextColor(getActivity().getResources().getColor(
					R.color.award_text_gray));
			mReceiveBtn
					.setBackgroundResource(R.drawable.btn_bg_award_gray);
			Drawable img_left = getActivity().getResources().getDrawable(
					R.drawable.ic_gold_coin_gray);
			// setCompoundDrawables draws nothing without explicit bounds; these keep the icon at
			// its minimum size while shifting it 10 pixels right.
			img_left.setBounds(10, 0, img_left.getMinimumWidth() + 10,
					img_left.getMinimumHeight());
			mReceiveBtn.setCompoundDrawables(img_left, null, null, null);
		}
	}

	/**
	 * Same as setGray but with the gold colour, background and coin icon; used only for status 2.
	 */
	private void setGold() {
		if (mReceiveBtn != null && getActivity() != null) {
			mReceiveBtn.setTextColor(getActivity().getResources().getColor(
					R.color.award_text_gold));
			mReceiveBtn
					.setBackgroundResource(R.drawable.btn_bg_award_gold);
			Drawable img_left = getActivity().getResources().getDrawable(
					R.drawable.ic_gold_coin_yellow);
			img_left.setBounds(10, 0, img_left.getMinimumWidth() + 10,
					img_left.getMinimumHeight());
			mReceiveBtn.setCompoundDrawables(img_left, null, null, null);
		}
	}
}
