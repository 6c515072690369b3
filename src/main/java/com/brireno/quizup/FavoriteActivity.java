/*
 * Shows the current user's favourites in a two-page ViewPager: questions on page 0 and magazines
 * on page 1. Two title views act as tabs. A click moves the pager, and onPageSelected switches
 * which title is highlighted, using setNormal(false) for the selected title and setNormal(true)
 * for the other.
 */
package com.brireno.quizup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brireno.net.Response;
import com.brireno.quizup.adapter.ProfileCenterFragmentAdapter;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.ProfileMagazineFragment;
import com.brireno.quizup.fragment.ProfileQuestionFragment;
import com.brireno.quizup.ui.ProfileFragmentTitleTextView;

import java.util.ArrayList;

public class FavoriteActivity extends QuizUpBaseActivity<Void>  {

	private ArrayList<Fragment> fragmentsList;

    ViewPager mViewPager;
	
	ProfileQuestionFragment mProfileQuestionFragment;
	
	ProfileMagazineFragment mProfileMagazineFragment; 
	
	ProfileFragmentTitleTextView mFriendsTitleView;
	ProfileFragmentTitleTextView mMagazineTitleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_activity);
		setTitle(R.string.profile_fragment_my_favorite);
		
		mFriendsTitleView = (ProfileFragmentTitleTextView) findViewById(R.id.home_friends);
		mMagazineTitleView = (ProfileFragmentTitleTextView) findViewById(R.id.home_magazine);
		mFriendsTitleView.setOnClickListener(new MyOnClickListener(0));
		mMagazineTitleView.setOnClickListener(new MyOnClickListener(1));
		mFriendsTitleView.setText(getResources().getString(R.string.favorite_fragment_friends_title));
		mMagazineTitleView.setText(getResources().getString(R.string.favorite_fragment_magazine_title));
		// Only the first title is marked at startup, matching setCurrentItem(0) below.
		mFriendsTitleView.setNormal(false);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        
        
        // The signed-in user's info must be available here, since its uid and uidStr are read
        // directly to scope both fragments to favourites.
        UserInfo mineUserInfo = BasicDataManager.getMineUserInfo(this);
        mProfileMagazineFragment = new ProfileMagazineFragment(false);
        mProfileMagazineFragment.setFavortite(true);
        mProfileMagazineFragment.setUserInfo(mineUserInfo.uid, mineUserInfo.uidStr);
        mProfileQuestionFragment = new ProfileQuestionFragment(false);
        mProfileQuestionFragment.setFavorite(true);
        mProfileQuestionFragment.setUserInfo(mineUserInfo.uid, mineUserInfo.uidStr);
        // The order of this list fixes the page indexes: questions at 0 and magazines at 1,
        // matching the cases in both listeners.
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(mProfileQuestionFragment);
        fragmentsList.add(mProfileMagazineFragment);
        
        mViewPager.setAdapter(new ProfileCenterFragmentAdapter(getSupportFragmentManager(),fragmentsList));
        
        mViewPager.setCurrentItem(0);
        // A limit of 3 exceeds the two pages, so neither fragment is destroyed while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mFriendsTitleView.setNormal(false);
				mMagazineTitleView.setNormal(true);
				break;
			case 1:
				mFriendsTitleView.setNormal(true);
				mMagazineTitleView.setNormal(false);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * The index is fixed when the listener is built. The empty switch cases do nothing, and the
	 * highlight changes through onPageSelected only when the current page actually changes.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
			switch (index) {
			case 0:
				break;
			case 1:
				break;
			}

		}
	}
	@Override
	public void onResponseSucceed(Response<Void> result) {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
