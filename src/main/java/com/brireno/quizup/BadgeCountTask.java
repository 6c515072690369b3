/*
 * Adds up four unread counters from preferences on a background thread and shows the sum as a
 * badge on the header bar's left button. The BadgeView is created on the first run and kept on the
 * activity, so later runs only change its text and visibility.
 */
package com.brireno.quizup;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.misc.PrefsKeys;
import com.readystatesoftware.viewbadger.BadgeView;

final class BadgeCountTask extends AsyncTask<Object, Object, Object> {

	final MainActivity activity;
	
	BadgeCountTask(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	protected Object doInBackground(Object... arg0) {
		int challengeCount = UserSession.getIntPref(activity, PrefsKeys.unreadChallengeCount);
		int chatCount = UserSession.getIntPref(activity, PrefsKeys.unreadChatCount);
		int discussionCount = UserSession.getIntPref(activity, PrefsKeys.unreadDiscussionCount);
		int missionFinishedCount = UserSession.getIntPref(activity, PrefsKeys.unreadMissionFinishedCount);
		// For example, 2 challenges, 1 chat and 0 of the other two give 3, which is boxed to an
		// Integer for onPostExecute.
		return challengeCount + chatCount + discussionCount + missionFinishedCount;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		int count = (Integer)result;
		Button tab = activity.getHeaderBarLeftButton();
		if (activity.badgeView == null)
		{
			activity.badgeView = new BadgeView(activity, tab);
			activity.badgeView.setTextAppearance(activity, R.style.badge_text);
			// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
			android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-2, -2);
			activity.badgeView.setLayoutParams(lp);
			activity.badgeView.setGravity(Gravity.CENTER);
			activity.badgeView.setBadgePosition(3);
			activity.badgeView.setBadgeMargin(30);
		}
		if(count > 0) {
			activity.badgeView.setText(count + "");
			
			activity.badgeView.show();
		} else {
			// A count of 0 or less hides the badge and clears the tab's padding.
			tab.setPadding(0, 0, 0, 0);
			activity.badgeView.hide();
		}
	}
}
