/*
 * Hosts an AwardFragment in R.id.container under a header bar whose left button shows the back
 * image and back text.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.fragment.AwardFragment;

public class AwardActivity extends QuizUpBaseActivity<Void> {

    /**
     * Required by the base class typed on Void; nothing here issues a request, so there is nothing
     * to handle.
     */
    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        setHeaderBarLeftButtonText(getResources().getString(R.string.back));//设置左侧按钮，显示图片和返回文字
        setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);

        // Added only on first creation; on recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            AwardFragment awardFragment = new AwardFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, awardFragment).commit();
        }
    }

    /**
     * These lifecycle overrides only call the base class and add no behaviour.
     */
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
