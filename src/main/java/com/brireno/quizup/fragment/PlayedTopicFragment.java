/*
 * Shows the topics the user has played as a CollapsibleListFragment, supplying the adapter, the
 * toggle view id and the expandable view id. In its normal form the list is capped at getMaxItems
 * and has a footer. hideFooter opens a second instance in detail mode that holds every item and no
 * footer. The title is shown only in that detail mode, through isDetailMode feeding showTitle on
 * resume.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.brireno.log.Logger;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.PlayedTopicListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.data.PlayedTopic;

/**
 * 已玩过的话题.
 */
public class PlayedTopicFragment extends CollapsibleListFragment<PlayedTopic> {

    /**
     * 是否为详细列表模式
     */
    public boolean isDetailMode;

    private static Logger logger = Logger.getLogger(PlayedTopicFragment.class);

    @Override
    public final String getTitle(Context context) {
        // The title is read from the played_topic string resource.
        return context.getString(R.string.played_topic);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void setupViews() {
        // Sets the header text and footer color through base class helpers.
        setTitleRes(R.string.played_topic);
        setFooterColorRes(R.color.navigation_menu_btn);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.brireno.quizup.fragment.CollapsibleListFragment
     * #hideFooter(android.view.View)
     */
    @Override
    public final void hideFooter(View v) {
        // A new instance is opened rather than expanding this one in place, so this list keeps its
        // cap.
        PlayedTopicFragment fragment = new PlayedTopicFragment();
        fragment.showFooter = false;
        // Acts only when items are hidden. For example, with max 3 and 5 items it opens a detail
        // list of 5; with 3 items nothing happens.
        if ((allItems != null) && (allItems.size() > getMaxItems())) {
            // The cap is set to the full count so the detail list cuts nothing off.
            fragment.setMaxItems(allItems.size());
            fragment.setItems(allItems);
            fragment.isDetailMode = true;
            MainActivity.showFragment(getActivity(), fragment);
        }
    }

    @Override
    public void onResponseSucceed(Object data) {
    }

    @Override
    public void onResume() {
        // Assigned before super.onResume, so any use of showTitle during the base resume sees the
        // current mode.
        showTitle = isDetailMode;
        super.onResume();
    }

    @Override
    protected final
            QuizUpBaseListAdapter<PlayedTopic, ?> createAdapter() {
        return new PlayedTopicListAdapter(getActivity());
    }

    @Override
    protected final int getToggleViewId() {
        // The base class uses this id as the view that toggles expansion.
        return R.id.playedTopicItemLayout;
    }

    @Override
    protected final int getExpandableViewId() {
        // The base class uses this id as the view that expands or collapses.
        return R.id.topic;
    }
}
