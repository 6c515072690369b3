/*
 * Shows a RankFragment set up from the "bottom_tab" and "time_tab" extras (both -1 when absent)
 * and from an optional "topic" extra.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.net.Response;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.fragment.RankFragment;

public class ExpertRankingActivity extends QuizUpBaseActivity<Void> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		setHeaderBarLeftButtonText(getResources().getString(R.string.back));
		setHeaderBarLeftButtonImage(R.drawable.btn_headerbar_back);
		Topic mTopic = (Topic) getIntent().getSerializableExtra("topic");
		int bottom_tab = getIntent().getIntExtra("bottom_tab", -1);
		int time_tab = getIntent().getIntExtra("time_tab", -1);
		RankFragment  rankFragment = new RankFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bottom_tab", bottom_tab);
		bundle.putInt("time_tab", time_tab);
		rankFragment.setArguments(bundle);
		// When restoring, the fragment already in the container is reused and the newly built one
		// is dropped along with its arguments. The topic is still set on the reused one, and only
		// a fresh fragment is added, so the container never holds two.
		boolean restored = savedInstanceState != null
				&& getSupportFragmentManager().findFragmentById(R.id.container) instanceof RankFragment;
		if (restored) {
			rankFragment = (RankFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
		if(mTopic!= null){
			rankFragment.setTopic(mTopic);
		}
		if (!restored) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, rankFragment).commit();
		}
	
		
	}

	@Override
	public void onResponseSucceed(Response<Void> result) {
		
	}
	
}
