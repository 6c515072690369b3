/*
 * Shows a profile screen for either the signed-in user or another user, chosen by a numeric "uid"
 * or string "uidStr" from the launching Intent. onCreate stores those ids in static fields and
 * per-instance copies, then builds a three-page ViewPager (home, questions, magazines), its tab
 * titles and a header sized from the screen width. It then asks "/dada/user/get" for the user
 * record, and OtherUserInfoCallBack fills the header and tab counts. An outside caller reports the
 * sticky title bar's offset through setStickyViewPosition, and each page switch hands that offset
 * to the pages' lists so they line up under the header. The more button opens a block dialog that
 * adds or removes the shown user from the block list.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.adapter.ProfileCenterFragmentAdapter;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.dialog.BlockDialogs;
import com.brireno.quizup.dialog.ChoiceListener;
import com.brireno.quizup.fragment.ProfileHomeFragment;
import com.brireno.quizup.fragment.ProfileMagazineFragment;
import com.brireno.quizup.fragment.ProfileQuestionFragment;
import com.brireno.quizup.ui.ProfileFragmentTitleTextView;
import com.brireno.quizup.ui.ProfileInfoView;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.squareup.otto.Bus;

import java.util.ArrayList;

/**
 * 我的个人中心Activity与他人的个人资料Activity合二为一
 */
