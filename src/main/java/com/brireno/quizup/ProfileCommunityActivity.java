/*
 * Hosts one sub-screen for the signed-in user, chosen by the Intent's "type" extra: score,
 * questions, magazines or settings. Each gets its title; all but settings receive the locally
 * stored user. The fragment is added to the container, and results are later forwarded to it. A
 * missing or unrecognised type leaves the container empty.
 */
package com.brireno.quizup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brireno.net.Response;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.ProfileMagazineFragment;
import com.brireno.quizup.fragment.ProfileQuestionFragment;
import com.brireno.quizup.fragment.ProfileScoreFragment;
import com.brireno.quizup.fragment.SettingProfileFragment;

public class ProfileCommunityActivity extends QuizUpBaseActivity<Void> {

    /**
     * Read once in onCreate from local storage; no request is made here.
     */
    private UserInfo mMineUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fragment_activity);
        setHeaderBarLeftButtonText(getResources().getString(R.string.back));
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
        String type = getIntent().getStringExtra("type");
	        mMineUserInfo = BasicDataManager.getMineUserInfo(this);
	        // Skipped on re-creation because the fragment manager restores the fragment already
	        // added, and adding again would stack a second copy.
	        if(type != null && !type.equals("") && savedInstanceState == null) {
		        if(type.equals("profileScore")) {
		            setTitle(getResources().getString(R.string.profile_fragment_my_score));
		            ProfileScoreFragment mProfileScoreFragment = new ProfileScoreFragment(false);
		            mProfileScoreFragment.setUserInfo(mMineUserInfo, true);//设置用户信息
		            getSupportFragmentManager().beginTransaction().add(R.id.container, mProfileScoreFragment).commit();
		        }else if(type.equals("profileQuestion")) {
		        	// The "explain" extra defaults to false.
		        	boolean isExplain = getIntent().getBooleanExtra("explain", false);
		            setTitle(getResources().getString(R.string.profile_fragment_my_explain));
		            ProfileQuestionFragment mProfileQuestionFragment = new ProfileQuestionFragment(false);
		            mProfileQuestionFragment.setExplain(isExplain);//设置是否显示题目解释
		            mProfileQuestionFragment.setUserInfo(mMineUserInfo.uid, mMineUserInfo.uidStr);
		            getSupportFragmentManager().beginTransaction().add(R.id.container, mProfileQuestionFragment).commit();
		        }else if(type.equals("profileMagazine")) {
		            setTitle(getResources().getString(R.string.profile_fragment_my_magazine));
		            ProfileMagazineFragment mProfileMagazineFragment = new ProfileMagazineFragment(false);
		            mProfileMagazineFragment.setUserInfo(mMineUserInfo.uid, mMineUserInfo.uidStr);//传入用户Id
		            getSupportFragmentManager().beginTransaction().add(R.id.container, mProfileMagazineFragment).commit();
		        }else if(type.equals("profileSetting")) {
		            setTitle(getResources().getString(R.string.profile_setting));
		            SettingProfileFragment settingProfileFragment = new SettingProfileFragment();
		            getSupportFragmentManager().beginTransaction().add(R.id.container, settingProfileFragment).commit();
		        }
	        }
    }
    
    @Override
    public void onResponseSucceed(Response<Void> result) {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 104 and 105 assume the container holds the magazine or question fragment and cast
        // to it. Any other code with RESULT_OK goes to whatever fragment is there; non-OK results
        // for those codes are dropped.
        if(requestCode == 104) {
            if(resultCode == Activity.RESULT_OK) {
                Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.container);//从FragmentManager容器中找到该ProfileMagazineFragment
                if(mFragment != null) {
                    ((ProfileMagazineFragment)mFragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }else if(requestCode == 105) {
            if(resultCode == Activity.RESULT_OK) {
                Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.container);//从FragmentManager容器中找到该ProfileQuestionFragment
                if(mFragment != null) {
                    ((ProfileQuestionFragment)mFragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }else if(resultCode == Activity.RESULT_OK) {
            Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.container);//从FragmentManager容器中找到当前fragment
            if(mFragment != null) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
}
