/*
 * Displays one mission group's type name and mission list, fed by a MissionData that a caller
 * hands over through setMissionData. The views and the AwardListAdapter are built in onCreateView,
 * but data can arrive before that, so setMissionData only pushes to the adapter once it exists.
 * onResume then calls refreshData to push the data again and set visibility. The fragment's
 * onPause and onResume are forwarded to the adapter.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.AwardListAdapter;
import com.brireno.quizup.data.MissionData;
import com.brireno.ui.views.ListLayout;

/**
 * Shows one group of missions.
 */
public class MissionFragment extends BaseRequestFragment<Void> implements View.OnClickListener {
	private Logger logger = Logger.getLogger(MissionFragment.class);
    private AwardListAdapter missionAdapter;
    private ListLayout missionListView;
    private MissionData missionData;
    private TextView typeNameText;
    private MissionFragment2 parentFragment;
    private View rootView;

    /**
     * Package-private constructor that keeps the given parent; the public no-argument constructor
     * leaves it null.
     */
    MissionFragment(MissionFragment2 parentFragment){
    	this.parentFragment = parentFragment;
    }

    public MissionFragment(){
    }
    
    @Override
    public final String getTitle(Context context) {
        return "";
    }

    /**
     * Each step first checks that the data and the views it touches are non-null, so a call before
     * onCreateView changes nothing. With no data or no mission list, only the list view is hidden
     * and the root keeps its current visibility.
     */
    public final void refreshData(){
    	logger.debug("refreshData");
    	if(missionData != null && !TextUtils.isEmpty(missionData.typeName) && typeNameText != null){
    		typeNameText.setText(missionData.typeName);
    	}
    	if(missionData != null && missionData.missionArray != null && missionListView != null && missionAdapter != null){
    		missionAdapter.setData(missionData.missionArray);
    		missionListView.setVisibility(View.VISIBLE);
    		// An empty list hides the whole root, not just the list. A non-empty list makes
    		// the root visible again.
    		if(missionData.missionArray.size() <= 0 && rootView != null){
				rootView.setVisibility(View.GONE);
			}else if(rootView != null){
				rootView.setVisibility(View.VISIBLE);
			}
    	}else{
    		if(missionListView != null){
    			missionListView.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * Only hands the list to the adapter when onCreateView has already run; otherwise the data
     * waits in the field until onResume calls refreshData.
     */
    public final void setMissionData(MissionData missionData){
        this.missionData = missionData;
        if(missionAdapter != null){
        	logger.debug("setMissionData");
            missionAdapter.setData(this.missionData.missionArray);
        }
    }
    
    @Override
    public final boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.layout_list_index, null);
        
        missionListView = (ListLayout) rootView.findViewById(R.id.list_mission);
        typeNameText = (TextView) rootView.findViewById(R.id.mission_list_type_name);
        // AwardListAdapter refreshes only an AwardFragment parent after a claim; MissionFragment2 is none.
        missionAdapter = new AwardListAdapter(getActivity(), null);
        missionListView.setAdapter(missionAdapter);
        showTitle = false;
        return rootView;
    }

    @Override
	public void onPause() {
		super.onPause();
		if (missionAdapter != null) {
			missionAdapter.onPause();
		}
	}

    @Override
    public void onResponseSucceed(Object result) {
    }
    
    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume");
        rootView.setBackgroundColor(getResources().getColor(R.color.mission_age_bg));
        if(missionAdapter != null){
        	missionAdapter.onResume();
        }
        // Runs after the adapter resumes, so the type name, list and visibility reflect whatever
        // setMissionData stored while the fragment was paused.
        refreshData();
    }
 
}
