/*
 * Watches SMS changes. On each change it reads the newest inbox message from one fixed sender and
 * hands the first four-digit number in it to the SmsCodeListener. If no listener is set yet, the
 * code found is dropped.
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

public class SmsObserver extends ContentObserver {

	private Activity activity;
	private Logger log = Logger.getLogger(SmsObserver.class);
	private SmsCodeListener listener;
	
	public SmsObserver(Activity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	public final void setListener(SmsCodeListener listener) {
		this.listener = listener;
	}
	
	@Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        log.debug("onChange: " + selfChange);
        // 读取收件箱中指定号码的短信
        Cursor c = activity.managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "body",
                "read" }, "address=?", new String[] { "1065500000000000000" }, "date desc");
        if (c != null && c.moveToFirst()) {
            String body = c.getString(c.getColumnIndex("body"));
            // Matches the first run of four digits anywhere in the body: "code 5821" gives 5821
            // and "123456" gives 1234. Each change re-reads the newest message, so the same code
            // can be delivered more than once.
            Pattern pattern = Pattern.compile("(\\d{4})");
            Matcher matcher = pattern.matcher(body);
            if (matcher != null && matcher.find()) {
                String code = matcher.group(1);
                if (listener != null) {
                    listener.onCodeReceived(code);
                }
            }
        }
    }
}
