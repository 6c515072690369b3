/*
 * Holds preference key names and opens a per-user SharedPreferences file in private mode whose
 * name embeds the uid, so each account's stored values stay apart.
 */
package com.brireno.quizup.misc;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsKeys {
	public static String messageStatus = "message_status";
	public static String isBaiduPushBinded = "isBaiduPushBinded";
	public static String isXiaoMiPushBinded = "isXiaoMiPushBinded";
	public static String contactMd5 = "contact_md5";
	public static String unreadChatCount = "unread_chat_count";
	public static String unreadChallengeCount = "unread_challenge_count";
	public static String unreadDiscussionCount = "unread_discussion_count";
	public static String unreadMissionFinishedCount = "unread_mission_finished_count";
	public static String daygameCompetitionId = "daygame_competition_id";

	public static SharedPreferences.Editor getEditor(Context activity, int uid) {
		return getPreferences(activity, uid).edit();
	}

	/**
	 * For uid 42 the file is "lianyi.42.sp"; the friend notes and the Weibo token in this package
	 * are both read and written through this file.
	 */
	public static SharedPreferences getPreferences(Context activity, int uid) {
		return activity.getSharedPreferences("lianyi." + uid + ".sp", Context.MODE_PRIVATE);
	}
}
