/*
 * Loads the achievement medal list from the server and shows it in a grid, with a progress bar
 * counting the completed achievements. onCreateView sets up the adapter and then requests the
 * list. onResponseSucceed fills the adapter and updates the totals, and opens that medal's dialog
 * when the launching intent named a medal id. The static uid chooses whose achievements are
 * fetched and is passed to each medal dialog; it outlasts any one instance until it is set again.
 * Tapping a grid item opens the same dialog for the item's tag.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.AchievementMedalListAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.AchievementInfo;
import com.brireno.quizup.ui.HeaderGridView;

import java.util.Arrays;
import java.util.List;

public class AchievementFragment extends QuizUpBaseFragment<AchievementInfo[]> {

	private HeaderGridView mAchievementGridView;
	private AchievementMedalListAdapter mListAdapter;
	private ProgressBar mAchievementTotalBar;
	private TextView mAchievementTotalTextView;
	/**
	 * Medal id from the launching intent's "mid" extra; 0 or less means no medal dialog opens on
	 * load.
	 */
	private int mid = 0;
	private DialogAchievementMedalFragment mDialogAchievementMedalFragment;
	
	
	//[start]------可预设要查看哪个好友的成就
	private static int uid = 0;
	/**
	 * Static, so a value set before the fragment opens applies to every later instance until it is
	 * changed; 0 means the request omits uid.
	 */
	public static int getUid() {
        return uid;
    }

    public static void setUid(int uid) {
        AchievementFragment.uid = uid;
    }
	//[end]---------------------------------
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mid = getActivity().getIntent().getIntExtra("mid", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.achievement, null);
		initView(view);
		mListAdapter = new AchievementMedalListAdapter(getActivity());
		mListAdapter.setOnCommentClickListener(onAchievementMedalClickListener);
		mAchievementGridView.setAdapter(mListAdapter);
		requestMyAchievementData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initView(View v) {
		mAchievementTotalBar = (ProgressBar)v.findViewById(R.id.achievement_total_progress_bar);
		mAchievementTotalTextView = (TextView)v.findViewById(R.id.achievement_total_progress_title);
		// The totals stay hidden until a non-empty response fills them in initAchievementList.
		mAchievementTotalBar.setVisibility(View.GONE);
		mAchievementTotalTextView.setVisibility(View.GONE);
		mAchievementGridView =(HeaderGridView)v.findViewById(R.id.achievement_medal_list);
	}
	
	public void requestMyAchievementData()
	{
		
		AuthorizedRequest req = new AuthorizedRequest(getActivity(),"/dada/achievement/medal/list");
		if(uid!=0){
		    req.addBizParam("uid", uid);
		}
		doRequest(req, AchievementInfo[].class);
	}

	@Override
	public void onResponseSucceed(Response<AchievementInfo[]> result) {
		// A response that arrives after the fragment has left the screen is ignored before any
		// view is touched.
		if (!isVisible()) {
            return;
        }
		// A null or empty list leaves the grid and the hidden totals as they were.
		if(result.data!=null&&result.data.length>0){
		    mListAdapter.setData(result.data);
		    initAchievementList(Arrays.asList(result.data));
		    showAchievementMedalDialog(Arrays.asList(result.data));
		}
	}
	
	//从成就墙数据，获取是否需要弹出一枚成就勋章
	private void showAchievementMedalDialog(List<AchievementInfo> mAchievementList) {
		if(mid>0){
			AchievementInfo mAchievementInfo = null;
			// Takes the first entry whose medal is non-null and matches mid; if nothing matches,
			// no dialog opens.
			for(int i=0;i<mAchievementList.size();i++){
				if(mAchievementList.get(i).medal!=null&&mid == mAchievementList.get(i).medal.mid){
					mAchievementInfo = mAchievementList.get(i);
					break;
				}
			}
			if(mAchievementInfo!=null){
				//弹出成就对话框
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		        // A fresh dialog is built on each load, unlike the tap path, which reuses
		        // mDialogAchievementMedalFragment.
		        DialogAchievementMedalFragment dialogAchievementMedal = new DialogAchievementMedalFragment();
		        
		        Bundle bundle = new Bundle();
		        bundle.putSerializable("achievement_medal", mAchievementInfo);
		        bundle.putInt("uid",uid);
		        dialogAchievementMedal.setArguments(bundle);
		        dialogAchievementMedal.show(ft, "dialog_medal");
			}
		}
	}
	
	
	/**
	 * Counts an achievement as done when its current progress equals its total. For example,
	 * entries at 5/5, 2/5 and 3/3 give a bar with max 3 and progress 2, and the text "2/3".
	 */
	public void initAchievementList(List<AchievementInfo> mAchievementList) {
		int totalCurrentProgress = 0;
		int totalTotalProgress = mAchievementList.size();
		for(int i=0;i<mAchievementList.size();i++){
			if(mAchievementList.get(i).totalProgress==mAchievementList.get(i).currentProgress){
				totalCurrentProgress++;
			}
		}
		mAchievementTotalBar.setMax(totalTotalProgress);
		mAchievementTotalBar.setProgress(totalCurrentProgress);
		mAchievementTotalBar.setVisibility(View.VISIBLE);
		mAchievementTotalTextView.setText(totalCurrentProgress+"/"+totalTotalProgress+" 已完成");
		mAchievementTotalTextView.setVisibility(View.VISIBLE);
	}
	
	
	View.OnClickListener onAchievementMedalClickListener = new View.OnClickListener() {

  		@Override
  		public void onClick(View v) {
  			AchievementInfo mAchievementInfo = (AchievementInfo) v.getTag();
  			if(mAchievementInfo!=null){
  				// The dialog is created once and reused; the isAdded check ignores taps while it
  				// is still added, so taps do not stack dialogs.
  				if(mDialogAchievementMedalFragment==null){
  				    mDialogAchievementMedalFragment = new DialogAchievementMedalFragment();
  				}
  				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
  				Bundle bundle = new Bundle();
		        bundle.putSerializable("achievement_medal", mAchievementInfo);
		        bundle.putInt("uid",uid);
		        if(!mDialogAchievementMedalFragment.isAdded()){
		            mDialogAchievementMedalFragment.setArguments(bundle);
		            mDialogAchievementMedalFragment.show(ft, "dialog_medal");
		        }
  			}
  		}
  	};

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.achievement);
    }
}
