/*
 * Hosts a four-page ViewPager of child fragments (topic, expert, magazine, match) under a row of
 * tab views and a search field. A tab click goes through onClick to onCheckedChanged, which
 * restyles the tabs and moves the pager. A page swipe goes the other way: the page-change listener
 * calls onClick on the tab child at the same index, so the tab order in the layout must match the
 * page order. Child fragments are first looked up by the tag FragmentPagerAdapter gives them, and
 * back presses and activity results are forwarded to the page that is showing.
 */
package com.brireno.quizup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicCategoryDetailActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.AwardManager;
import com.brireno.quizup.data.Award;
import com.brireno.ui.ToastUtils;

public class SquareFragment extends QuizUpBaseFragment<Void>  implements View.OnClickListener {

	int currPosition;
	int oldPosition;

	private EditText searchView;
	private LinearLayout mRadioGroup;

	private ViewPager mViewPager;
	private SquareTopicFragment mSquareTopicFragment;
	private Fragment mSquareExpertFragment;
	private Fragment mSquareMagazineFragment;
    private Fragment mSquareMatchFragment;
	
	@SuppressWarnings("unused")
	private Logger LOG = Logger.getLogger(SquareFragment.class);

    private View mTabTopic;
    private View mTabExpert;
    private View mTabMagazine;
    private View mTabMatch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		
    @Override
    public String getTitle(Context ctx) {
        return null;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.square_main_layout, null);
		
		searchView = (EditText)view.findViewById(R.id.recommend_top_title_search_edittext);
		
		mViewPager = (ViewPager) view
				.findViewById(R.id.square_fragment_viewpager);
		mRadioGroup = (LinearLayout) view.findViewById(R.id.square_top_radiogroup);
		mTabTopic = view.findViewById(R.id.rb_2);
		mTabExpert = view.findViewById(R.id.rb_3);
		mTabMagazine = view.findViewById(R.id.rb_4);
        mTabMatch = view.findViewById(R.id.rb_5);

        mTabTopic.setOnClickListener(this);
        mTabExpert.setOnClickListener(this);
        mTabMagazine.setOnClickListener(this);
        mTabMatch.setOnClickListener(this);
        searchView.setOnClickListener(this);
		// getItem returns null for any position whose field is still null, so initFragment must
		// fill the fields before the pager builds its pages.
		mViewPager.setAdapter(new SquarePageAdapter(getChildFragmentManager(), 4));
		mViewPager.setOnPageChangeListener(squarePageChangeListener);
		
