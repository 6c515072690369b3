/*
 * Static holder for a Tencent SDK instance; openId and accessToken start as empty strings.
 */
package com.brireno.quizup.misc;

import com.tencent.tauth.Tencent;

public final class TencentSession {
	private static String openId = "";
	private static String accessToken = "";
	public static Tencent tencent;
}
