/*
 * Shows one group of missions, a type-name title above a list backed by AwardListAdapter. Mission
 * data may arrive through setMissionData before or after the views exist. refreshData, run on each
 * resume, pushes the stored data into the title and the adapter, and hides the whole root view
 * when the mission list is empty. The adapter's own onResume and onPause follow the fragment's.
 */
package com.brireno.quizup.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.AwardListAdapter;
import com.brireno.quizup.data.MissionData;
import com.brireno.ui.views.ListLayout;

@SuppressLint("ValidFragment")
public class AwardContentFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener{
    
    private View mRootView;
    private ListLayout mDailyListLayout;
    private AwardListAdapter adapter;
    private Logger LOG = Logger.getLogger(AwardContentFragment.class);
    private TextView mTitleView;
    private MissionData mMissionData;
    private AwardFragment awardFragment;
    
    /**
     * The no-argument constructor leaves awardFragment null, and that null is passed on to the
     * adapter in onCreateView.
     */
    public AwardContentFragment(){}
    
    public AwardContentFragment(AwardFragment awardFragment){
        this.awardFragment = awardFragment;
    }
    
    /**
     * Before onCreateView the adapter is null, so the data is only stored here and applied later
     * by refreshData on resume.
     */
    public void setMissionData(MissionData mMissionData){
        this.mMissionData = mMissionData;
        if(adapter!=null){
            LOG.d("setMissionData");
            adapter.setData(this.mMissionData.missionArray);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.award_list, null);
        mDailyListLayout = (ListLayout)mRootView.findViewById(R.id.award_list_listview);
        mTitleView = (TextView) mRootView.findViewById(R.id.award_list_title);
        adapter = new AwardListAdapter(getActivity(),awardFragment);
        mDailyListLayout.setAdapter(adapter);
        mAutoSetTitle = false;
        return mRootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LOG.d("onResume");
        mRootView.setBackgroundColor(getResources().getColor(R.color.bg_main_dark_purple));
        if(adapter!=null){
            adapter.onResume();
        }
        refreshData();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(adapter!=null){
            adapter.onPause();
        }
    }
    
    public void refreshData(){
        LOG.d("refreshData");
        if(mMissionData!=null&&!TextUtils.isEmpty(mMissionData.typeName)&&mTitleView!=null){
            mTitleView.setText(mMissionData.typeName);
        }
        if(mMissionData!=null&&mMissionData.missionArray!=null&&mDailyListLayout!=null&&adapter!=null){
            adapter.setData(mMissionData.missionArray);
            mDailyListLayout.setVisibility(View.VISIBLE);
            // An empty mission list hides the fragment's whole root, and a non-empty one shows it
            // again, so the group reappears once missions arrive.
            if(mMissionData.missionArray.size()<=0){
                if(mRootView!=null){
                    mRootView.setVisibility(View.GONE);
                }
            }else if(mRootView!=null){
                mRootView.setVisibility(View.VISIBLE);
            }
        }else{
            // With no data or no views yet, only the list is hidden, and the root's visibility is
            // left as it was.
            if(mDailyListLayout!=null){
                mDailyListLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {
        
    }

    @Override
    public String getTitle(Context ctx) {
        return "";
    }

    /**
     * Returns false, so the base class's Umeng statistics check is answered no for this fragment.
     */
    @Override
    public boolean isNeedUmengStatistic() {
        return false;
    }
    
    

}
