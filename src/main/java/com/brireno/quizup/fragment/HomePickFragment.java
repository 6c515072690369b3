/*
 * Shows a home-screen topic list with four tab buttons (popular, staff picks, just updated,
 * sound), listing at most three topics per category. On attach, an AsyncTask trims each category
 * of mHomeData into mHomeDataCapture off the UI thread, then replays the last selected tab through
 * setData. Tab clicks go from onClick to onCheckedChanged, which restyles the buttons, loads the
 * matching trimmed array into the adapter, shows or hides the view-all button and records
 * lastPosition. A handler message then collapses the last expanded row. The view-all button opens
 * TopicMainFragment with a tab number one above lastPosition and the untrimmed mHomeData.
 */
package com.brireno.quizup.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.MainActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.DropdownAnimationListAdapter;
import com.brireno.quizup.adapter.QuizUpBaseListAdapter;
import com.brireno.quizup.adapter.TopicListAdapter;
import com.brireno.quizup.data.HomeData;
import com.brireno.quizup.data.Topic;
import com.brireno.ui.views.ListLayout;

import java.util.Arrays;

public class HomePickFragment extends QuizUpBaseFragment<Void> implements View.OnClickListener{
	
	private Logger LOG = Logger.getLogger(HomePickFragment.class);
	LinearLayout mRadioGroup;
	Button mRadioBtnLeft ,mRadioBtnMid ,mRadioBtnRight , mRadioBtnSound;//选款
	ListLayout mListLayout;
	/**
	 * Holds the topic rows; it is wrapped by animAdapter, which expands and collapses each row
	 * between its visible and collapsable regions.
	 */
	QuizUpBaseListAdapter<Topic , ?> mAdapter;
	DropdownAnimationListAdapter animAdapter;
	Button mViewAllBtn;
	/**
	 * Full category arrays, public so they can be assigned from outside; readHomeData reads them
	 * and the view-all visibility check compares against their full lengths.
	 */
	public HomeData mHomeData;
	/**
	 * Trimmed view of mHomeData; none of its arrays is longer than mMaxVisibleCount.
	 */
	public HomeData mHomeDataCapture;
	private final int mMaxVisibleCount = 3;
	/**
	 * Selected tab index: 0 left, 1 mid, 2 right, 3 sound; read by setData to restore the tab and
	 * by onClick to choose the view-all tab.
	 */
	private int lastPosition = 0;
	
