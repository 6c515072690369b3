package com.brireno.quizup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brireno.log.Logger;

import net.tsz.afinal.FinalDb;

/**
 * Builds FinalDb handles on the fixed file dada.db at DATABASE_VERSION, with this class registered
 * as the upgrade listener.
 */
public class DatabaseManager implements FinalDb.DbUpdateListener {
	private Logger LOG = Logger.getLogger(DatabaseManager.class);
	
	public static final String DATABASE_NAME  = "dada.db";
	/**
	 * Raising this number is what makes FinalDb call onUpgrade below for databases stored at a
	 * lower version.
	 */
	public static final int DATABASE_VERSION   = 3;
	
	public static final String USER_TABLE_NAME = "user_info";
	public static final String FRIENDS_TABLE_NAME = "friends_info";
	public static final String XMPPMESSAGE_TABLE_NAME = "xmpp_message";

	private static DatabaseManager mInstance = null;
	
	public FinalDb createFinalDb(Context context) {
		FinalDb.DaoConfig config = new FinalDb.DaoConfig();
		config.setDbVersion(DATABASE_VERSION);
		config.setDbName(DATABASE_NAME);
		config.setDbUpdateListener(this);
		config.setDebug(false);
		config.setContext(context);
		FinalDb mFinalDb = FinalDb.create(config);
		return mFinalDb;
	}
	
	public static FinalDb create(Context context) {
		// The single instance only serves as the listener; every call still builds a fresh config
		// and FinalDb handle.
		if (mInstance==null) mInstance = new DatabaseManager();
		return mInstance.createFinalDb(context);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LOG.d("Sqlit database upgrading....");
		// Any version change, whatever oldVersion is, drops user_info and xmpp_message with all
		// their rows; friends_info is left untouched.
		db.execSQL("drop table if exists " + DatabaseManager.USER_TABLE_NAME);
		LOG.d("table " + DatabaseManager.USER_TABLE_NAME + "is dropped.");
		db.execSQL("drop table if exists " + DatabaseManager.XMPPMESSAGE_TABLE_NAME);
		LOG.d("table " + DatabaseManager.XMPPMESSAGE_TABLE_NAME +"is dropped.");
	}
}
