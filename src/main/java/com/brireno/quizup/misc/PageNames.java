package com.brireno.quizup.misc;

import com.brireno.quizup.ContributionNewActivity;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.PlayerActivity;
import com.brireno.quizup.SplashActivity;
import com.brireno.quizup.fragment.ChallengeHistoryFragment;
import com.brireno.quizup.fragment.ChallengeListFragment;
import com.brireno.quizup.fragment.ChatFragment;
import com.brireno.quizup.fragment.FriendListFragment;
import com.brireno.quizup.fragment.FriendsActivityFragment;
import com.brireno.quizup.fragment.HomeFragment;
import com.brireno.quizup.fragment.HomeFragment2;
import com.brireno.quizup.fragment.LoginFragment;
import com.brireno.quizup.fragment.LoginFragment2;
import com.brireno.quizup.fragment.PlayResultFragment;
import com.brireno.quizup.fragment.RegisterFragment;
import com.brireno.quizup.fragment.RegisterFragment2;
import com.brireno.quizup.fragment.SettingsFragment;
import com.brireno.quizup.fragment.ShareFragment;

public final class PageNames {
	public static String getPageName(Class<?> clazz) {
		String pagename = "";
		if (clazz != null) {
			clazz.equals(LoginFragment2.class);
			clazz.equals(LoginFragment.class);
			clazz.equals(RegisterFragment2.class);
			clazz.equals(RegisterFragment.class);
			clazz.equals(HomeFragment.class);
			clazz.equals(HomeFragment2.class);
			clazz.equals(PlayResultFragment.class);
			clazz.equals(ShareFragment.class);
			clazz.equals(ChallengeHistoryFragment.class);
			clazz.equals(ChatFragment.class);
			clazz.equals(FriendListFragment.class);
			clazz.equals(SettingsFragment.class);
			clazz.equals(FriendListFragment.class);
			clazz.equals(LoginFragment2.class);
			clazz.equals(ChallengeListFragment.class);
			clazz.equals(ContributionNewActivity.class);
			clazz.equals(SplashActivity.class);
			clazz.equals(LoadPlayInfoActivity.class);
			clazz.equals(PlayerActivity.class);
			pagename = clazz.equals(FriendsActivityFragment.class) ? "好友动态页"
					: clazz.toString();
		}

		return pagename;
	}
}
