/*
 * Formats a timestamp relative to now: older than a day gives a yyyy-MM-dd date, otherwise whole
 * hours, whole minutes, or a just-now string from resources.
 */
package com.brireno.util;

import android.content.Context;

import com.brireno.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
	
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public static String getRelativeTime(Context context, long timeMillis) {
		String result;
		long now = System.currentTimeMillis();
		long delta = now - timeMillis;
		// Bounds are strict and counts truncate: 90 minutes (5,400,000 ms) gives 1 hour, exactly
		// 24 hours gives 24, and a future time's negative delta gives just now.
		if (delta > 86400000L) {
			result = DATE_FORMAT.format(new Date(timeMillis));
		} else if (delta > 3600000L) {
			result = context.getString(R.string.hours_ago, (int) (delta / 3600000L));
		} else if (delta > 60000L) {
			result = context.getString(R.string.minutes_ago, (int) (delta / 60000L));
		} else {
			result = context.getString(R.string.just_now);
		}
		
		return result;
	}
}
