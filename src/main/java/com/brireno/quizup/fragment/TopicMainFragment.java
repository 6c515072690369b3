/*
 * Hosts a five-page ViewPager, with an all-topics page and four picked topic lists, and keeps it
 * in step with a RadioGroup of five buttons. selectTap holds the chosen page index. It is read
 * from the arguments in onCreate, used as the first page in onCreateView, re-applied as a checked
 * button in onResume, and saved again from the checked button in onStop. Checking a button moves
 * the pager to that button's child index. Selecting a page checks the button at the same index and
 * sets the title. Button order in the RadioGroup must therefore match page order.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.quizup.R;
import com.brireno.quizup.data.HomeData;
import com.brireno.quizup.data.TopicCategory;

public class TopicMainFragment extends QuizUpBaseFragment<TopicCategory[]> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	 
	/**
	 * These values are page indices and also child indices in the RadioGroup.
	 */
	public static final int SELECT_TAP_ALL = 0;//全部topic
    public static final int SELECT_TAP_HOT = 1;//hot
    public static final int SELECT_TAP_STAFF = 2;//员工精选
    public static final int SELECT_TAP_UPDATE = 3;//最近更新
    public static final int SELECT_TAP_SOUND = 4;//音效
  
	/**
	 * Index of the page to show, from 0 to 4, kept across stop and resume of this instance.
	 */
	public int selectTap = 0;
	/**
	 * Number of pages the pager adapter reports.
	 */
	public static final int PAGE_SIZE = 5;
	HomeData mHomeData;
	
	private View mRootView;
	private RadioButton mAllTopicButton;
	private RadioButton mHotTopicButton;
	private RadioButton mStaffTopicButton;
	private RadioButton mUpdateTopicButton;
	private RadioButton mSoundTopicButton;
	private RadioGroup mRadioButtonGroup;
	private ViewPager mViewPager;
	private HotTopicPagerAdapter mPagerAdapter;
	private final Logger LOG = Logger.getLogger(TopicMainFragment.class);
	
	@Override
	public void onResponseSucceed(Response<TopicCategory[]> result) {
		if (!isVisible()){
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LOG.d("onResume");
		// Checking a button fires onCheckedChanged, which moves the pager to the matching page.
		if (selectTap == SELECT_TAP_ALL)
			mAllTopicButton.setChecked(true);
		else if (selectTap == SELECT_TAP_HOT)
			mHotTopicButton.setChecked(true);
		else if (selectTap == SELECT_TAP_STAFF)
			mStaffTopicButton.setChecked(true);
		else if (selectTap == SELECT_TAP_UPDATE)
			mUpdateTopicButton.setChecked(true);
		else if (selectTap == SELECT_TAP_SOUND)
			mSoundTopicButton.setChecked(true);
	}

	@Override
	public void onDisplay() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.d("onCreate");
		// Bundle.getInt returns 0 when the key is absent, so a missing "selectTap" also selects
		// the all-topics page.
		if(getArguments() != null)
			this.selectTap = getArguments().getInt("selectTap");
		else
			this.selectTap = 0;//默認是全部topic的页码
		LOG.d("selectTap:" + this.selectTap);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG.d("onCreateView");
		mRootView = inflater.inflate(R.layout.topic_main, null);
		
		mRadioButtonGroup = (RadioGroup) mRootView.findViewById(R.id.topic_main_radiogroup);
		mAllTopicButton = (RadioButton) mRootView.findViewById(R.id.topic_main_rb_all);		
		mHotTopicButton = (RadioButton) mRootView.findViewById(R.id.topic_main_rb_hot);
		mStaffTopicButton = (RadioButton) mRootView.findViewById(R.id.topic_main_rb_staff);
		mUpdateTopicButton = (RadioButton) mRootView.findViewById(R.id.topic_main_rb_update);
		mSoundTopicButton = (RadioButton) mRootView.findViewById(R.id.topic_main_rb_sound);
		
		mViewPager = (ViewPager) mRootView.findViewById(R.id.topic_main_viewpager);
		// The RadioGroup listener is set before any button is checked, so the check in onResume
		// reaches the pager.
		mRadioButtonGroup.setOnCheckedChangeListener(this);
		
		// The child fragment manager is used because the pages are fragments nested inside this
		// one.
		mPagerAdapter = new HotTopicPagerAdapter(getChildFragmentManager(), PAGE_SIZE);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyFragmentPageChange());
		// Opens on the page from the arguments, or on the page saved in onStop if the view is
		// rebuilt.
		mViewPager.setCurrentItem(selectTap);
		
		return mRootView;

	}
	
	class MyFragmentPageChange implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			LOG.d("PageChange onPageSelected:" + position);
			// Guards against a page index past the last button; each child is cast to RadioButton,
			// so the group must hold only radio buttons.
			if(mRadioButtonGroup.getChildCount() > position)
				((RadioButton)mRadioButtonGroup.getChildAt(position)).setChecked(true);
        	// Positions outside 0–4 leave the title unchanged.
        	if (position == 0) {
            	setTitle(getString(R.string.all_topic));
        	} else if (position == 1) {
            	setTitle(getString(R.string.home_pick_hot_category));
        	} else if (position == 2) {
            	setTitle(getString(R.string.home_pick_staff_category));
        	} else if (position == 3) {
            	setTitle(getString(R.string.home_pick_update_category));
        	} else if (position == 4) {
            	setTitle(getString(R.string.home_pick_sound_category));
        	}
		}
	}
	
	
	/**
	 * Serves a fixed number of pages: page 0 is the category list and the rest are topic lists.
	 */
	class HotTopicPagerAdapter extends FragmentPagerAdapter{
		private int count;
		public HotTopicPagerAdapter(FragmentManager fm, int count) {
			super(fm);
			this.count = count;
		}

		@Override
		public Fragment getItem(int position) {
			LOG.d("PagerAdapter getItem:"+ position);
            // FragmentPagerAdapter calls this only when the child manager holds no fragment for
            // the position yet. Pages 1–4 list the matching topics of mHomeData, or nothing while
            // it is not set.
            if (position == 0){
                return TopicCategoryFragment.newInstance();
            }
            HomeData data = mHomeData;
            // Example: position 3 yields updatedTopicArray; position 4, or any position other than
            // 1 to 3, yields voiceTopicArray.
            return HotTopicFragment.newInstance(position, data == null ? null : position == 1 ? data.popularTopicArray
                    : position == 2 ? data.staffPicksTopicArray : position == 3 ? data.updatedTopicArray : data.voiceTopicArray);
		}

		@Override
		public int getCount() {
			return this.count;
		}
	}

	@Override
	public void onSlidingMenuScrollCompleted() {
		super.onSlidingMenuScrollCompleted();
	}
	@Override
	public String getTitle(Context ctx) {
		return ctx.getString(R.string.topic);
	}
	@Override
	public void onClick(View v) {
		 
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays 0 when no child has checkedId, for example the -1 passed after clearCheck, which
		// sends the pager to the first page.
		int position = 0;
		for(int i = 0; i < group.getChildCount(); i++){
			if(group.getChildAt(i) != null && group.getChildAt(i).getId() == checkedId){
				position = i;
				break;
			}
		}
		LOG.d("RadioGroup onCheckedChanged:"+ position);
		mViewPager.setCurrentItem(position);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// If no button is checked, selectTap keeps its previous value.
		if(mAllTopicButton.isChecked()){
			selectTap = 0;
		} else if(mHotTopicButton.isChecked()){
			selectTap = 1;
		} else if(mStaffTopicButton.isChecked()){
			selectTap = 2;
		} else if(mUpdateTopicButton.isChecked()){
			selectTap = 3;
		} else if(mSoundTopicButton.isChecked()){
			selectTap = 4;
		} 
	}
}
