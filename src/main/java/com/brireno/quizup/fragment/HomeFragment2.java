/*
 * Hosts a five-tab home screen in which a RadioGroup and a ViewPager keep each other in step.
 * onCreate reads the starting tab, and onCreateView connects the group to the pager through
 * onCheckedChanged and connects the pager back to the group through TabPageChangeListener. onStop
 * saves the checked tab in selectedTab and onResume checks it again. HomePagerAdapter reads
 * homeData to fill pages 1 to 4.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.data.HomeData;
import com.brireno.quizup.data.TopicCategory;

/**
 * 包含五个Tab项的Fragment
 *
 */
public class HomeFragment2 extends BaseRequestFragment<TopicCategory[]> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View rootView;

	RadioGroup tabGroup;
	private RadioButton tabButton0;
	private RadioButton tabButton1;// 热门
	private RadioButton tabButton2;// 编辑推荐
	private RadioButton tabButton3;// 最近更新
	private RadioButton tabButton4;// 语音

	private ViewPager pager;
	private HomePagerAdapter pagerAdapter;
	/**
	 * Holds a tab index from 0 to 4. Any other value leaves every button unchecked on resume.
	 */
	public int selectedTab = 0;

	/**
	 * Read by HomePagerAdapter when it builds a page. If it is null, every list page gets a null
	 * array.
	 */
	HomeData homeData;

	@Override
	final public void onSetup() {
		super.onSetup();
	}

	@Override
	public void onResume() {
		super.onResume();
		logger.debug("onResume");
		// Needs the buttons from onCreateView. Checking a button fires onCheckedChanged, which
		// moves the pager to the same index.
		if (selectedTab == 0) {
			tabButton0.setChecked(true);
		} else if (selectedTab == 1) {
			tabButton1.setChecked(true);
		} else if (selectedTab == 2) {
			tabButton2.setChecked(true);
		} else if (selectedTab == 3) {
			tabButton3.setChecked(true);
		} else if (selectedTab == 4) {
			tabButton4.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index is the button's child position, so the order of buttons in the layout must
		// match the page order. An id that matches no child, such as the -1 sent when the
		// selection is cleared, falls back to page 0.
		int index = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) != null && group.getChildAt(i).getId() == checkedId) {
				index = i;
				break;
			}
		}
		logger.debug("RadioGroup onCheckedChanged:" + index);
		// This fires onPageSelected, which checks the same button again. Re-checking a button that
		// is already checked causes no new change, so the two listeners stop there.
		pager.setCurrentItem(index);
	}

	@Override
	public void onStop() {
		super.onStop();
		// If no button is checked, the previously saved index stays.
		if (tabButton0.isChecked()) {
			selectedTab = 0;
		} else if (tabButton1.isChecked()) {
			selectedTab = 1;
		} else if (tabButton2.isChecked()) {
			selectedTab = 2;
		} else if (tabButton3.isChecked()) {
			selectedTab = 3;
		} else if (tabButton4.isChecked()) {
			selectedTab = 4;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.debug("onCreate");
		// Bundle.getInt returns 0 for a missing key, so an absent "selectTap" also opens tab 0.
		selectedTab = getArguments() != null ? getArguments().getInt("selectTap") : 0;
		logger.debug("selectTap:" + selectedTab);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.debug("onCreateView");
		rootView = inflater.inflate(R.layout.home_tab_host2, null);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.hometab);
		tabButton0 = (RadioButton) rootView.findViewById(R.id.homesearchtab);
		tabButton1 = (RadioButton) rootView.findViewById(R.id.homepopulartab);
		tabButton2 = (RadioButton) rootView.findViewById(R.id.homeeditorchoicetab);
		tabButton3 = (RadioButton) rootView.findViewById(R.id.homedayupdatetab);
		tabButton4 = (RadioButton) rootView.findViewById(R.id.homevoicetab);
		pager = (ViewPager) rootView.findViewById(R.id.hometabpager);

		tabGroup.setOnCheckedChangeListener(this);

		// The child fragment manager makes the page fragments belong to this fragment instead of
		// the activity.
		pagerAdapter = new HomePagerAdapter(this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new TabPageChangeListener(this));

		// Only the page is restored here. The matching button is checked later in onResume.
		pager.setCurrentItem(selectedTab);

		return rootView;
	}

	@Override
	public void onResponseSucceed(Object data) {
		isVisible();
	}

	@Override
	public final void applyActivityState() {
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.title_topics);
	}

	/**
	 * Shared with HomePagerAdapter and TabPageChangeListener through the package-private field.
	 */
	final Logger logger = Logger.getLogger(HomeFragment2.class);
}
