/*
 * Adapter for topic rows that inflates R.layout.topic_item into TopicItemViewHolder and keeps the
 * category it was created with, which holders use for their icon before falling back to a
 * per-topic lookup.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;

import com.brireno.quizup.R;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;

public class TopicListAdapter extends QuizUpBaseListAdapter<Topic, TopicItemViewHolder> {

    private TopicCategory mCurrentCatetory;

    public TopicItemViewHolder expendedItemViewHolder;

    public TopicListAdapter(Activity activity, TopicCategory catetory) {
        super(activity, R.layout.topic_item, TopicItemViewHolder.class);

        mCurrentCatetory = catetory;
    }

    public TopicCategory getCategory() {
        return mCurrentCatetory;
    }

}
