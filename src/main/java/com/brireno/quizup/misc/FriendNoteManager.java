/*
 * Keeps friend notes keyed by user ID in memory and mirrors them, as a JSON array under
 * "friend_notes", in the current user's shared preferences. addNote and removeNote save after each
 * change. retrieveNotes replaces the memory with the stored notes, so getNote returns null for
 * every ID until it or addNote runs. Nothing is read or written when there is no current user.
 */
package com.brireno.quizup.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.FriendNote;
import com.brireno.quizup.data.UserInfo;

public class FriendNoteManager {
	private SparseArray<String> mNotes;

	public FriendNoteManager() {
		mNotes = new SparseArray<String>();
	}

	public String getNote(int uid) {
		final String note = mNotes.get(uid);
		return note;
	}

	public void addNote(Context ctx, int uid, String note) {
		// An empty or null note is ignored, so clearing a note goes through removeNote.
		if (!TextUtils.isEmpty(note) && ctx != null) {
			mNotes.put(uid, note);
			saveNotes(ctx);
		}
	}

	public void removeNote(Context ctx, int uid) {
		if (ctx != null) {
			mNotes.remove(uid);
			saveNotes(ctx);
		}
	}

	public void saveNotes(Context ctx) {
		UserInfo mine = BasicDataManager.getMineUserInfo(ctx);
		if (ctx != null && mine != null) {
			// An empty map removes the key rather than writing "[]".
			if (mNotes.size() > 0) {
				FriendNote[] noteArray = new FriendNote[mNotes.size()];
				for (int j = 0; j < mNotes.size(); j++) {
					// SparseArray keeps keys sorted, so the JSON lists notes by ascending friend
					// ID.
					noteArray[j] = new FriendNote(mNotes.keyAt(j), mNotes.valueAt(j));
				}
				Gson gson = new Gson();
				String json = gson.toJson(noteArray);
				SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(ctx, mine.uid);
				editor.putString("friend_notes", json);
				editor.commit();
			} else {
				SharedPreferences.Editor editor = SharedPreferenceUtil.getSharedPreferenceEditor(ctx, mine.uid);
				editor.remove("friend_notes");
				editor.commit();
			}
		}
	}

	public void retrieveNotes(Context ctx) {
		// Cleared first, so with no current user or no stored JSON the map ends up empty.
		mNotes.clear();
		UserInfo mine = BasicDataManager.getMineUserInfo(ctx);
		if (mine != null) {
			Gson gson = new Gson();
			SharedPreferences sp = SharedPreferenceUtil.getSharedPreferences(ctx, mine.uid);
			String json = sp.getString("friend_notes", "");
			if (!TextUtils.isEmpty(json)) {
				FriendNote[] noteArray = gson.fromJson(json, FriendNote[].class);
				if (noteArray != null) {
					for (FriendNote fn : noteArray) {
						if (fn != null) {
							mNotes.put(fn.fid, fn.note);
						}
					}
				}
			}
		}
	}

	private static FriendNoteManager mInstance;

	/**
	 * Creates the shared manager on first call.
	 */
	public static FriendNoteManager getInstance() {
		if (mInstance == null) {
			mInstance = new FriendNoteManager();
		}
		return mInstance;
	}

}
