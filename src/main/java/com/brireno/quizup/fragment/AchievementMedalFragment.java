/*
 * Shows a grid of achievement medals fetched from the server, with a bar counting how many are
 * complete. onCreateView builds the grid and adapter and sends the list request. onResponseSucceed
 * fills the adapter, counts the finished medals, and then opens a medal dialog when the launching
 * intent named a medal in its "mid" extra. The static uid is shared by every instance and has to
 * be set with setUid before the view is created to affect that request.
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
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.AchievementInfo;
import com.brireno.quizup.ui.HeaderGridView;

import java.util.Arrays;
import java.util.List;

public class AchievementMedalFragment extends BaseRequestFragment<AchievementInfo[]> {

	/**
	 * Shared by all instances and read both when the request is built and when the dialog
	 * arguments are filled; 0 leaves the uid parameter out of the request.
	 */
	static int uid = 0;	

    @Override
	public final String getTitle(Context context) {
		return context.getString(R.string.title_achievement_medal);
	}
    
    private ProgressBar progressBar;
    private TextView progressText;
    
    private HeaderGridView medalGrid;
    
    private AchievementMedalListAdapter adapter;
    
    /**
     * Medal id taken from the launching intent; 0, the default when the extra is absent, turns off
     * the automatic dialog.
     */
    private int mid = 0;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mid = getActivity().getIntent().getIntExtra("mid", 0);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_achievement_medal, null);
        
        progressBar = (ProgressBar)view.findViewById(R.id.progressbar_achievement_medal);
        progressText = (TextView)view.findViewById(R.id.progress_text);
        
        // Hidden until a non-empty response arrives, so an empty or failed load never shows a 0/0
        // bar.
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        
        medalGrid = (HeaderGridView)view.findViewById(R.id.gridview_achievement_medal);
        
        
        adapter = new AchievementMedalListAdapter(getActivity());
        adapter.setOnCommentClickListener(commentClickListener);
        medalGrid.setAdapter(adapter);

        TokenRequest req = new TokenRequest(getActivity(),"/dada/achievement/medal/list");
        if(uid != 0){
        	req.addBizParam("uid", uid);
        }
        doRequest(req, AchievementInfo[].class);
        
        return view;
    }

    @Override
    public void onResponseSucceed(Object result) {
    	@SuppressWarnings("unchecked")
		Response<AchievementInfo[]> response = (Response<AchievementInfo[]>) result;
        // The isVisible check keeps the reply from touching views once the fragment is off screen;
        // a null or empty array leaves the grid and bar as they were.
        if (isVisible() && response.data != null  && response.data.length > 0) {
        	adapter.setData(response.data);

        	List<AchievementInfo> data = Arrays.asList(response.data);
        	int totalP = data.size();
        	int currentP = 0;
        	for(int i = 0;i<data.size();i++){
        		// A medal counts as done only when its current progress exactly equals its total.
        		// For 5 medals with 2 finished, max is 5, progress is 2, and the text starts with
        		// "2/5".
        		if(data.get(i).currentProgress == data.get(i).totalProgress){
        			currentP ++;
        		}
        	}
        	progressBar.setMax(totalP);
        	progressBar.setProgress(currentP);
        	progressBar.setVisibility(View.VISIBLE);
        	progressText.setText(currentP +"/"+ totalP + " 已完成");
        	progressText.setVisibility(View.VISIBLE);
        
        	showMedalDialog(Arrays.asList(response.data));
        }
    }
    
    AchievementDialog medalDialog;
    
    // Opens the dialog of the medal passed in the "mid" extra, if it is in the list
    private void showMedalDialog(List<AchievementInfo> data){
    	
    	if(mid>0){
    		AchievementInfo item = null;
    		for(int i = 0;i<data.size();i++){
        		if(data.get(i).medal != null && mid == data.get(i).medal.mid){
        			item = data.get(i);
        			break;
        		}
        	}
    		if(item != null){
    			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                
    			AchievementDialog medalDialog = new AchievementDialog();
    			Bundle b = new Bundle();
    			b.putSerializable("achievement_medal", item);
    			b.putInt("uid", uid);
    			medalDialog.setArguments(b);
    			medalDialog.show(ft, "dialog_medal");
    		}
    	}	
    }
    
   View.OnClickListener commentClickListener = new AchievementClickListener(this);
    
    /**
     * Static, so it changes the uid for every instance created or requested afterwards, not only
     * the current one.
     */
    public static void setUid(int user){
    	uid = user;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
}
