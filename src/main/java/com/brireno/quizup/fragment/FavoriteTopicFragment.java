/*
 * Shows the played topics as a ColorfulFragment list using PlayedTopicListAdapter, with a
 * favorite-topic title and a yellow background. Each row expands and collapses through the toggle
 * and collapsable region ids given to the base class. "View all" opens a new instance of this
 * fragment that shows the whole list.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.PlayedTopicListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.data.PlayedTopic;

public class FavoriteTopicFragment extends ColorfulFragment<PlayedTopic> {

    private static Logger LOG = Logger.getLogger(FavoriteTopicFragment.class);

    /**
     * Copied into the base class's mAutoSetTitle on every onResume.
     */
    public boolean isAutoSetTitle;

    public void setAutoSetTitle(boolean isAutoSetTitle) {
        this.isAutoSetTitle = isAutoSetTitle;
    }

    /**
     * Left empty, so successful responses are not handled here.
     */
    @Override
    public void onResponseSucceed(Response<PlayedTopic[]> result) {
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.favorite_topic);
    }

    @Override
    public void onResume() {
        // Set before super.onResume() so that the base class sees the value while it resumes.
        super.mAutoSetTitle = isAutoSetTitle;
        super.onResume();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onInitViews() {
        // Called when the base class sets up its views, giving the list its title and yellow
        // background.
        setTitle(R.string.favorite_topic);
        setBackgroundColor(R.color.bg_favorite_topic_yellow);
    }

    @Override
    protected QuizUpBaseListAdapter<PlayedTopic, ?> createAdapter() {
        return new PlayedTopicListAdapter(getActivity());
    }

    @Override
    protected int getToggleButtonId() {
        return R.id.topic_item_visible_region;
    }

    @Override
    protected int getExpandableViewId() {
        return R.id.topic_item_collapsable_region;
    }

    @Override
    public void onViewAllButtonClick(View v) {
        FavoriteTopicFragment favoriteFragment = new FavoriteTopicFragment();
        // The full-list copy is shown without a divider.
        favoriteFragment.isShowDivider = false;
        // Opens the full list only when there are more items than are visible. For example, with a
        // limit of 3 and 5 items, the new fragment gets a limit of 5 and shows all five. With 3
        // items or fewer, or no data, the click does nothing.
        if (mAllDataList != null && mAllDataList.size() > getMaxVisibleItemCount()) {
            favoriteFragment.setMaxVisibleItemCount(mAllDataList.size());
            favoriteFragment.setData(mAllDataList);
            favoriteFragment.setAutoSetTitle(true);
            MainActivity.setContentFragment(getActivity(), favoriteFragment);
        }
    }
}
