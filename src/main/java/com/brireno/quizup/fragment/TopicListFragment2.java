/*
 * Shows one group's full topic list in a dropdown-animated list. newInstance stores the group
 * index under "selectTap" and the topics under "mTopicList", and onCreate reads both back.
 * onCreateView then tints the list by index and hands the topics to a TopicListAdapter wrapped in
 * DropdownAnimationListAdapter.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.Topic;

public class TopicListFragment2 extends BaseRequestFragment<Topic[]> {

	private static Logger logger = Logger.getLogger(TopicListFragment2.class);

	ListView listView;
	TopicListAdapter topicAdapter;
	DropdownAnimationListAdapter dropdownAdapter;
	private Topic[] topics;
	/**
	 * Overwritten in onCreate with the argument value, or with 0 when there are no arguments.
	 */
	public int selectedTab=1;

	// Create new instance with the selected tab and its topics
	public static TopicListFragment2 newInstance(int topicGroupIndex,Topic[] topics) {
		TopicListFragment2 fragment = new TopicListFragment2();
		Bundle args = new Bundle();
		args.putInt("selectTap", topicGroupIndex);
		args.putSerializable("mTopicList", topics);
		
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final String getTitle(Context context) {
		return getString(R.string.title_slide_menu_popularity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle = false;
		// Without arguments, or without the key (getInt then returns 0), the index is 0 and the
		// background is left unchanged.
		selectedTab= getArguments() != null ? getArguments().getInt("selectTap") : 0;
		Topic[] mTopicList = null;
		// A failed lookup or cast is swallowed, leaving topics null so the list starts empty.
		try {
			mTopicList = (Topic[]) (getArguments() != null ? getArguments()
					.getSerializable("mTopicList") : null);
		} catch (Exception e) {
		}
		topics = mTopicList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The inflated layout is itself the ListView. Passing false takes layout parameters from
		// container but leaves attaching to the fragment manager.
		View rootView = listView = (ListView) inflater.inflate(
				R.layout.fragment_topic_list, container, false);

		// Only indexes 1 to 3 pick a colour; any other value keeps the background from the layout.
		if (selectedTab == 1) {
			rootView.setBackgroundColor(getResources().getColor(R.color.bg_popular_content));
		} else if (selectedTab == 2) {
			rootView.setBackgroundColor(getResources().getColor(R.color.bg_staffpicks_content));
		} else if (selectedTab == 3) {
			rootView.setBackgroundColor(getResources().getColor(R.color.bg_updated_content));
		}
		
		topicAdapter = new TopicListAdapter(getActivity(), null);
		dropdownAdapter = new DropdownAnimationListAdapter(topicAdapter,R.id.item_list,R.id.items);
		listView.setAdapter(dropdownAdapter);
		// Topics are set once here, so a null array leaves the adapter with no data.
		if(topics != null){
			topicAdapter.setData(topics);
		}else{
			logger.debug("mTopicList == null");
		}
		return rootView;
	}
	
	public void onResume() {
		super.onResume();
		logger.debug("onResume");
		if(topics == null){
			logger.debug("mTopicList == null");
		}
	}

	@Override
	public void onResponseSucceed(Object result) {}

}
