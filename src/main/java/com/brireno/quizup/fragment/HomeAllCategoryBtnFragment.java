/*
 * Home card with one button that jumps to the full topic list: a click makes the hosting
 * MainActivity select the topic menu item and logs an analytics event. Its title is the topic
 * string, and its background is reset to the green category colour on every resume.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.misc.UmengUtils;

public class HomeAllCategoryBtnFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener {
	private Logger LOG = Logger.getLogger(HomeAllCategoryBtnFragment.class);
    
    private View mRootView;
    private Button mAllTopicBtn;
    
    @Override
    public void onResponseSucceed(Response<Void> result) {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_all_topic_btn, null);
        mAllTopicBtn = (Button) mRootView.findViewById(R.id.home_all_topic_btn);
        mAllTopicBtn.setOnClickListener(this);
        // Clears the base's mAutoSetTitle flag for this fragment.
        mAutoSetTitle = false;
        return mRootView;
    }
    
    @Override 
    public void onResume() {
        super.onResume();
        mRootView.setBackgroundColor(getResources().getColor(R.color.bg_all_cateogry_green));
    }
    
    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.topic);
    }
    
    @Override
    public void onClick(View v) {
        if (v == mAllTopicBtn){
            ((MainActivity) getActivity()).selectMenuItem(R.string.topic);
            UmengUtils.onEventInFragment(this, "EVENT_VIEW_ALL_TOPIC");
        }
    }
    
    @Override
    public boolean isNeedUmengStatistic() {
        return false;
    }
}
