/*
 * Home card listing every topic category: onCreateView binds a TopicCategoryListAdapter to a
 * ListLayout, and each onResume reloads the categories from BasicDataManager into it. It has no
 * title and returns false from isNeedUmengStatistic.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.TopicCategoryListAdapter;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.ui.views.ListLayout;

import java.util.List;

public class HomeAllCategoryFragment extends QuizUpBaseFragment<Void>{
    
    private ListLayout mCategoriesList;
    private TopicCategoryListAdapter mCategoryListAdapter;
    private List<TopicCategory> mCategories;
    
    @Override
    public void onResponseSucceed(Response<Void> result) {
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Clears the base's mAutoSetTitle flag; getTitle below returns an empty string as well.
        mAutoSetTitle = false;
        View root = inflater.inflate(R.layout.home_all_topic, null);
        mCategoriesList = (ListLayout) root.findViewById(R.id.home_ll_all_topic_topics);
        mCategoryListAdapter = new TopicCategoryListAdapter(getActivity());
        mCategoriesList.setAdapter(mCategoryListAdapter);
        return root;
    }
    
    @Override
     public void onResume() {
        super.onResume();
        // Reloaded on every resume so the list follows the latest stored categories; a null result
        // keeps whatever the adapter already shows.
        mCategories = BasicDataManager.getTopicCategories(getActivity());
        if (mCategories != null) {
            mCategoryListAdapter.setData(mCategories);
        }
     }
    
    @Override
    public String getTitle(Context ctx) {
        return "";
    }
    
    @Override
    public boolean isNeedUmengStatistic() {
        return false;
    }
}
