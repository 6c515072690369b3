/*
 * Static holders with no logic. Each nested class keeps one provider's sign-in values in public
 * static fields. These last for the life of the process until overwritten, so a reader sees
 * whatever the most recent sign-in stored.
 */
package com.brireno.quizup.misc;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;

/**
 * State of the third-party sign-in in progress, shared between the login screens and the
 * registration form.
 */
public final class ThirdParty {

	public static final class Sina {
		public static Oauth2AccessToken mAccessToken;
		/**
		 * Stays 0 until a sign-in stores a value.
		 */
		public static long uid;
	}

	public static final class QQ {
		public static Tencent tencent;
	}

	/** Profile of the WeChat user, filled by WXEntryActivity after a sign-in. */
	public static final class WeChat {
		public static String unionid;
		public static String nickname;
		public static String headimg;
		/** 1 male, 2 female, 0 unknown. */
		public static int sex;
	}
}
