/*
 * Shows a two-page pager of recommended experts and magazines, then sends the user's picks back to
 * the server. onCreate builds the pager with its page-dot indicators and requests the
 * recommendation list. onResponseSucceed fills both fragments with the result. hideLoading
 * collects each fragment's selections and posts them as bracketed id lists.
 */
package com.brireno.quizup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brireno.net.Response;
import com.brireno.quizup.adapter.ProfileCenterFragmentAdapter;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.ExpertRecommentModel;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.RecommendUserAndMag;
import com.brireno.quizup.fragment.ExpertFragment;
import com.brireno.quizup.fragment.MagazineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument names the payload type passed when the list request is made in onCreate.
 */
public class RecommendActivity extends QuizUpBaseActivity<RecommendUserAndMag>{
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private Fragment userFragment;
	private Fragment magazineFragment;
	/**
	 * One dot per page, read from the children of indicatorLayout; the dot of the current page is
	 * kept disabled and all others enabled.
	 */
	ImageView[] indicators;
	int pageCount;
	int currentPage;
	private LinearLayout indicatorLayout;
	private View focusButton;
	
	// Moves the selected (disabled) state to the indicator of the given page
	static void setCurrentIndicator(RecommendActivity activity, int position) {
		// Positions outside 0..pageCount-1, or equal to the current page, are ignored. For
		// example, with currentPage 0 and position 1, dot 0 is re-enabled, dot 1 is disabled and
		// currentPage becomes 1.
		if (position >= 0 && position <= activity.pageCount - 1 && activity.currentPage != position) {
			activity.indicators[activity.currentPage].setEnabled(true);
			activity.indicators[position].setEnabled(false);
			activity.currentPage = position;
		}
	}
	
	/**
	 * Asks each fragment for its selected items and posts them as two id lists.
	 */
	public final void hideLoading() {
		List<MagazineInfo> magazineList = new ArrayList<MagazineInfo>();
		List<ExpertRecommentModel> fidList = new ArrayList<ExpertRecommentModel>();
		
		if (userFragment != null) {
			fidList = ((ExpertFragment) userFragment).onLoginSuccess();
		}
		// Builds "[id1,id2,...]" with commas only between items; an empty selection gives "[]"
		// once the closing bracket is added.
		String strFidArray = "[";
		for (int i = 0; i < fidList.size(); i++) {
			if(i != fidList.size() - 1) {
				strFidArray += fidList.get(i).user.uid + ",";
			} else {
				strFidArray += fidList.get(i).user.uid;
			}
		}
		
		if(magazineFragment != null ) {
			magazineList = ((MagazineFragment)magazineFragment).onLoginSuccess();
		}
		String strMidArray = "[";
		for(int i = 0; i< magazineList.size(); i++) {
			if(i!= magazineList.size() - 1) {
				strMidArray+=magazineList.get(i).mid+",";
			} else {
				strMidArray+=magazineList.get(i).mid;
			}
		}
	
		strFidArray += "]";
		strMidArray += "]";
		
		TokenRequest request = new TokenRequest(this, "/dada/recommend/user/focus");
		request.addBizParam("fidArray", strFidArray);
		request.addBizParam("midArray", strMidArray);
		// The callback receives the activity twice, once for each of its two roles.
		requestWithCallback(request, Void.class, new RecommendRequestCallback(this, this));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass back handling, so the selections are posted even as the screen
		// is being left.
		hideLoading();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		
		setTitle("关注感兴趣的");
		setHeaderBarLeftButtonImage(0);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		fragments = new ArrayList<Fragment>() ;
		userFragment = new ExpertFragment();
		magazineFragment = new MagazineFragment();
		fragments.add(userFragment);
		fragments.add(magazineFragment);
		ProfileCenterFragmentAdapter adapter = new ProfileCenterFragmentAdapter(
				getSupportFragmentManager(), fragments );
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);//打开页面时默认显示第一页
		// A limit of 3 covers both pages, so neither fragment's view is destroyed while the user
		// swipes.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new RecommendPageChangeListener(this));
		
		indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
		// Must match the number of fragments added above and the number of children in
		// indicatorLayout. getChildAt past the last child returns null, and setEnabled would then
		// fail.
		pageCount = 2;
		indicators = new ImageView[pageCount];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = (ImageView)indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			// The tag stores the page index so each dot can be mapped back to its page.
			indicators[i].setTag(Integer.valueOf(i));
		}
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
		
		focusButton = findViewById(R.id.focus_button);
		focusButton.setOnClickListener(new RecommendActionClickListener(this));
		
		TokenRequest request = new TokenRequest(this, "/dada/recommend/user/list");
		request(request, RecommendUserAndMag.class );
	}
	
	@Override
	public void onResponseSucceed(Object data) {
		// The unchecked cast assumes every success callback here carries the RecommendUserAndMag
		// payload from the list request.
		Response<RecommendUserAndMag> response = (Response<RecommendUserAndMag>)data;
    	if(userFragment != null ) {
    		((ExpertFragment)userFragment).setExperts(response.data.userArray);
    	}
    	if(magazineFragment != null) {
			((MagazineFragment)magazineFragment).setMagazines(response.data.magazineArray);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
