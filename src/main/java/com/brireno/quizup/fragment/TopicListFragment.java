/*
 * Shows the topics of one category, read from the fragment arguments under "Topic_category", in a
 * ListView whose header row is a search bar. onCreateView builds the list and header, wraps a
 * TopicListAdapter in a DropdownAnimationListAdapter, and fills it with the category's full topic
 * array. Typing in the search bar refills the adapter with the topics whose names contain the
 * keyword, ignoring case. Clearing the keyword restores the full array. The listener uses the
 * category and both adapters set up in onCreateView.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.ui.SearchBar;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends QuizUpBaseFragment<Topic[]> {

    private ListView mTopicListView;
    private SearchBar mSearchBar; // 頂部的搜索欄
    private List<Topic> mSearchResultList = new ArrayList<Topic>(); // 根據文字搜索出來的列表
    /**
     * Holds the category from the arguments; both search callbacks skip all work while it or its
     * topic array is null.
     */
    private TopicCategory mCurrentCatetory; // 當前的目錄

    // adapter相關操作
    private TopicListAdapter mTopicListAdapter;
    /**
     * Wraps mTopicListAdapter and is the adapter actually set on the ListView, so data changes are
     * announced through it.
     */
    DropdownAnimationListAdapter mTopicAnimatableAdapter; // 動畫的adapter
    /**
     * 文字改變的監聽者
     */
    private SearchBar.OnSearchKeywordChangeListener mOnSearchKeywordChangeListener = new SearchBar.OnSearchKeywordChangeListener() {

        @Override
        public void afterSearchKeywordChanged(String s) {
            // 清空首先
            mSearchResultList.clear();
            // With no category or topic array the result list is left empty and the adapter keeps
            // whatever it showed before.
            if (mCurrentCatetory != null && mCurrentCatetory.topicArray != null) {
                for (Topic topic : mCurrentCatetory.topicArray) {
                    // Example: keyword "MOV" and topic name "Movies" are lowercased to "mov" and
                    // "movies", which matches, so the topic is kept; topics with a null or empty
                    // name are always skipped.
                    if (!TextUtils.isEmpty(topic.name) && topic.name.toLowerCase().contains(s.toLowerCase()))
                        mSearchResultList.add(topic);
                }
                mTopicListAdapter.setData(mSearchResultList);
                // The change is announced on the wrapping adapter, because that is the one
                // attached to the ListView.
                mTopicAnimatableAdapter.notifyDataSetChanged();

                // 這行代碼會讓搜索欄獲得輸入焦點
                mSearchBar.requestFocus();
            }
        }

        @Override
        public void onSearchKeywordCleaned() {
            // 清空首先
            mSearchResultList.clear();
            if (mCurrentCatetory != null && mCurrentCatetory.topicArray != null) {
                // Shows the category's full topic array again in place of the filtered list.
                mTopicListAdapter.setData(mCurrentCatetory.topicArray);
                mTopicAnimatableAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResponseSucceed(Response<Topic[]> result) {

    }

    @Override
    public void onDisplay() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment returns this view for the
        // framework to attach.
        mTopicListView = (ListView) inflater.inflate(R.layout.topic_list, container, false);
        setListViewDividers();
        // 首先放置headerview过去
        mSearchBar = new SearchBar(getActivity());
        mSearchBar.setSearchHint(R.string.search_topic);
        mSearchBar.setBackgroundResource(R.color.bg_favorite_topic_yellow);
        mSearchBar.setMargin(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.margin_vertical_tall));
        mSearchBar.setOnSearchKeywordChangeListener(mOnSearchKeywordChangeListener);
        // The header is added before setAdapter below, since ListView on older Android releases
        // rejects addHeaderView after an adapter is set.
        mTopicListView.addHeaderView(mSearchBar);

        // 界面初始化
        mCurrentCatetory = (TopicCategory) getArguments().getSerializable("Topic_category");
        mTopicListAdapter = new TopicListAdapter(getActivity(), mCurrentCatetory);
        // The two ids name the always-visible part and the collapsible part of each topic row.
        mTopicAnimatableAdapter = new DropdownAnimationListAdapter(mTopicListAdapter, R.id.topic_item_visible_region,
                R.id.topic_item_collapsable_region);
        mTopicListView.setAdapter(mTopicAnimatableAdapter);
        fillData();
        return mTopicListView;
    }

    private void setListViewDividers() {

        View firstItemDivider = new View(getActivity());
        int height = getResources().getDimensionPixelSize(R.dimen.margin_vertical);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        firstItemDivider.setLayoutParams(lp);
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.topic);
    }

    /**
     * 将当前类别的话题填入列表
     */
    private void fillData() {
        if (mCurrentCatetory != null && mCurrentCatetory.topicArray != null) {
            mTopicListAdapter.setData(mCurrentCatetory.topicArray);
        }
    }


}