public class ProfileCenterActivity extends QuizUpBaseActivity<UserInfo> implements View.OnClickListener{
    /**
     * Static, so every instance of this activity reads and writes the same value; the most
     * recently created or resumed one sets it. A value of 0 means no numeric id was passed.
     */
    public static int uid = 0;
    /**
     * Shares the same static scope as uid; it becomes an empty string rather than null when the
     * Intent has no string id.
     */
    public static String uidStr = "";
    /**
     * Per-instance copies of the ids; onResume writes them back into the static fields so that
     * another instance, which overwrote them meanwhile, does not leave this screen with its ids.
     */
    private int mUid = 0;
    private String mUidStr = "";
    private View mBackBtn;
    private View mMoreBtn;
    /**
     * The last user shown, or null until a response arrives or onResume finds the profile is the
     * signed-in user; the more button and the block calls read it.
     */
    UserInfo resultInfo;
    /**
     * Set by initScrollViewData; setStickyViewPosition only brings the more button back when this
     * is true.
     */
    private boolean canMoreBtnShow = false;
    
    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    Bus bus;
    /**
     * True when the ids match the locally stored signed-in user; the response callback then also
     * saves the fetched counts locally.
     */
    private boolean isSelf = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_center_activity);
        hideActionBar();
        bus = QuizUpApplication.getBus();
        // Defaults to 0 when no numeric id was passed.
        uid = getIntent().getIntExtra("uid", 0);
        uidStr = getIntent().getStringExtra("uidStr");
        // Normalised so the later isEmpty and equals calls cannot throw on a missing extra.
        if(uidStr == null) {
            uidStr="";
        }
        mUid = uid;
        mUidStr = uidStr;
        // The ids must be read first, because initView passes them to the question and magazine
        // pages; initData only starts a request whose callback needs the views initView finds.
        initView();
        initData();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	bus.unregister(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Ids are restored before the self check below, which reads the static fields.
    	bus.register(this);
    	uid = mUid;
    	uidStr = mUidStr;
    	UserInfo mineInfo = BasicDataManager.getMineUserInfo(this);
    	// && binds tighter than ||, so either a nonzero matching numeric id or a non-empty
    	// matching string id counts as self; for example uid 0 with uidStr "abc" matching the
    	// stored uidStr passes through the second clause. The header is then repainted from local
    	// data, so edits made elsewhere show on return.
    	if(uid != 0 && uid == mineInfo.uid || !uidStr.isEmpty() && uidStr.equals(mineInfo.uidStr)) {
    		initScrollViewData(mineInfo);
    	}
    }

    private Fragment profileHomeFragment;
    private Fragment profileQuestionFragment;
    private Fragment profileMagazineFragment;
    private ArrayList<Fragment> fragmentsList;

    private ViewPager mViewPager;

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);

        // Page order 0 home, 1 questions, 2 magazines must match the tab listener indexes and the
        // switch in MyOnPageChangeListener.
        fragmentsList = new ArrayList<Fragment>();
        profileHomeFragment = new ProfileHomeFragment();//我的首页
        profileQuestionFragment = new ProfileQuestionFragment(true);//我的出题
        profileMagazineFragment = new ProfileMagazineFragment(true);//我的杂志

        ((ProfileQuestionFragment)profileQuestionFragment).setUserInfo(uid, uidStr);//传入用户Id
        ((ProfileMagazineFragment)profileMagazineFragment).setUserInfo(uid, uidStr);//传入用户Id

        fragmentsList.add(profileHomeFragment);
        fragmentsList.add(profileQuestionFragment);
        fragmentsList.add(profileMagazineFragment);

        mViewPager.setAdapter(new ProfileCenterFragmentAdapter(getSupportFragmentManager(), fragmentsList));
        mViewPager.setCurrentItem(0);
        // A limit of 3 keeps every other page alive, so the listeners below can position lists on
        // pages that are not showing.
        mViewPager.setOffscreenPageLimit(3);

        // Attached after setCurrentItem(0), so no initial onPageSelected fires; initTabTitle marks
        // the first tab by hand.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        
        mStickyView = (LinearLayout)findViewById(R.id.profile_fragment_title);
        mBackBtn = findViewById(R.id.user_center_back_btn);
        mMoreBtn = findViewById(R.id.user_center_more_btn);
        mBackBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        //初始化右上角更多按钮不可见
        mMoreBtn.setVisibility(View.GONE); 

        //初始化sticky View
        initScrollView();
        initTabTitle();//初始化ViewPager标题
    }
    
    private void initData() {
    	UserInfo mineInfo = BasicDataManager.getMineUserInfo(this);
    	// Same self test as onResume. Self still fetches from the server, by numeric id when
    	// nonzero, otherwise by string id. With neither id set, no request is made and the header
    	// stays empty.
    	if(uid != 0 && uid == mineInfo.uid || !uidStr.isEmpty() && uidStr.equals(mineInfo.uidStr)) {
    		isSelf = true;
    		if(uid != 0) {
    			getOtherUserAsync(uid);
    		} else {
    			getOtherUserByUidStrAsync(uidStr);
    		}
        } else {
            if(uid!=0) {
            	isSelf = false;
            	//请求网络获得他人数据
            	getOtherUserAsync(uid);
            }else if(uidStr!=null && !uidStr.equals("")) {
            	isSelf = false;
            	getOtherUserByUidStrAsync(uidStr);
            }
        }
    }

    private ProfileFragmentTitleTextView mHomeTitleView;
    private ProfileFragmentTitleTextView mQuestionTitleView;
    private ProfileFragmentTitleTextView mMagazineTitleView;
    private View mProfileToolbarTitle;

    /**
     * Tab indexes 0, 1 and 2 match the page order built in initView.
     */
    private void initTabTitle() {
        mProfileToolbarTitle = findViewById(R.id.profile_toolbar_title);
        mHomeTitleView = (ProfileFragmentTitleTextView)findViewById(R.id.profile_home);
        mQuestionTitleView = (ProfileFragmentTitleTextView)findViewById(R.id.profile_question);
        mMagazineTitleView = (ProfileFragmentTitleTextView)findViewById(R.id.profile_magazine);

        mHomeTitleView.setOnClickListener(new MyOnClickListener(0));
        mQuestionTitleView.setOnClickListener(new MyOnClickListener(1));
        mMagazineTitleView.setOnClickListener(new MyOnClickListener(2));

        mHomeTitleView.setText("首页");
        mQuestionTitleView.setText(getResources().getString(R.string.profile_title_question));
        mMagazineTitleView.setText(getResources().getString(R.string.profile_title_magazine));

        // false marks the tab as selected, as in onPageSelected.
        mHomeTitleView.setNormal(false);//init click status
    }

    /**
     * Static, so the last offset is shared by every instance; the tab and drag handlers add it to
     * the sticky view's bottom.
     */
    private static int mPositionY = 0;
    RelativeLayout.LayoutParams relParams;
    /**
     * Takes the sticky bar's vertical offset, normally zero or negative as the header scrolls up.
     * On SDK 11 and below it moves the bar through a top margin; on newer ones through
     * translationY.
     */
    public void setStickyViewPosition(int positionY) {
        if(android.os.Build.VERSION.SDK_INT <= 11) {
            // Built once, from the bar's measured size at the first call, then reused.
            if(relParams == null)
                relParams = new RelativeLayout.LayoutParams(
                        mStickyView.getMeasuredWidth(), mStickyView.getMeasuredHeight()); 

            relParams.setMargins(0, positionY,0,0); // left,top,right,bottom
            // Positive offsets are stored in the margins but not applied on old SDKs.
            if(positionY <= 0) {
                mStickyView.setLayoutParams(relParams);
            }
        }else {
            mStickyView.setTranslationY(positionY);
        }
        mPositionY = positionY;
        // When the offset cancels the toolbar title's top, for example top 600 and offset -600,
        // the bar has reached the top and both buttons hide; any other sum shows them again.
        if(mPositionY + mProfileToolbarTitle.getTop() == 0) {//sticky view在最顶端时，隐藏返回箭头
            if(mBackBtn.getVisibility()!=View.GONE)
                mBackBtn.setVisibility(View.GONE);
            if(mMoreBtn.getVisibility()!=View.GONE)
                mMoreBtn.setVisibility(View.GONE);
        }else {
            if(mBackBtn.getVisibility()!=View.VISIBLE)
                mBackBtn.setVisibility(View.VISIBLE);
            // The more button only reappears if the last loaded user allows it.
            if(mMoreBtn.getVisibility()!=View.VISIBLE&&canMoreBtnShow)
                mMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout mStickyView;
    private ProfileInfoView mProfileInfoView;
    private QuizUpImageView mProfileWallpaperView;
    /**
     * Gives the info view and the wallpaper behind it the same height, 1.1 times the screen width,
     * for example 1188 px on a 1080 px wide screen.
     */
    private void initScrollView() {
        mProfileInfoView = (ProfileInfoView)findViewById(R.id.profile_info);
        //set default absolute value
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int)((11.0f * width) / 10.0f);//高度为屏幕宽度的1.1倍
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mProfileInfoView.setLayoutParams(params);//collapsing view
        
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mProfileWallpaperView = (QuizUpImageView)findViewById(R.id.profile_wallpaperview);
        mProfileWallpaperView.setLayoutParams(frameParams);
    }

    /**
     * onActivityResult uses this to decide whether the question page should get a result.
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Tab click handler bound to a fixed page index. After switching it tells the chosen page's
     * list where to start: the sticky bar's bottom, or its measured height on SDK 11 and below,
     * plus the current offset. For example a bottom of 700 with an offset of -200 gives 500.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int position) {
            index = position;
        }
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
            if(profileHomeFragment != null && index == 0) { //点击首页，并且当前fragment存在
                if(android.os.Build.VERSION.SDK_INT <= 11) {
                    ((ProfileHomeFragment)profileHomeFragment).setListViewPosition(mStickyView.getMeasuredHeight() + mPositionY);
                }else {
                    ((ProfileHomeFragment)profileHomeFragment).setListViewPosition(mStickyView.getBottom() + mPositionY);
                }
            }
            if(profileQuestionFragment != null && index == 1) {
                if(android.os.Build.VERSION.SDK_INT <= 11) {
                    ((ProfileQuestionFragment)profileQuestionFragment).setListViewPosition(mStickyView.getMeasuredHeight() + mPositionY);
                }else {
                    ((ProfileQuestionFragment)profileQuestionFragment).setListViewPosition(mStickyView.getBottom() + mPositionY);
                }
            }
            if(profileMagazineFragment != null && index == 2) {
                if(android.os.Build.VERSION.SDK_INT <= 11) {
                    ((ProfileMagazineFragment)profileMagazineFragment).setListViewPosition(mStickyView.getMeasuredHeight() + mPositionY);
                }else {
                    ((ProfileMagazineFragment)profileMagazineFragment).setListViewPosition(mStickyView.getBottom() + mPositionY);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 105 and 119 reach the question page only when it is the current page.
        if(requestCode == 105 ||
        		requestCode == 119) {
            if(resultCode == Activity.RESULT_OK) {
                if(profileQuestionFragment != null && getCurrentItem() == 1) {
                    ((ProfileQuestionFragment)profileQuestionFragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }else if(requestCode == 106) {
            if(resultCode == Activity.RESULT_OK) {
                //修改以后重设个人信息
            	initScrollViewData(BasicDataManager.getMineUserInfo(this));
            }
        } else if(requestCode == 104) {
            if(resultCode == Activity.RESULT_OK) {
                if(profileMagazineFragment != null) {
                    ((ProfileMagazineFragment)profileMagazineFragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Keeps the tab highlight in step with the pager; positions outside 0 to 2 change nothing.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageSelected(int position) {
            switch(position) {
            case 0:
                mHomeTitleView.setNormal(false);
                mQuestionTitleView.setNormal(true);
                mMagazineTitleView.setNormal(true);
                break;
            case 1:
                mHomeTitleView.setNormal(true);
                mQuestionTitleView.setNormal(false);
                mMagazineTitleView.setNormal(true);
                break;
            case 2:
                mHomeTitleView.setNormal(true);
                mQuestionTitleView.setNormal(true);
                mMagazineTitleView.setNormal(false);
                break;
            }
        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         */
        public void onPageScrollStateChanged(int state) {
            // On drag start, every page except the current one gets its list start set from the
            // bar's bottom plus offset, so the page being dragged in already lines up with the
            // header.
            switch(state) {//state 0：静置，1：拖动，2：自动滑动到位
            case 1:
                if(profileHomeFragment != null && mViewPager.getCurrentItem() != 0) {
                    if(android.os.Build.VERSION.SDK_INT <= 11) {
                        ((ProfileHomeFragment)profileHomeFragment).setListViewPosition(mStickyView.getMeasuredHeight() + mPositionY);
                    }else {
                        ((ProfileHomeFragment)profileHomeFragment).setListViewPosition(mStickyView.getBottom() + mPositionY);
                    }
                }
                if(profileQuestionFragment != null && mViewPager.getCurrentItem() != 1) {
                    if(android.os.Build.VERSION.SDK_INT <= 11) {
                        ((ProfileQuestionFragment)profileQuestionFragment).setListViewPosition(mStickyView.getMeasuredHeight() + mPositionY);
                    }else {
                        ((ProfileQuestionFragment)profileQuestionFragment).setListViewPosition(mStickyView.getBottom() + mPositionY);
                    }
                }
                if(profileMagazineFragment != null && mViewPager.getCurrentItem() != 2) {
                    if(android.os.Build.VERSION.SDK_INT <= 11) {
                        ((ProfileMagazineFragment)profileMagazineFragment).setListViewPosition(mStickyView.getMeasuredHeight() + mPositionY);
                    }else {
                        ((ProfileMagazineFragment)profileMagazineFragment).setListViewPosition(mStickyView.getBottom() + mPositionY);
                    }
                }
                break;
            }
        }
    }

    /**
     * Left empty because every request here supplies its own callback.
     */
    @Override
    public void onResponseSucceed(Response<UserInfo> result) {
    }

    /**
     * Handles the user record from either fetch method. A null result or null data is ignored. The
     * header is always repainted, but the home page only receives the user while isVisible() is
     * true.
     */
    private class OtherUserInfoCallBack extends SimpleRequestCallback<UserInfo> {
    	public OtherUserInfoCallBack(Context ctx) {
    		super(ctx);
    	}
    	public void onResponseSucceed(Response<UserInfo> result) {
            if(result!=null && result.data != null) {
            	
                initScrollViewData(result.data);
                if(profileHomeFragment != null && profileHomeFragment.isVisible()) {
                	
                	//isSelf为true时同时更新本地的出题和杂志计数
                    if(!isSelf) {
                        ((ProfileHomeFragment)profileHomeFragment).setUserInfo(result.data);
                    }else {
                        ((ProfileHomeFragment)profileHomeFragment).setUserInfo(result.data);
                        // For the signed-in user, the fetched contribution and magazine counts are
                        // also saved locally.
                        BasicDataManager.updateQuestionAndMagazineCount(ProfileCenterActivity.this, result.data.contributions, result.data.magazines);
                    }
                    
                }
            }
        }

        public void onResponseFailure(Response<UserInfo> result) {
        }
    };
    
    /**
     * Fills the header, wallpaper and tab counts from a user and decides whether the more button
     * may show. The wallpaper only changes when a non-empty name is present, so otherwise the
     * previous image stays.
     */
    private void initScrollViewData(UserInfo mInfo) {
        resultInfo = mInfo;
        mProfileInfoView.setUserInfo(mInfo);
        if(null != mInfo.wallpaper && !TextUtils.isEmpty(mInfo.wallpaper.name)) {
            displayImage(mProfileWallpaperView, mInfo.wallpaper.name);
        }
        
        mQuestionTitleView.setText(getResources().getString(R.string.profile_title_question));
        mQuestionTitleView.setCount(""+mInfo.contributions);
        mMagazineTitleView.setText(getResources().getString(R.string.profile_title_magazine));
        mMagazineTitleView.setCount(""+mInfo.magazines);
        //处理更多是否显示
        if(mInfo.uid != BasicDataManager.getMineUserInfo(this).uid && mInfo.privateFlag == 0) {//不是自己且不是私密账号
        	mMoreBtn.setVisibility(View.VISIBLE); 
        	canMoreBtnShow = true;
        }else {
        	mMoreBtn.setVisibility(View.GONE); 
        	canMoreBtnShow = false;
        }
    }
    
    /**
     * Same endpoint as getOtherUserAsync, but keyed by the string id.
     */
    private void getOtherUserByUidStrAsync(String uidStr) {
        Request req = new AuthorizedRequest(this, "/dada/user/get");
        req.addBizParam("uidStr", uidStr);
        doRequest(req, UserInfo.class, new OtherUserInfoCallBack(this));
    }
    
    private void getOtherUserAsync(int uid) {
        Request req = new AuthorizedRequest(this, "/dada/user/get");
        req.addBizParam("uid", uid);
        doRequest(req, UserInfo.class, new OtherUserInfoCallBack(this));
    }

	@Override
	public void onClick(View v) {
		if(v==mBackBtn) {
			finish();
		}else if(v == mMoreBtn) {
			// Ignored until a user has been loaded.
			if(resultInfo!=null)
			BlockDialogs.showBlockDialog(this, new ChoiceListener() {

				@Override
				public void onClick(int whichButton) {
					// Button 1 toggles: blockFlag 0 means not yet blocked, so add; any other value
					// means remove.
					if(whichButton==1) {
						if(resultInfo.blockFlag==0) {
							blockAdd(resultInfo.uid);
						}else {
							blockRemove(resultInfo.uid);
						}
					}
				}
				
			}, resultInfo);
		}
	}
	
	/**
	 * The id is sent as a string. On success the local blockFlag becomes 1, so the next dialog
	 * offers removal.
	 */
	void blockAdd(int uid) {
		Request req = new AuthorizedRequest(this, "/dada/user/block/add");
        req.addBizParam("blockUid", uid+"");
        doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {
            public void onResponseSucceed(Response<Void> result) {
                resultInfo.blockFlag = 1;
                ToastUtils.showToast(ProfileCenterActivity.this, "加入黑名单成功", Toast.LENGTH_SHORT);
            }
        });
	}
	
	/**
	 * On success the local blockFlag returns to 0, so the next dialog offers blocking again.
	 */
	void blockRemove(int uid) {
		Request req = new AuthorizedRequest(this, "/dada/user/block/remove");
        req.addBizParam("blockUid", uid+"");
        doRequest(req, Void.class, new SimpleRequestCallback<Void>(this) {
            public void onResponseSucceed(Response<Void> result) {
            	resultInfo.blockFlag = 0;
                ToastUtils.showToast(ProfileCenterActivity.this, "解除黑名单成功", Toast.LENGTH_SHORT);
            }
        });
	}

	/**
	 * Public entry for outside callers; it does nothing if the magazine page was never built.
	 */
	public void focusAllMagazines() {
		if(profileMagazineFragment != null) {
            ((ProfileMagazineFragment)profileMagazineFragment).focusAllMagazines();
        }
	}

    
}
