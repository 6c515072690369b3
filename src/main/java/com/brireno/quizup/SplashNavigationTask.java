package com.brireno.quizup;

import android.content.Intent;

import com.brireno.quizup.misc.PrefsKeys;

/**
 * Chooses the first screen after the splash.
 */
final class SplashNavigationTask implements Runnable {
	final SplashActivity activity;
	
	SplashNavigationTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only a stored value of 102 goes on to the next screen; a missing key reads as 0 and goes
		// to GuideActivity.
		if (PrefsKeys.getPreferences(activity, 0).getInt("voice_guide_page", 0) == 102)
			activity.onReadyGoNext();
		else {
			Intent intent = new Intent(activity, GuideActivity.class);
            activity.startActivity(intent);
            // Finishing removes the splash from the back stack.
            activity.finish();
		}
	}
}
