/*
 * Shows the expert ranking for one topic by putting a TopicDetailExpertFragment in the
 * fl_master_edition container and giving it the Topic read from the intent's "topic" extra.
 * onCreate must set the layout and read the topic before initView, because initView hands mTopic
 * to the fragment.
 */
package com.brireno.quizup;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.brireno.net.Response;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.fragment.TopicDetailExpertFragment;

public class TopicDetailExpertActivity extends QuizUpBaseActivity<Void> {

    private FrameLayout frameLayout;
    private Topic mTopic;
    private TopicDetailExpertFragment mExpertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_edition_activity);
        mTopic = (Topic) getIntent().getSerializableExtra("topic");
        frameLayout = (FrameLayout) findViewById(R.id.fl_master_edition);
        initView();
    }

    @Override
    public void onResponseSucceed(Response<Void> result) {

    }

    private void initView() {
        mTitleView.setText("达人榜");
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so it is reused and only given the topic again; adding a new one would stack
        // two fragments.
        mExpertFragment = (TopicDetailExpertFragment) fm.findFragmentById(R.id.fl_master_edition);
        if (mExpertFragment != null) {
            mExpertFragment.setTopic(mTopic);
            return;
        }
        mExpertFragment = new TopicDetailExpertFragment();
        mExpertFragment.setTopic(mTopic);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_master_edition, mExpertFragment);
        ft.commit();
    }
}