		initFragment();
		mViewPager.setCurrentItem(0);
		return view;
	}

	private void initFragment(){
		// The cast needs the fragment found under the tag for page 0 to be a SquareTopicFragment.
		mSquareTopicFragment = (SquareTopicFragment) findPage(0, new SquareTopicFragment());
		mSquareExpertFragment = findPage(1, new SquareExpertFragment());
		mSquareMagazineFragment = findPage(2, new SquareMagazineFragment());
        mSquareMatchFragment = findPage(3, new SquareMatchFragment());
	}

	/**
	 * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", and the item id
	 * defaults to the position. For pager id 7 and pos 2 the tag is "android:switcher:7:2". If the
	 * child manager already holds that fragment, for example after a restore, it is reused so no
	 * second copy is created; otherwise the fallback instance is used.
	 */
	private Fragment findPage(int pos, Fragment fallback){
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + pos);
		return f != null ? f : fallback;
	}
	
	
	class SquarePageAdapter extends FragmentPagerAdapter {
		int count;
		public SquarePageAdapter(FragmentManager fm,int count) {
			super(fm);
			this.count = count;
		}

		@Override
		public Fragment getItem(int pos) {
			if(pos == 0 && mSquareTopicFragment != null){
				return mSquareTopicFragment;
			}else if(pos == 1 && mSquareExpertFragment != null){
				return mSquareExpertFragment;
			}else if(pos ==2 && mSquareMagazineFragment != null){
				return mSquareMagazineFragment;
			}
			else if(pos == 3 && mSquareMatchFragment != null){
			    return mSquareMatchFragment;
			}
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 不调用 super，页面不被销毁
		}
		
		@Override
		public int getCount() {
			return count;
		}
	}
	
	ViewPager.OnPageChangeListener squarePageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int paramInt) {
			// This assumes the container's children are in page order. The routed onClick calls
			// setCurrentItem on the page already selected, which leaves the pager where it is.
			if(mRadioGroup != null && mRadioGroup.getChildCount() > paramInt){
				onClick(mRadioGroup.getChildAt(paramInt));
			}
		}

		public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		}

		public void onPageScrollStateChanged(int paramInt) {
		}
	};
	
	public void loadTopicsData() {
		// This does nothing until initFragment has set the topic page.
		if(mSquareTopicFragment != null){
			mSquareTopicFragment.loadTopicsData();
		}
	}
	
	/**
	 * The group argument is not read; onClick passes null. rb_2 to rb_5 map to pages 0 to 3, and
	 * any other id only restyles the tabs.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		setCheckedDisplay(checkedId);
		switch (checkedId) {
		case R.id.rb_2:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_3:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.rb_4:
			mViewPager.setCurrentItem(2);
			break;
	    case R.id.rb_5:
	        mViewPager.setCurrentItem(3);
	        break;
		default:
			break;
		}
	}
	
	private void setCheckedDisplay(int checkedId){
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
		// its intrinsic size first; without them the underline would have zero size.
		Drawable draw= getResources().getDrawable(R.drawable.titile_tab_select);  
		draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
		// Every child is cast to TextView, so the container may hold only TextViews. The matching
		// tab gets the underline drawable and the accent color, and every other tab is cleared to
		// the plain color.
		for(int i = 0;i<mRadioGroup.getChildCount();i++){
			View rb = mRadioGroup.getChildAt(i);
			if(rb.getId() == checkedId){
				((TextView)rb).setCompoundDrawables(null, null, null, draw);
				((TextView)rb).setTextColor(Color.parseColor("#fd674e"));
			}else{
				((TextView)rb).setCompoundDrawables(null, null, null, null);
				((TextView)rb).setTextColor(Color.parseColor("#444444"));
			}
		}
	}
	
	/**
	 * Returns false only when the match page is showing and its WebView has stepped back in
	 * history; every other case returns true. The cast needs the fourth field to be a
	 * SquareMatchFragment.
	 */
	public boolean onBackPressed(){
	    if(mViewPager != null && mViewPager.getCurrentItem() == 3){
	        return ((SquareMatchFragment)mSquareMatchFragment).onBackPressed();
	    }else{
	        return true;
	    }
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_top_title_search_edittext:
                {
                    // Tapping the search field opens the topic search screen with search_all_topic
                    // set to 1 instead of taking text input here.
                    Intent intent = new Intent(getActivity(), TopicCategoryDetailActivity.class);
                    intent.putExtra("search_all_topic", 1);
                    startActivity(intent); 
                }
                break;
            case R.id.rb_2:
            case R.id.rb_3:
            case R.id.rb_4:
            case R.id.rb_5:
                // All four tabs share one path, so clicks and swipes restyle the tabs the same
                // way.
                onCheckedChanged(null, v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pager's current item picks the target page when the view exists. Otherwise the first
        // visible fragment, magazine before match, decides, and the default 0 ignores the result.
        int currentItem = 0;
        if(mViewPager != null){
            currentItem = mViewPager.getCurrentItem();
        }else if(mSquareMagazineFragment != null && mSquareMagazineFragment.isVisible()){
            currentItem = 2;
        }else if(mSquareMatchFragment != null && mSquareMatchFragment.isVisible()){
            currentItem = 3;
        }
        switch (currentItem) {
        case 2:
            mSquareMagazineFragment.onActivityResult(requestCode, resultCode, data);
            break;
        case 3:
            // A result that comes back while the match page is showing triggers the coin award
            // request, not a forward to that page.
            updateCoins();
            break;
        default:
            break;
        }
    }
    
    private void updateCoins(){
        // 增加金币，送金币接口
        AuthorizedRequest req = new AuthorizedRequest(getActivity(), "/dada/user/mission/getaward");
        // The aid parameter is sent empty.
        req.addBizParam("aid", "");
        doRequest(req, Award.class, new SimpleRequestCallback<Award>(getActivity()) {

            @Override
            public void onResponseSucceed(Response<Award> result) {
                Award award = result.data;
                // Coins are updated only when the response carries data. A failure shows a toast
                // and changes nothing.
                if (award != null) {
                    AwardManager.updateCoins(SquareFragment.this.getActivity(), award.coins);
                }
            }

            @Override
            public void onResponseFailure(Response<Award> result) {
                ToastUtils.showToast(SquareFragment.this.getActivity(), R.string.operation_failed);
            }
        });
    }
}
