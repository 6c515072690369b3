/*
 * Reacts to SMS content changes by reading the newest inbox message from one fixed sender, taking
 * the first run of four digits in its body and passing it to the registered callback. The observer
 * receives changes only once registered for content notifications, and with no callback set the
 * code is found but dropped.
 */
package com.brireno.quizup.app;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.brireno.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {

	public static final String SMS_URI_INBOX = "content://sms/inbox";
	public static final String SENDER = "10690000000000000";

	private Logger LOG = Logger.getLogger(SmsCodeObserver.class);

	private Activity mActivity;
	private SmsCodeCallback mSmsCodeCallback;

	public SmsCodeObserver(Activity activity, Handler handler) {
		super(handler);
		mActivity = activity;
	}

	public void setSmsCodeCallback(SmsCodeCallback smsCodeCallback) {
		mSmsCodeCallback = smsCodeCallback;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		LOG.d("onChange: " + selfChange);

		// managedQuery ties the cursor to the activity's lifecycle. Sorting by date desc makes the
		// first row the latest message from SENDER.
		Cursor cursor = mActivity.managedQuery(Uri.parse(SMS_URI_INBOX), new String[] { "_id", "address", "body",
				"read" }, "address=?", new String[] { SENDER }, "date desc");

		if (cursor != null && cursor.moveToFirst()) {
			// read sms
			String smsBody = cursor.getString(cursor.getColumnIndex("body"));
			// The pattern also matches the first four digits of a longer number; for example, a
			// body containing 123456 yields 1234.
			String regxPattern = "(\\d{4})";
			Pattern p = Pattern.compile(regxPattern);
			Matcher m = p.matcher(smsBody);
			if (m != null && m.find()) {
				String code = m.group(1);
				if (mSmsCodeCallback != null) {
					mSmsCodeCallback.onCodeArrive(code);
				}
			}
		}
	}

	/**
	 * Implemented by the screen waiting for the code; it is called on whatever thread the Handler
	 * passed to the constructor dispatches on.
	 */
	public static interface SmsCodeCallback {
		public void onCodeArrive(String code);
	}
}
