/*
 * Hosts the square screen: a search box, a four-tab bar and a ViewPager whose pages are the feed,
 * expert list, magazine grid and award fragments. Tab taps, and page swipes reported through
 * TabPageListener, both go through onClick, which highlights the matching tab and moves the pager.
 * Activity results are routed by the current page: the magazine page receives them directly, and
 * the award page answers with an award request handled by AwardRequestCallback. canExit asks the
 * award page for permission when it is shown.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicCategoryDetailActivity;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.data.Award;

public class SquareTabsFragment extends BaseRequestFragment<Void> implements OnClickListener {

	

	/**
	 * Its children, in order, must be the tab TextViews. TabPageListener picks a tab by page
	 * index, and onClick casts each child to TextView.
	 */
	LinearLayout tabBar;

	private View tabFirst;
	private View tabSecond;
    private View tabThird;
    private View tabFourth;

	private EditText searchBox;

	@Override
	public final String getTitle(Context resources) {
		return null;
	}

	@Override
	public void onResponseSucceed(Object data) {
	}

    /**
     * Read by SquarePagerAdapter.getItem, so they must be set before the pager asks for its pages.
     */
    SquareFragment feedFragment;
    Fragment expertFragment;
    Fragment magazineFragment;
    Fragment awardFragment;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // The current pager page is used when the pager exists. Otherwise a visible magazine or
        // award fragment decides, and if neither is visible nothing happens.
        int currentItem = 0;
        if( pager != null ) {
            currentItem = pager.getCurrentItem();
        } else if(magazineFragment!=null && magazineFragment.isVisible()) {
            currentItem = 2;
        }else if(awardFragment!=null &&awardFragment.isVisible()){
            currentItem=3;
        }
        switch(currentItem) {
        case 2:
            magazineFragment.onActivityResult(requestCode, resultCode, data);
            break;
        case 3:
            // Any result while the award page is shown triggers this award request; its reply
            // updates the stored coins.
            TokenRequest request=new TokenRequest(this.getActivity(), "/dada/user/mission/getaward");
            request.addBizParam("aid", "");
            doRequestWithCallback(request, Award.class, new AwardRequestCallback(this, this.getActivity()));
            break;
        default:
            break;
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fg_square_tab_btn_1_yjzz:
		case R.id.fg_square_tab_btn_2_dejs:
		case R.id.fg_square_tab_btn_3_mini:
	    case R.id.fg_square_tab_4_award:
        	int id = v.getId();
        	// The underline drawable is shared by the selected tab; setBounds is needed because
        	// setCompoundDrawables draws a drawable only at its own bounds.
        	Drawable drawableText= getResources().getDrawable(R.drawable.square_orange_line_bg);
        	drawableText.setBounds(0, 0, drawableText.getIntrinsicWidth(), drawableText.getIntrinsicHeight());
            // highlight the selected tab, reset the others
            for(int i=0;i<tabBar.getChildCount();i++){
                View child=tabBar.getChildAt(i);
                // Only the tab whose id matches gets the underline and highlight colour; all
                // others are reset.
                if(child.getId()==id){
                	((TextView)child).setCompoundDrawables(null, null, null, drawableText);
                	((TextView)child).setTextColor(Color.parseColor("#fd674e"));
                }else{
                	((TextView)child).setCompoundDrawables(null, null, null, null);
                	((TextView)child).setTextColor(Color.parseColor("#444444"));
                }
            }
			// Setting the page the pager already shows does not fire onPageSelected again, so a
			// swipe that comes back here through TabPageListener does not loop.
			switch (id) {

		    case R.id.fg_square_tab_btn_1_yjzz:
                 pager.setCurrentItem(0);
				break;
		    case R.id.fg_square_tab_btn_2_dejs:
		        
                pager.setCurrentItem(1);
		         break;
		    case R.id.fg_square_tab_btn_3_mini:
	             pager.setCurrentItem(2);
	             break;
	          
		    case R.id.fg_square_tab_4_award:
	             pager.setCurrentItem(3);
	             
	             break;
            default:
                break;
			}
			break;
		case R.id.square_search_layout:

            // The search box opens the topic activity in all-topics search mode instead of taking
            // input here.
            Intent intent = new Intent(getActivity(), TopicCategoryDetailActivity.class);
            intent.putExtra("search_all_topic", 1);
            startActivity(intent);
            break;
		default:
			break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View focusableLayout = inflater.inflate(R.layout.square_tabs_fragment, null);

		searchBox = (EditText) focusableLayout.findViewById(R.id.square_search_layout);
		pager = (ViewPager) focusableLayout.findViewById(R.id.fg_square_tabs_pager);
		tabBar = (LinearLayout) focusableLayout.findViewById(R.id.fg_square_tab_bar_left);
		tabFirst = focusableLayout.findViewById(R.id.fg_square_tab_btn_1_yjzz);
		tabSecond = focusableLayout.findViewById(R.id.fg_square_tab_btn_2_dejs);
		tabThird = focusableLayout.findViewById(R.id.fg_square_tab_btn_3_mini);
		tabFourth = focusableLayout.findViewById(R.id.fg_square_tab_4_award);

		tabFirst.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
		tabThird.setOnClickListener(this);
		tabFourth.setOnClickListener(this);
		searchBox.setOnClickListener(this);
        // The adapter reads the fragment fields below, which are filled before this method
        // returns.
        pager.setAdapter(new SquarePagerAdapter(this, getChildFragmentManager()));
		
		pager.setOnPageChangeListener(pageListener);

        feedFragment = new SquareFragment();
        expertFragment = new ExpertListFragment();
        magazineFragment = new MagazineListFragment2();
         // canExit casts this field to WebPlayFragment, so it must stay that type.
         awardFragment=new WebPlayFragment();
		pager.setCurrentItem(0);
		return focusableLayout;
	}
   
	private com.brireno.log.Logger log = Logger.getLogger(SquareTabsFragment.class);
    ViewPager pager;
	/**
	 * Reloads the feed page's topics once it has been created; the other pages are not reloaded.
	 */
	public final void onLoginSuccess() {
      
       if(feedFragment!=null){
		feedFragment.loadTopicsData();
       }
		
	}
	OnPageChangeListener pageListener = new TabPageListener(this);
	
	/**
	 * Returns true except on the award page, where the answer is the boolean from that fragment's
	 * onLoginSuccess.
	 */
	public final boolean canExit() {
		boolean canExit = true;
		if (pager != null && pager.getCurrentItem() == 3) {
			canExit=((WebPlayFragment)awardFragment).onLoginSuccess();
		}
		
		return canExit;
	}
	
}
