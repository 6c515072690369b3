/*
 * Aliases for the per-user preferences. The key constants copy PrefsKeys' values and the accessors
 * forward to it, so a value written through either class can be read through the other. A uid
 * selects which file is used.
 */
package com.brireno.quizup.misc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user preference files and their keys. The files and key names are those of PrefsKeys, so
 * both generations of screens read and write the same values.
 */
public final class SharedPreferenceUtil {
	public static final String MESSAGE_STATUS = PrefsKeys.messageStatus;
	public static final String CONTACT_MD5 = PrefsKeys.contactMd5;
	public static final String UNREAD_CHAT_COUNT = PrefsKeys.unreadChatCount;
	public static final String UNREAD_CHALLENGE_COUNT = PrefsKeys.unreadChallengeCount;
	public static final String UNREAD_DISCUSSION_COUNT = PrefsKeys.unreadDiscussionCount;
	public static final String DAYGAME_COMPETITION_ID = PrefsKeys.daygameCompetitionId;

	public static SharedPreferences getSharedPreferences(Context context, int uid) {
		return PrefsKeys.getPreferences(context, uid);
	}

	public static SharedPreferences.Editor getSharedPreferenceEditor(Context context, int uid) {
		return PrefsKeys.getEditor(context, uid);
	}

	/** Removes every value stored for this uid. */
	public static void clear(Context context, int uid) {
		// commit writes synchronously and blocks the caller until the file is saved; its success
		// result is ignored here.
		PrefsKeys.getEditor(context, uid).clear().commit();
	}
}
