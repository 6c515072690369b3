/*
 * Screen that hosts an UpdateFragment in the plain container layout; it handles no response
 * itself, so the success callback is empty and the lifecycle overrides only defer to the
 * superclass.
 */
package com.brireno.quizup;

import android.os.Bundle;

import com.brireno.quizup.fragment.UpdateFragment;

public class AboutActivity extends QuizUpBaseActivity<Void> {
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_normal_container);
		
		// The fragment is added only on first creation, since after recreation the fragment
		// manager restores it and adding again would duplicate it.
		if (savedInstanceState == null) {
			UpdateFragment updateFragment=new UpdateFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container,updateFragment).commit();
		}
		
	}
	
	

	@Override
	public void onResponseSucceed(Object response) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

}