	/**
	 * Rebuilds mHomeDataCapture from scratch on each call; a null category stays null, and a null
	 * mHomeData leaves every capture array null. Called on the AsyncTask's background thread.
	 */
	public void readHomeData()
	{
		mHomeDataCapture = new HomeData();//每类最多截取mMaxVisibleCount个话题
		if(mHomeData != null)
		{
			//热门话题（Popular）
			if(mHomeData.popularTopicArray != null)
			{
				// With 5 popular topics, the capture gets a new array of the first 3; with exactly
				// 3 a copy of all 3 is still made.
				if(mHomeData.popularTopicArray.length >= mMaxVisibleCount)
				{
					mHomeDataCapture.popularTopicArray = Arrays.copyOf(mHomeData.popularTopicArray, mMaxVisibleCount);
				}
				else
				{
					// Fewer than 3 topics (say 2) means the capture shares the same array
					// reference, with no copy.
					mHomeDataCapture.popularTopicArray = mHomeData.popularTopicArray;
				}
			}
			
			//编辑精选（Staff's Picks）
			if(mHomeData.staffPicksTopicArray != null)
			{
				if(mHomeData.staffPicksTopicArray.length >= mMaxVisibleCount)
				{
					mHomeDataCapture.staffPicksTopicArray = Arrays.copyOf(mHomeData.staffPicksTopicArray, mMaxVisibleCount);
				}
				else
				{
					mHomeDataCapture.staffPicksTopicArray = mHomeData.staffPicksTopicArray;
				}
			}
			
			//updatedTopicArray（Just Updatde）
			if(mHomeData.updatedTopicArray != null)
			{
				if(mHomeData.updatedTopicArray.length >= mMaxVisibleCount)
				{
					mHomeDataCapture.updatedTopicArray = Arrays.copyOf(mHomeData.updatedTopicArray, mMaxVisibleCount);
				}
				else
				{
					mHomeDataCapture.updatedTopicArray = mHomeData.updatedTopicArray;
				}
			}
			
			//voiceTopicArray(Sound)
			if(mHomeData.voiceTopicArray != null)
			{
				if(mHomeData.voiceTopicArray.length >= mMaxVisibleCount)
				{
					mHomeDataCapture.voiceTopicArray = Arrays.copyOf(mHomeData.voiceTopicArray, mMaxVisibleCount);
				}
				else
				{
					mHomeDataCapture.voiceTopicArray = mHomeData.voiceTopicArray;
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mAutoSetTitle = false;
		LOG.d("onCreateView");
		// Inflated without a parent, so the layout's root layout parameters are not applied
		// against the container.
		View root = inflater.inflate(R.layout.home_pick, null);
		mRadioGroup = (LinearLayout) root.findViewById(R.id.home_pick_radiogroup);
		mRadioBtnLeft = (Button) root.findViewById(R.id.home_pick_rb_left);
		mRadioBtnMid = (Button) root.findViewById(R.id.home_pick_rb_mid);
		mRadioBtnRight = (Button) root.findViewById(R.id.home_pick_rb_right);
		mRadioBtnSound = (Button) root.findViewById(R.id.home_pick_rb_sound);
		mRadioBtnLeft.setOnClickListener(this);
		mRadioBtnMid.setOnClickListener(this);
		mRadioBtnRight.setOnClickListener(this);
		mRadioBtnSound.setOnClickListener(this);
		mListLayout = (ListLayout) root.findViewById(R.id.home_pick_listlayout_ll_topics);
		mViewAllBtn = (Button) root.findViewById(R.id.home_pick_btn_view_all);
		mViewAllBtn.setOnClickListener(this);
		// Starts with no data; rows are supplied later by onCheckedChanged through setData.
		mAdapter = new TopicListAdapter(getActivity(), null);
		animAdapter = new DropdownAnimationListAdapter(mAdapter, R.id.topic_item_visible_region, R.id.topic_item_collapsable_region);
		mListLayout.setAdapter(animAdapter);
		return root;
	}
	
	/**
	 * Replays the click for the remembered tab so buttons, list and view-all state match the last
	 * choice; a lastPosition outside 0..3 does nothing.
	 */
	private void setData(){
		  if(lastPosition==0){
			  onCheckedChanged(mRadioBtnLeft);
		  }else if(lastPosition==1){
			  onCheckedChanged(mRadioBtnMid);
		  }else if(lastPosition==2){
			  onCheckedChanged(mRadioBtnRight);
		  }else if(lastPosition==3){
			  onCheckedChanged(mRadioBtnSound);
		  }
	}
	@Override
	public void onResume() {
		super.onResume();
		// Only re-applies when data is already loaded; on the first load, the AsyncTask's
		// onPostExecute does this instead.
		if(mHomeData != null && mHomeDataCapture != null)
		{
			LOG.d("set data from cache");
			setData();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//避免重复读取缓存数据
		if(mHomeData == null || mHomeDataCapture == null)
		{
			initDataTask();
		}
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; message 1 schedules a
	 * collapse of the last opened row 50 ms later, and any other message code is ignored.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(animAdapter != null){
							animAdapter.collapseLastOpen();
						}
					}
				}, 50);
			}
		};
	};
	
	public void refreshData()
	{
		
	}
	
	private void initDataTask()
	{
		// doInBackground runs readHomeData off the UI thread; onPostExecute then runs setData on
		// the UI thread, so the list is filled only after the capture exists.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				LOG.d("initDataTask readData");
				readHomeData();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				setData();
			}
			
		}.execute();
	}
	@Override
	public void onResponseSucceed(Response<Void> result) {	}
	
	@Override
	public String getTitle(Context ctx) {
		return null;
	}
	
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}
	@Override
	public void setTitle(int titleResId) {
		super.setTitle(titleResId);
	}
	

	public void onCheckedChanged(View v) {
		// Skips all UI and data work once the fragment is detached, since getResources and the
		// views depend on the fragment still being attached.
		if(!isDetached())//防止在未appach时还在执行uiOnClick事件
		{
			// All four branches follow the same steps: highlight this button and reset the others,
			// load the matching capture array, set view-all visibility, record the index and
			// collapse open rows.
			if(v.getId() == mRadioBtnLeft.getId())//点击了第一个按钮
			{
				//界面相关
				mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_press);
				mRadioBtnMid.setBackgroundResource(R.drawable.bg_btn_filter_mid_normal);
				mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_mid_normal);
				mRadioBtnSound.setBackgroundResource(R.drawable.bg_btn_filter_right_normal);
				mRadioBtnLeft.setTextColor(getResources().getColor(
						R.color.home_pick_text_press));
				mRadioBtnMid.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnRight.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnSound.setTextColor(getResources().getColor(
						R.color.text_white));//重置其他textview的颜色
				//数据刷新
				if(mHomeDataCapture != null && mHomeDataCapture.popularTopicArray != null)
				{
					mAdapter.setData(mHomeDataCapture.popularTopicArray);
				}
				// The full length decides visibility: 3 popular topics hides view-all because all
				// are already listed, while 4 shows it; a null mHomeData or array also shows it.
				if(mHomeData != null && mHomeData.popularTopicArray != null
						&& mHomeData.popularTopicArray.length <= mMaxVisibleCount)
				{
					mViewAllBtn.setVisibility(View.INVISIBLE);
				}
				else
				{
					mViewAllBtn.setVisibility(View.VISIBLE);
				}
				// Stored so setData in onResume or after loading can restore this tab.
				lastPosition = 0;
				// Newly loaded rows should not stay expanded; the collapse is deferred through the
				// handler.
				mHandler.sendEmptyMessage(1);
			}
			else if(v.getId() == mRadioBtnMid.getId())
			{
				//界面相关
				mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_normal);
				mRadioBtnMid.setBackgroundResource(R.drawable.bg_btn_filter_mid_press);
				mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_mid_normal);
				mRadioBtnSound.setBackgroundResource(R.drawable.bg_btn_filter_right_normal);
				mRadioBtnLeft.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnMid.setTextColor(getResources().getColor(
						R.color.home_pick_text_press));
				mRadioBtnRight.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnSound.setTextColor(getResources().getColor(
						R.color.text_white));//重置其他textview的颜色
				//数据刷新
				if(mHomeDataCapture != null && mHomeDataCapture.staffPicksTopicArray != null)
				{
					mAdapter.setData(mHomeDataCapture.staffPicksTopicArray);
				}
				// Same rule as the popular tab, applied to the staff-picks array: hidden only when
				// it has 3 or fewer topics.
				if(mHomeData != null && mHomeData.staffPicksTopicArray != null
						&& mHomeData.staffPicksTopicArray.length <= mMaxVisibleCount)
				{
					mViewAllBtn.setVisibility(View.INVISIBLE);
				}
				else
				{
					mViewAllBtn.setVisibility(View.VISIBLE);
				}
				lastPosition = 1;
				mHandler.sendEmptyMessage(1);
			}
			else if(v.getId() == mRadioBtnRight.getId())
			{
				LOG.d("mRadioBtnRight ");
				//界面相关
				mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_normal);
				mRadioBtnMid.setBackgroundResource(R.drawable.bg_btn_filter_mid_normal);
				mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_mid_press);
				mRadioBtnSound.setBackgroundResource(R.drawable.bg_btn_filter_right_normal);
				mRadioBtnLeft.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnMid.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnSound.setTextColor(getResources().getColor(
						R.color.text_white));//重置其他textview的颜色
				mRadioBtnRight.setTextColor(getResources().getColor(
						R.color.home_pick_text_press));
				//数据刷新
				if(mHomeDataCapture != null && mHomeDataCapture.updatedTopicArray != null)
				{
					mAdapter.setData(mHomeDataCapture.updatedTopicArray);
				}
				// Same visibility rule on the updated array.
				if(mHomeData != null && mHomeData.updatedTopicArray != null
						&& mHomeData.updatedTopicArray.length <= mMaxVisibleCount)
				{
					mViewAllBtn.setVisibility(View.INVISIBLE);
				}
				else
				{
					mViewAllBtn.setVisibility(View.VISIBLE);
				}
				lastPosition = 2;
				mHandler.sendEmptyMessage(1);
			}
			else if(v.getId() == mRadioBtnSound.getId())
			{
				//界面相关
				mRadioBtnLeft.setBackgroundResource(R.drawable.bg_btn_filter_left_normal);
				mRadioBtnMid.setBackgroundResource(R.drawable.bg_btn_filter_mid_normal);
				mRadioBtnRight.setBackgroundResource(R.drawable.bg_btn_filter_mid_normal);
				mRadioBtnSound.setBackgroundResource(R.drawable.bg_btn_filter_right_press);
				mRadioBtnLeft.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnMid.setTextColor(getResources().getColor(
						R.color.text_white));
				mRadioBtnRight.setTextColor(getResources().getColor(
						R.color.text_white));//重置其他textview的颜色
				mRadioBtnSound.setTextColor(getResources().getColor(
						R.color.home_pick_text_press));
				//数据刷新
				if(mHomeDataCapture != null && mHomeDataCapture.voiceTopicArray != null)
				{
					mAdapter.setData(mHomeDataCapture.voiceTopicArray);
				}
				// Same visibility rule on the voice array.
				if(mHomeData != null && mHomeData.voiceTopicArray != null
						&& mHomeData.voiceTopicArray.length <= mMaxVisibleCount)
				{
					mViewAllBtn.setVisibility(View.INVISIBLE);
				}
				else
				{
					mViewAllBtn.setVisibility(View.VISIBLE);
				}
				lastPosition = 3;
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Maps lastPosition 0..3 to selectTap 1..4; for example, the sound tab (3) passes 4.
		if(v.getId() == R.id.home_pick_btn_view_all){
			Bundle bundle = new Bundle();
			if(lastPosition==0){
				bundle.putInt("selectTap", 1);
			}else if(lastPosition==1){
				bundle.putInt("selectTap", 2);
			}else if(lastPosition==2){
				bundle.putInt("selectTap", 3);
			}else if(lastPosition==3){
				bundle.putInt("selectTap", 4);
			}
			// The target fragment receives the untrimmed mHomeData rather than the three-item
			// capture, so it can list every topic.
			TopicMainFragment topicMainFragment =  MainActivity.getOrCreateFrament(getActivity(), TopicMainFragment.class);
			topicMainFragment.setArguments(bundle);
			topicMainFragment.mHomeData = mHomeData;
			MainActivity.setContentFragment(getActivity() ,topicMainFragment );
			
		}else if(v.getId() == R.id.home_pick_rb_left
				||v.getId() == R.id.home_pick_rb_mid
				||v.getId() == R.id.home_pick_rb_right
				||v.getId() == R.id.home_pick_rb_sound){
			// Tab buttons all route to onCheckedChanged, which tells them apart by id.
			onCheckedChanged(v);
		}
	}

}
