/*
 * Maps a class to a page name: FriendsActivityFragment gets a fixed label, any other class gets
 * its toString form such as "class a.b.C", and null gets an empty string.
 */
package com.brireno.quizup.misc;

import com.brireno.quizup.fragment.FriendsActivityFragment;

public final class PageNames {
	public static String getPageName(Class<?> clazz) {
		String pagename = "";
		if (clazz != null) {
			pagename = clazz.equals(FriendsActivityFragment.class) ? "好友动态页"
					: clazz.toString();
		}

		return pagename;
	}
}
