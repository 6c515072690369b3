/*
 * Keeps the signed-in user's notes on friends in memory, keyed by friend id, in one lazily created
 * instance. loadNotes must run before getNote returns anything, because it rebuilds the map from a
 * JSON array stored in the user's preference file.
 */
package com.brireno.quizup.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.FriendNote;
import com.brireno.quizup.data.UserInfo;

public final class FriendNoteCache {
	private static FriendNoteCache instance;

	public static FriendNoteCache getInstance() {
		if (instance == null)
			instance = new FriendNoteCache();

		return instance;
	}

	private SparseArray<String> notes = new SparseArray<String>();

	/**
	 * Returns null for a friend without a note, or before loadNotes has run.
	 */
	public final String getNote(int friendId) {
		return notes.get(friendId);
	}

	public final void loadNotes(Context context) {
		// Cleared first, so when no user is signed in the cache ends up empty rather than holding
		// an earlier user's notes.
		notes.clear();

		UserInfo user = UserSession.getMyUser(context);

		if (user == null) {
			return;
		}

		Gson gson = new Gson();
		SharedPreferences prefs = PrefsKeys.getPreferences(context, user.uid);
		String json = prefs.getString("friend_notes", "");

		if (!TextUtils.isEmpty(json)) {
			FriendNote[] params = gson.fromJson(json, FriendNote[].class);

			if (params != null) {
				for (FriendNote n : params) {
					if (n != null) {
						notes.put(n.fid, n.note);
					}
				}
			}
		}
	}
}
