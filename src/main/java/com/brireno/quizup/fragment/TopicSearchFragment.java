/*
 * Shows topic categories under a search bar, with a footer button that opens question creation;
 * typing swaps the list to matching topics. Categories and topics come from UserSession, either
 * kept from an earlier view or loaded by LoadTopicsTask, which also creates the handler.
 * TopicSearchListener filters topics into filteredTopics and records the input time. When nothing
 * matched, it posts KeywordSettleChecker, which reports the empty search once input has paused for
 * 500 ms, and onStop removes any pending check.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.brireno.log.Logger;
import com.brireno.quizup.CreateQuestionActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.TopicCategoryListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.misc.AnalyticsUtil;
import com.brireno.quizup.ui.SearchBar;
import com.brireno.quizup.ui.SearchBar.OnSearchKeywordChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provide search list with categories and matching topics
 * 
 * @see TopicCategory
 *
 */
public class TopicSearchFragment extends BaseRequestFragment<TopicCategory[]> implements View.OnClickListener{

    final Logger log = Logger.getLogger(TopicSearchFragment.class);
    /**
     * The inflated layout root is itself the list; onCreateView returns it, and the search
     * listener swaps its adapter between categories and topics.
     */
    ListView listView;
    SearchBar searchBar;
    TopicCategoryListAdapter categoryAdapter;
    TopicListAdapter topicAdapter;
    /**
     * Wraps topicAdapter; it is set on the list while a keyword is active.
     */
    DropdownAnimationListAdapter dropdownAdapter;
    private Button searchButton;
    /**
     * Holds the create-question button; it is removed during a search and added back when the
     * keyword is cleared.
     */
    View footerView;

    /** Filtered topics matching current search keyword */
    List<Topic> filteredTopics = new ArrayList<Topic>();
    /**
     * Starts empty so logEmptySearch can read its length before any input.
     */
    String keyword = "";

    /**
     * Created on the UI thread once topics are available; it runs the delayed settle check.
     */
    Handler handler;

    /** Time of the last keyword change */
    long lastInputTime;
    /**
     * A single shared instance, so removeCallbacks in onStop drops every pending post of it.
     */
    Runnable settleChecker = new KeywordSettleChecker(this);

    /**
     * Kept on the fragment, so a recreated view reuses them without loading again.
     */
    List<TopicCategory> categories;
    List<Topic> topics;

    private OnSearchKeywordChangeListener searchListener = new TopicSearchListener(this);

    public static TopicSearchFragment newInstance(){
        TopicSearchFragment f = new TopicSearchFragment();
        return f;
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.topic_search_title);
    }

    @Override
    public final void onSetup() {
        super.onSetup();
    }

    @Override
    public final void applyActivityState() {}

    public final void logEmptySearch(){
        // Reports only when nothing matched and the keyword has at least two characters; "q" is
        // never reported, but "qz" with no match is.
        if(filteredTopics.isEmpty() && keyword.length() >= 2){
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("关键字", keyword);
            log.info("NO search result for keyword: " + keyword);
            AnalyticsUtil.trackEventWithActivitySource(getActivity(), "EVENT_SEARCH", eventMap);
        }
    }

    @Override
    public void onClick(View v) {
        // The footer button is the only view given this listener, so any click opens question
        // creation.
        getActivity().startActivity(new Intent(getActivity(), CreateQuestionActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_topic, null);

        // Turns off the inherited title, since the search bar heads the list.
        showTitle = false;
        searchBar = new SearchBar(getActivity());
        searchBar.setSearchHint(R.string.search_hint);
        searchBar.setBackgroundResource(R.color.light_navy);
        searchBar.setMargin(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.normal_padding));
        searchBar.setOnSearchKeywordChangeListener(searchListener);
        // Added as a header, so it scrolls with the list and stays when the adapter is swapped.
        listView.addHeaderView(searchBar);

        footerView = inflater.inflate(R.layout.topic_search_throw_question, null);
        searchButton = (Button) footerView.findViewById(R.id.throwQuestionButton);
        searchButton.setOnClickListener(this);
        // Added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);

        categoryAdapter = new TopicCategoryListAdapter(getActivity());
        listView.setAdapter(categoryAdapter);

        topicAdapter = new TopicListAdapter(getActivity(), null);
        dropdownAdapter = new DropdownAnimationListAdapter(topicAdapter, R.id.iconContainer, R.id.playNewRound);

        // Both lists outlive the view on the fragment, so the load is skipped; only the handler is
        // made anew.
        if(categories != null && topics != null){
            categoryAdapter.setData(categories);
            handler = new Handler();
        }else{
            // Otherwise the lists load in the background, and the category list stays empty until
            // the load finishes.
            new LoadTopicsTask(this).execute();
        }

        return listView;
    }

    @Override
    public void onResponseSucceed(Object j) {
        if(!isVisible()) return;

    }

    @Override
    public void onStop() {
        super.onStop();

        // The handler is null if topics never loaded. Otherwise pending settle checks are dropped,
        // so no empty search is logged after the screen stops.
        if(handler != null){
            handler.removeCallbacks(settleChecker);
        }
    }
}
