/*
 * Reads and writes chat messages (XmppMessage) in the database handle supplied by
 * MessageDbProvider.
 */
package com.brireno.quizup.storage;

import android.content.Context;

import com.brireno.log.Logger;
import com.brireno.quizup.realplay.XmppMessage;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class ChatMessageStore {
	private static final Logger log = Logger.getLogger(ChatMessageStore.class);
	
	public static List<XmppMessage> loadMessages(Context context, int challengeId, String xmppUid, String timeField) {
		FinalDb db = MessageDbProvider.getDatabase(context);
		// Filters on challengeId and on the state column against xmppUid, with single quotes
		// doubled so the uid stays one SQL literal; a null uid becomes the text "null". timeField
		// is passed as the ordering.
		return db.findAllByWhere(XmppMessage.class, 
				"challengeId=" + challengeId + " and state='" + String.valueOf(xmppUid).replace("'", "''") + "'", timeField);
	}
	
	public static void saveMessage(Context context, XmppMessage message) {
		if(message != null) {
			// The replay string is prepared before save, so the stored row includes it; a null
			// message is ignored.
			message.initReplayStr();
			MessageDbProvider.getDatabase(context).save(message);
			log.debug("XmppMessage is saved to db: " + message.challengeId + ", state=" + message.state
					+ ", replay=" + message.getReplayStr() + ", uid=" + message.uid);
		}
	}
}
