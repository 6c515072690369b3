/*
 * Colourful home card for a custom topic section. Its title and background come from the
 * CustomSection passed to setCustomSection, falling back to the hot-topic string and the pink
 * colour. The title is applied on each resume, and also at once when a section is set while
 * visible. The rest of the card comes from ColorfulFragment through createAdapter and the two
 * region ids.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.CustomSection;
import com.brireno.quizup.data.Topic;

public class HomeCustomFragment extends ColorfulFragment<Topic> {
    private static Logger LOG = Logger.getLogger(HomeCustomFragment.class);
    private CustomSection mCustomSection;

    public void setCustomSection(CustomSection mCustomSection) {
        this.mCustomSection = mCustomSection;
        // When not visible, only the field is stored and onResume applies the title later; a null
        // section or an empty title falls back to hot_topic.
        if(isVisible()){
            String title = getString(R.string.hot_topic);
            if (mCustomSection != null && !TextUtils.isEmpty(mCustomSection.title)) {
                title = mCustomSection.title;
            }
            setTitle(title);
        }
    }

    @Override
    public void onResponseSucceed(Response<Topic[]> result) {
    }
    
    @Override
    public void onResume() {
        super.onResume();
        String title = getString(R.string.hot_topic);
        if (mCustomSection != null && !TextUtils.isEmpty(mCustomSection.title)) {
            title = mCustomSection.title;
        }
        setTitle(title);
    }

    private int getBgColor() {
        // bgColor is parsed with Color.parseColor, which throws IllegalArgumentException for text
        // it cannot read; for example, "#FF4081" is accepted but an unknown colour name is not.
        return mCustomSection != null && !TextUtils.isEmpty(mCustomSection.bgColor) ? Color.parseColor(mCustomSection.bgColor)
                : getResources().getColor(R.color.bg_hot_topic_pink);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onInitViews() {
        setBackgroundColorValue(getBgColor());
    }

    @Override
    protected QuizUpBaseListAdapter<Topic, ?> createAdapter() {
        return new TopicListAdapter(getActivity(), null);
    }

    @Override
    protected int getToggleButtonId() {
        return R.id.topic_item_visible_region;
    }

    @Override
    protected int getExpandableViewId() {
        return R.id.topic_item_collapsable_region;
    }

}
