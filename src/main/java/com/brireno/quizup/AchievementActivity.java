/*
 * Shows achievements by hosting an AchievementFragment in R.id.container and handing it the uid
 * from the launching Intent.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.fragment.AchievementFragment;

/**
 * 成就的Activity
 */
public class AchievementActivity extends QuizUpBaseActivity<Void> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        setTitle(getResources().getString(R.string.achievement));
        setHeaderBarLeftButtonText("");// 设置左侧按钮，显示图片，文字为空
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
        int uid = getIntent().getIntExtra("uid", 0);
        // A uid equal to the signed-in user's becomes 0, the same value a missing extra already
        // gives, before it reaches the fragment.
        if(uid == BasicDataManager.getMineUserInfo(this).uid){
            uid = 0;
        }
        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept and setUid is not called again.
        if (savedInstanceState == null) {
            AchievementFragment mAchievementFragment = new AchievementFragment();
            AchievementFragment.setUid(uid);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mAchievementFragment).commit();
        }
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }
}
