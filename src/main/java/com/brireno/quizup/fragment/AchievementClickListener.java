/*
 * Opens a medal dialog for the achievement stored as the clicked view's tag. One dialog is cached
 * on the owning fragment and reused. Clicks on views with no tag do nothing.
 */
package com.brireno.quizup.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brireno.quizup.data.AchievementInfo;

final class AchievementClickListener implements View.OnClickListener {
	final AchievementMedalFragment owner;

	AchievementClickListener(AchievementMedalFragment achievementMedalFragment) {
		owner = achievementMedalFragment;
	}

	@Override
	public final void onClick(View target) {
		AchievementInfo info = (AchievementInfo) target.getTag();
		if (info != null) {
			// The dialog is created on the first click and kept on the owner, so later clicks
			// reuse the same instance.
			if (owner.medalDialog == null) {
				owner.medalDialog = new AchievementDialog();
			}
			FragmentManager fm = owner.getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Bundle args = new Bundle();
			args.putSerializable("achievement_medal", info);
			args.putInt("uid", AchievementMedalFragment.uid);
			// Skipping the show while the dialog is already added stops a second tap from showing
			// it twice; the freshly built arguments are then dropped.
			if (!owner.medalDialog.isAdded()) {
				owner.medalDialog.setArguments(args);
				owner.medalDialog.show(ft, "dialog_medal");
			}
		}
	}
}
