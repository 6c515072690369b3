/*
 * Supplies the FinalDb handle for the chat-message database, configured at version 3 with this
 * class as the upgrade listener.
 */
package com.brireno.quizup.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brireno.log.Logger;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalDb.DaoConfig;
import net.tsz.afinal.FinalDb.DbUpdateListener;

public class MessageDbProvider implements DbUpdateListener {
	private static MessageDbProvider instance = null;

	/**
	 * Only the listener instance is reused; every call builds a new DaoConfig and asks
	 * FinalDb.create for a handle.
	 */
	public static FinalDb getDatabase(Context context) {
		if (instance == null) {
			instance = new MessageDbProvider();
		}
		DaoConfig config = new DaoConfig();
		config.setDbVersion(3);
		config.setDbName("dada.db");
		config.setDbUpdateListener(instance);
		config.setDebug(false);
		config.setContext(context);
		return FinalDb.create(config);
	}

	private Logger log = Logger.getLogger(MessageDbProvider.class);

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.debug("Sqlit database upgrading....");
		db.execSQL("drop table if exists user_info");
		log.debug("table user_infois dropped.");
		db.execSQL("drop table if exists xmpp_message");
		log.debug("table xmpp_messageis dropped.");
	}
}
