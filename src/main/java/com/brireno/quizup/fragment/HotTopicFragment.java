/*
 * Shows a list of topics passed in through its arguments, with the list background tinted by
 * category tab. newInstance stores the tab number and the topic array in the argument bundle, and
 * onCreate reads them back. onCreateView then wraps a topic adapter in the dropdown animation
 * adapter and fills it once.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.Topic;

public class HotTopicFragment extends QuizUpBaseFragment<Topic[]>{

	private static Logger  LOG = Logger.getLogger(HotTopicFragment.class);
	ListView mTopicListView;
	TopicListAdapter mTopicListAdapter;
	DropdownAnimationListAdapter slideAdapter;
	@Override
	public void onResponseSucceed(Response<Topic[]> result) {
		
	}
	/**
	 * Tab number: 1 hot, 2 staff picks and 3 just updated each pick a background color, and any
	 * other value, such as 4, keeps the layout's own background. onCreate overwrites it with the
	 * argument, or with 0 when there are no arguments.
	 */
	public int selectTap = 1;
	public static HotTopicFragment newInstance(int tap, Topic[] mTopicList) {
		HotTopicFragment f = new HotTopicFragment();
		Bundle args = new Bundle();
		args.putInt("selectTap", tap);
		args.putSerializable("mTopicList", mTopicList);
		f.setArguments(args);
		 
		return f;
	}
	
	private Topic[] mTopicList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAutoSetTitle = false;
		
		selectTap = getArguments() != null ? getArguments().getInt("selectTap") : 0;
		
		try{
			// A missing value leaves mTopicList null. A value that is not a Topic array fails the
			// cast, the exception is caught and ignored, and the list stays empty.
			mTopicList = (Topic[]) (getArguments() != null ? getArguments().getSerializable("mTopicList") : null);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mTopicListView = (ListView) inflater.inflate(R.layout.hot_topic_list, container , false);
		//设置颜色
		if(selectTap==1){
			mTopicListView.setBackgroundColor(getResources().getColor(R.color.topic_category_hot_topic));
		}else if(selectTap==2){
			mTopicListView.setBackgroundColor(getResources().getColor(R.color.topic_category_staff_topic));
		}else if(selectTap==3){
			mTopicListView.setBackgroundColor(getResources().getColor(R.color.topic_category_update_topic));
		}
		
		mTopicListAdapter = new TopicListAdapter(getActivity(), null);
		// The two ids name the always-shown region and the collapsible region of each topic row,
		// which the wrapper animates.
		slideAdapter = new DropdownAnimationListAdapter(mTopicListAdapter , R.id.topic_item_visible_region , R.id.topic_item_collapsable_region);
		mTopicListView.setAdapter(slideAdapter);
		// Without a topic list the adapter stays empty and only a debug line is logged.
		if(mTopicList != null)
		{
			mTopicListAdapter.setData(mTopicList);
		}
		else
		{
			LOG.d("mTopicList == null");
		}
		return mTopicListView;
	}
	@Override
	public void onResume() {
		super.onResume();
		LOG.d("onResume");
		if(mTopicList == null)
		{
			LOG.d("mTopicList == null");
		}
	}
	
	@Override
	public String getTitle(Context ctx) {
		return getString(R.string.topic);
	}
	
}
