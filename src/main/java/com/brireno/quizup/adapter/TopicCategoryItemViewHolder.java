/*
 * Binds a topic category to a clickable list row. onInit caches the title, icon and type-badge
 * views and makes the holder the row's click listener, and onFillData fills those views for each
 * item. A tap replaces the main content with a TopicListFragment for that category.
 */
package com.brireno.quizup.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.fragment.TopicListFragment;
import com.brireno.ui.views.QuizUpImageView;

public class TopicCategoryItemViewHolder extends QuizUpBaseViewHolder<TopicCategory> {

	private final Logger LOG=Logger.getLogger(TopicCategoryItemViewHolder.class);
	
	private QuizUpImageView mCategoryIcon;
	private TextView mTitleView;
	private ImageView mTypeView;
	

	public TopicCategoryItemViewHolder(QuizUpBaseListAdapter<TopicCategory, ? extends QuizUpBaseViewHolder> adapter) {
		super(adapter);
	}

	@Override
	public void onClick(View v) {
		// The bound category travels to the fragment as a serializable argument under
		// "Topic_category". MainActivity.setContentFragment then shows it in the holder's
		// activity.
		TopicListFragment topicListFragment = new TopicListFragment();
		Bundle args=new Bundle();
		args.putSerializable("Topic_category", mItemData);
		topicListFragment.setArguments(args);
		MainActivity.setContentFragment(getActivity(), topicListFragment);
	}

	@Override
	protected void onInit(View itemView) {
		mTitleView=(TextView) itemView.findViewById(R.id.topic_category_item_tv_title);
		mCategoryIcon=(QuizUpImageView) itemView.findViewById(R.id.topic_category_item_iv_icon);
		mTypeView=(ImageView) itemView.findViewById(R.id.topic_category_item_type_iv);
		itemView.setOnClickListener(this);
	}

	@Override
	protected void onFillData(int position, TopicCategory itemData) {
		mTitleView.setText(itemData.name);
		// The icon URL goes through the adapter's full-URL image helper.
		mAdapter.displayImageWithFullUrl(mCategoryIcon, itemData.iconUrl);
		
		// Only type 1 shows the badge. Every other value sets it to GONE, so a recycled row never
		// keeps the previous item's badge.
		if(itemData.type==1){
			mTypeView.setVisibility(View.VISIBLE);
		}else{
			mTypeView.setVisibility(View.GONE);
		}
	}

}
