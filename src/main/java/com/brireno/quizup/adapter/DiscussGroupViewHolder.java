package com.brireno.quizup.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.DiscussGroup;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

/**
 * Shared row layout with two modes: when the adapter's mCurrentToic is set it shows the latest
 * message and avatar, otherwise the category icon, topic name and unread count.
 */
public class DiscussGroupViewHolder extends QuizUpBaseViewHolder<DiscussGroup> {
	private final Logger LOG = Logger.getLogger(DiscussGroupViewHolder.class);

	private TextView mTitleView;
	private TextView mTopicNameView;
	private TextView mDescriptionView;
	private RoundedImageView mAvatarView;
	private TextView mMsgCountView;
	private QuizUpImageView mCategoryIconView;
	private ImageView mFlagView;
	private DiscussGroupListAdapter mListAdpter;
	private ViewGroup mItemViewContainer;

	public DiscussGroupViewHolder(DiscussGroupListAdapter listAdpter) {
		super(listAdpter);

		mListAdpter = listAdpter;
	}

	@Override
	protected void onInit(View itemView) {

		mTitleView = (TextView) itemView.findViewById(R.id.discuss_subject_item_tv_title);
		mTopicNameView = (TextView) itemView.findViewById(R.id.discuss_subject_item_tv_name);
		mDescriptionView = (TextView) itemView.findViewById(R.id.discuss_subject_item_tv_description);

		mAvatarView = (RoundedImageView) itemView.findViewById(R.id.discuss_subject_item_iv_avatar);
		mMsgCountView = (TextView) itemView.findViewById(R.id.discuss_subject_item_tv_count);
		mCategoryIconView = (QuizUpImageView) itemView.findViewById(R.id.discuss_subject_item_iv_icon);
		mFlagView = (ImageView) itemView.findViewById(R.id.discuss_subject_item_iv_flag);

		mItemViewContainer = (ViewGroup) itemView.findViewById(R.id.discuss_subject_item);

	}

	@Override
	protected void onFillData(int position, DiscussGroup itemData) {
		mTitleView.setText(itemData.name);
		// Hidden up front; only the mCurrentToic == null branch shows the count again.
		mMsgCountView.setVisibility(View.GONE);
		// Both flags together use one combined drawable, so this case must be tested before the
		// single-flag cases.
		if (itemData.top == 1 && itemData.highlighted == 1) {
			mFlagView.setImageResource(R.drawable.flag_top_and_highlighted);
			mFlagView.setVisibility(View.VISIBLE);
		} else if (itemData.top == 1) {
			mFlagView.setImageResource(R.drawable.flag_top);
			mFlagView.setVisibility(View.VISIBLE);
		} else if (itemData.highlighted == 1) {
			mFlagView.setImageResource(R.drawable.flag_highlighted);
			mFlagView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the row keeps its layout with or without a flag.
			mFlagView.setVisibility(View.INVISIBLE);
		}
		if (mListAdpter.mCurrentToic != null) {

			// latest message
			if (itemData.latestMessage != null) {
				mTopicNameView.setText(itemData.latestMessage.content);
				// A checked row shows the check mark and selected background instead of the
				// avatar.
				if (itemData.isChecked) {
					mAvatarView.setImageResource(R.drawable.ic_list_item_check);
					mCategoryIconView.setVisibility(View.INVISIBLE);
					mItemViewContainer.setBackgroundResource(R.drawable.bg_item_selected);
				} else {
					mListAdpter.displayImageSmallest(mAvatarView, itemData.latestMessage.user.avatarName);
					mCategoryIconView.setVisibility(View.INVISIBLE);
					mAvatarView.setVisibility(View.VISIBLE);
					mItemViewContainer.setBackgroundResource(R.drawable.bg_btn_white);
				}
				mDescriptionView
						.setText(itemData.latestMessage.user.getNote() + " "
								+ DateTimeUtils.computeHowLongAgo(getActivity(), itemData.latestMessage.time));
			} else {
				mTopicNameView.setText("");
				mDescriptionView.setText("");
			}
		} else {

			mAvatarView.setVisibility(View.INVISIBLE);
			mCategoryIconView.setVisibility(View.VISIBLE);
			if (itemData.isChecked) {
				mCategoryIconView.setImageResource(R.drawable.ic_list_item_check);
				mItemViewContainer.setBackgroundResource(R.drawable.bg_item_selected);
			} else {
				// The category is looked up by cid; when it is unknown, no icon is requested.
				TopicCategory category = BasicDataManager.getTopicCategory(getActivity(), itemData.cid);
				if (category != null) {
					mListAdpter.displayImageWithFullUrl(mCategoryIconView, category.iconUrl);

				}
				mItemViewContainer.setBackgroundResource(R.drawable.bg_btn_white);
			}
			// The topic name is set only if the cid and tid pair resolves; otherwise the view
			// keeps its old text.
			Topic topic = BasicDataManager.getTopic(getActivity(), itemData.cid, itemData.tid);
			if (topic != null) {
				mTopicNameView.setText(topic.name);
			}

			if (itemData.latestMessage != null) {

				mDescriptionView.setText(itemData.latestMessage.user.nickName + " "
						+ DateTimeUtils.computeHowLongAgo(getActivity(), itemData.latestMessage.time));
			} else {
				mDescriptionView.setText("");
			}
			if (itemData.unreadCount > 0) {
				// Appending "" passes a string; setText(int) would treat the count as a resource
				// id.
				mMsgCountView.setText(itemData.unreadCount + "");
				mMsgCountView.setVisibility(View.VISIBLE);
			} else {
				mMsgCountView.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		
	}



}
