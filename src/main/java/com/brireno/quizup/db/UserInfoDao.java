package com.brireno.quizup.db;

import android.content.Context;

import com.brireno.log.Logger;
import com.brireno.quizup.data.UserInfo;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Every method opens DatabaseManager's database, so stored users are dropped whenever
 * DATABASE_VERSION changes.
 */
public class UserInfoDao {

	private static final Logger LOG = Logger.getLogger(UserInfoDao.class);

	public static UserInfo get(Context context, int id) {
		FinalDb dbHelper = DatabaseManager.create(context);
		UserInfo user = dbHelper.findById(id, UserInfo.class);
		return user;
	}
	
	public static void delete(Context context, int id) {
		FinalDb dbHelper = DatabaseManager.create(context);
		dbHelper.deleteById(UserInfo.class, id);
	}

	public static void save(Context context, UserInfo info) {
		if (info != null) {
			// Stamping the time before saving is what lets getLastLoginUser pick this user. A null
			// info writes nothing.
			info.lastLoginTime = new Date();
			FinalDb dbHelper = DatabaseManager.create(context);
			dbHelper.save(info);
			LOG.d("UserInfo is saved to db: " + info.nickName	+ ", qqopenId="
						+ info.qqId);
		}
	}

	public static UserInfo getLastLoginUser(Context context) {
		UserInfo user = null;
		FinalDb dbHelper = DatabaseManager.create(context);
		// All users are loaded sorted by latest login and the first is taken. A null or empty
		// result gives null.
		List<UserInfo> users = dbHelper.findAll(UserInfo.class, "lastLoginTime DESC");
		if (users != null && users.size() > 0) {
			user = users.get(0);
		}
		return user;
	}

	public static List<UserInfo> getAll(Context context) {
		FinalDb dbHelper = DatabaseManager.create(context);
		List<UserInfo> users = dbHelper.findAll(UserInfo.class, "lastLoginTime DESC");
		return users;
	}
}
