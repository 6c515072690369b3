/*
 * Shows a medal the server returned: when the response carries data, it wraps the MedalModel in an
 * AchievementInfo and opens an AchievementDialog through the activity's support fragment manager.
 * A response with no data shows nothing.
 */
package com.brireno.quizup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.AchievementInfo;
import com.brireno.quizup.data.MedalModel;
import com.brireno.quizup.fragment.AchievementDialog;

final class AchievementCallback extends SimpleRequestCallback {
	final MainActivity activity;
	
	AchievementCallback(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onResponseSucceed(Object data) {
		Response response = (Response) data;
		if(response != null && response.data != null) {
			// 提供客户端奖章查看
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			AchievementDialog dialog = new AchievementDialog();
			Bundle args = new Bundle();
			AchievementInfo info = new AchievementInfo();
			// Progress is fixed at 1 of 1, so the medal is shown as fully earned.
			info.currentProgress = 1;
			info.totalProgress = 1;
			info.medal = (MedalModel) response.data;
			// putSerializable needs AchievementInfo to be Serializable, and this key must match
			// wherever the dialog's arguments are read.
			args.putSerializable("achievement_medal", info);
			dialog.setArguments(args);
			dialog.show(ft, "dialog_medal");
			
		}
	}		
}
