/*
 * Runs a four-page swipeable guide in a ViewPager, with a radio group whose buttons mark the
 * current page. onCreate applies the theme and layout, then initView binds the views and installs
 * the adapter through initParam, and only afterwards does initFragment create the four page
 * fragments that the adapter hands out. Every exit first commits 102 under "voice_guide_page" in
 * shared preferences. It then opens StartActivity, after a long left swipe on the last page or a
 * fragment's onLogin, or RegisterActivity on a fragment's onEnter, and finishes.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.brireno.log.Logger;
import com.brireno.quizup.fragment.GuideParentFragment;
import com.brireno.quizup.fragment.GuideVoicePageFourFragment;
import com.brireno.quizup.fragment.GuideVoicePageOneFragment;
import com.brireno.quizup.fragment.GuideVoicePageThreeFragment;
import com.brireno.quizup.fragment.GuideVoicePageTwoFragment;
import com.brireno.quizup.misc.SharedPreferenceUtil;

public class GuideActivity extends SherlockFragmentActivity {
    public static final String KEY_ALL_ANSWER = "KEY_ALL_ANSWER";
    public static final String KEY_BTN_IMG = "KEY_BTN_IMG";
    public static final String KEY_CORRECT_ANSWER = "KEY_CORRECT_ANSWER";
    public static final String KEY_LEFT_IMG = "KEY_LEFT_IMG";
    public static final String KEY_MUSIC_RAW_RES = "KEY_MUSIC_RAW_RES";
    public static final String KEY_PLAY_BTN_IMG = "KEY_PLAY_BTN_IMG";
    public static final String KEY_QUESTION_TITLE = "KEY_QUESTION_TITLE";
    public static final String KEY_TOP_IMG = "KEY_TOP_IMG";

    final Logger LOG = Logger.getLogger(GuideActivity.class);
    private ViewPager mViewPager;
    RadioGroup mRadioGroup;
    private RadioButton mRB1;
    private RadioButton mRB2;
    private RadioButton mRB3;
    private RadioButton mRB4;
    /**
     * Set by onPageSelected and read by the touch listener to tell whether the last page (index 3)
     * is showing.
     */
    int currPosition;
    int oldPosition;

    GuideVoicePageOneFragment oneFragment;
    GuideVoicePageTwoFragment twoFragment;
    GuideVoicePageThreeFragment threeFragment;
    GuideVoicePageFourFragment fourFragment;

    public final String GUIDE_SHAREPREFERENCE = "guide_sf";

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and the Sherlock action bar
        // are built with it; getSupportActionBar then works and is hidden.
        this.setTheme(R.style.Theme_Sherlock);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.guide_voice_layout);
        initView();
        // The adapter set in initView reads these fragment fields lazily when the pager lays out
        // its pages, so creating them after the adapter is installed still gives it non-null
        // pages.
        initFragment();
    }

    private void initView() {
        mViewPager = (ViewPager) this.findViewById(R.id.guide_content_viewpage);
        mRadioGroup = (RadioGroup) this.findViewById(R.id.guide_rg_point);
        mRB1 = (RadioButton) this.findViewById(R.id.guide_rb_page1);
        mRB2 = (RadioButton) this.findViewById(R.id.guide_rb_page2);
        mRB3 = (RadioButton) this.findViewById(R.id.guide_rb_page3);
        mRB4 = (RadioButton) this.findViewById(R.id.guide_rb_page4);
        // The pager opens on page 0, so the first indicator starts checked before any
        // onPageSelected call arrives.
        mRB1.setChecked(true);
        initParam();
    }

    private void initFragment() {
        oneFragment = new GuideVoicePageOneFragment();
        twoFragment = new GuideVoicePageTwoFragment();
        threeFragment = new GuideVoicePageThreeFragment();
        fourFragment = new GuideVoicePageFourFragment();
        
        fourFragment.setPageListener(pageListener);
        threeFragment.setPageListener(pageListener);
        twoFragment.setPageListener(pageListener);
        oneFragment.setPageListener(pageListener);
    }

    private void initParam() {
        // The count of 4 matches the four fragments in getItem and the four radio buttons; a
        // larger count would reach positions where getItem returns null.
        mViewPager.setAdapter(new GuidePageAdapter(getSupportFragmentManager(), 4));
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // Returning false keeps the pager's own swipe handling, so this listener only watches the
        // gesture. It stores the down coordinates and compares them with the up coordinates.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            float oldX = 0.f;
            float oldY = 0.f;
            float currX = 0.f;
            float currY = 0.f;
            
            public boolean onTouch(View v, MotionEvent event) {
                LOG.i("action:" + event.getAction() + "----> x:" + event.getX() + "  --->y:" + event.getY());

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = event.getX();
                    oldY = event.getY();
                    LOG.i("----> xxxxx:" + oldX + "  --->yyyyy:" + oldY);
                    break;
                case MotionEvent.ACTION_UP:
                    currX = event.getX();
                    currY = event.getY();
                    LOG.i("----> oldX:" + oldX + "  --->oldY:" + oldY);
                    LOG.i("----> xxxxxaaaaa:" + currX + "  --->yyyyybbbbbb:" + currY);
                    // A positive offsetX means the finger moved left. For example, down at x=600
                    // and up at x=350 give 250, which passes the 200 threshold when currPosition
                    // is 3.
                    float offsetX = oldX - currX;
                    float offsetY = oldY - currY;
                    // a left swipe on the last page leaves the guide
                    if (currPosition == 3 && offsetX > 200) {
                        LOG.i("------> 跳转界面");
                        // commit() writes synchronously, so the value is stored before this
                        // activity finishes.
                        SharedPreferenceUtil.getSharedPreferenceEditor(GuideActivity.this, 0).putInt("voice_guide_page", 102).commit();
                        onReadyGoNext();
                    }
                    break;
                }
                return false;
            }
        });
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            currPosition = position;
            // Radio button children are indexed by page position, so the group's child order must
            // match the page order; the child-count check skips positions that have no button.
            if (mRadioGroup != null && mRadioGroup.getChildCount() > position) {
                ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
                oldPosition = currPosition;
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * finish() removes the guide from the back stack, so Back from StartActivity does not return
     * here.
     */
    void onReadyGoNext() {
        Class<? extends Activity> clazz = StartActivity.class;
        Intent intent = new Intent(this, clazz);
        this.startActivity(intent);
        finish();
    }

    class GuidePageAdapter extends FragmentPagerAdapter {
        private int count = 0;

        public GuidePageAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Maps positions 0 to 3 onto the four fragment fields; any other position, or a field
            // not yet created, yields null.
            return arg0 == 0 && oneFragment != null ? oneFragment : arg0 == 1 && twoFragment != null ? twoFragment : arg0 == 2 && threeFragment != null ? threeFragment : arg0 == 3 && fourFragment != null ? fourFragment : null;
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * The empty override skips FragmentPagerAdapter's detach, so pages that scroll off stay
         * attached with their views kept.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
    
    /**
     * All four fragments share this one listener. Both callbacks store the same preference value
     * before leaving, differing only in the target activity.
     */
    GuideParentFragment.PageListener pageListener = new GuideParentFragment.PageListener() {
        @Override
        public void onEnter(View view) {
            SharedPreferenceUtil.getSharedPreferenceEditor(GuideActivity.this, 0).putInt("voice_guide_page", 102).commit();
            
            Intent intent = new Intent();
            intent.setClass(GuideActivity.this, RegisterActivity.class);
            GuideActivity.this.startActivity(intent);
            GuideActivity.this.finish();
        }

        @Override
        public void onLogin(View view) {
            SharedPreferenceUtil.getSharedPreferenceEditor(GuideActivity.this, 0).putInt("voice_guide_page", 102).commit();
            onReadyGoNext();
        }
    };
    
    

}
