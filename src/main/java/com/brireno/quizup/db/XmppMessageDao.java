package com.brireno.quizup.db;

import android.content.Context;

import com.brireno.log.Logger;
import com.brireno.quizup.realplay.XmppMessage;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class XmppMessageDao {

	private static final Logger LOG = Logger.getLogger(XmppMessageDao.class);

	public static XmppMessage get(Context context, int id) {
		FinalDb dbHelper = DatabaseManager.create(context);
		XmppMessage info = dbHelper.findById(id, XmppMessage.class);
		return info;
	}
	
	public static void delete(Context context, long id) {
		FinalDb dbHelper = DatabaseManager.create(context);
		dbHelper.deleteById(XmppMessage.class, id);
	}

	public static void save(Context context, XmppMessage info) {
		if (info != null) {
			// Must run before save so the stored row carries the replay string that the log line
			// below reads back.
			info.initReplayStr();
			FinalDb dbHelper = DatabaseManager.create(context);
			dbHelper.save(info);
			LOG.d("XmppMessage is saved to db: " + info.challengeId	+ ", state="
						+ info.state + ", replay=" + info.getReplayStr() + ", uid=" + info.uid);
		}
	}
	
	
	/**
	 * A null state becomes the text 'null' inside quotes, so it matches only rows whose state is
	 * that text. orderby is passed through unchanged as the sort clause.
	 */
	public static List<XmppMessage> getAll(Context context, int challengeId, String state, String orderby) {
		FinalDb dbHelper = DatabaseManager.create(context);
		// escape single quotes so the state value stays a string literal
		String safeState = state == null ? null : state.replace("'", "''");
		List<XmppMessage> xmppMessages = dbHelper.findAllByWhere(XmppMessage.class, "challengeId="+challengeId+" and state='" + safeState + "'", orderby);
		return xmppMessages;
	}
}
