/*
 * Binds a Topic to a grid cell. onInit looks up the icon and title views once and makes the whole
 * cell clickable, with this holder as the listener. onFillData writes the name and asks the
 * adapter to load the icon at its smallest size.
 */
package com.brireno.quizup.viewholder;

import android.view.View;
import android.widget.TextView;

import com.brireno.quizup.R;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseViewHolder;
import com.brireno.quizup.clickevent.TopicClick;
import com.brireno.quizup.data.Topic;
import com.brireno.ui.views.QuizUpImageView;

/**
 * One cell of the home topic grid: the topic's icon and name; a tap opens the topic.
 */
public class TopicViewHolder extends QuizUpBaseViewHolder<Topic> {

    private QuizUpImageView mIconView;
    private TextView mTitleView;

    public TopicViewHolder(QuizUpBaseListAdapter<Topic, ? extends QuizUpBaseViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected void onInit(View itemView) {
        mIconView = (QuizUpImageView) itemView.findViewById(R.id.topic_item_iv_icon);
        mTitleView = (TextView) itemView.findViewById(R.id.topic_item_tv_title);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onFillData(int position, Topic itemData) {
        mTitleView.setText(itemData.name);
        mAdapter.displayImageSmallest(mIconView, itemData.iconUrl);
    }

    @Override
    public void onClick(View v) {
        // A new TopicClick is built on each tap from the current mItemData, so a recycled cell
        // opens the topic it shows now.
        new TopicClick(getActivity(), mItemData).onClick(v);
    }
}
