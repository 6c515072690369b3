/*
 * Time helpers that turn millisecond timestamps into display strings: relative "ago" labels, a
 * today-or-date title, and duration text, formatted in the device's default time zone.
 */
package com.brireno.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.brireno.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
    /**
     * Durations in milliseconds; ONE_DAY is 86,400,000, which still fits in an int.
     */
    public final static int ONE_MINUTES = 60 * 1000;
    public final static int ONE_HOURS = 60 * ONE_MINUTES;
    public final static int ONE_DAY = 24 * ONE_HOURS;

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * Strict greater-than checks pick the unit: a 90-minute gap (5,400,000 ms) gives hours_ago
     * with 1, exactly one hour falls to minutes_ago with 60, and a future time gives a negative
     * gap and just_now.
     */
    public static String computeHowLongAgo(Context ctx, long pastTimeInMillis) {
        long currentTimeInMillis = System.currentTimeMillis();
        long diffTimeInMillis = currentTimeInMillis - pastTimeInMillis;
        String result = "";
        if (diffTimeInMillis > ONE_DAY)
            result = dateFormat.format(new Date(pastTimeInMillis));
        else {
            if (diffTimeInMillis > ONE_HOURS) {
                int hrs = (int) (diffTimeInMillis / (ONE_HOURS));
                result = ctx.getString(R.string.hours_ago, hrs);
            } else if (diffTimeInMillis > ONE_MINUTES) {
                int mi = (int) (diffTimeInMillis / (ONE_MINUTES));
                result = ctx.getString(R.string.minutes_ago, mi);
            } else
                result = ctx.getString(R.string.just_now);
        }

        return result;
    }

    public static String getTimeTitle(Context ctx, long timeInMillis) {
        long currentTimeInMillis = System.currentTimeMillis();
        // Today is decided by comparing yyyy-MM-dd strings, so it follows calendar days, not a
        // 24-hour window.
        if (dateFormat.format(new Date(timeInMillis)).equals(dateFormat.format(new Date(currentTimeInMillis))))
            return ctx.getString(R.string.today);
        else
            return dateFormat.format(new Date(timeInMillis));

    }


    @SuppressLint("SimpleDateFormat")
    public static String formatTime(final long timeInMillis) {
        String result = "";
        try {
            DateFormat format = new SimpleDateFormat("HH:mm:ss");
            // Parsing midnight gives the local base instant; adding the duration then reads as a
            // clock time, e.g. 125,000 ms gives 00:02:05, shortened to 02:05. Durations of 24
            // hours or more wrap around, and a parse failure returns "".
            Date refDate = format.parse("00:00:00");
            result = format.format(new Date(refDate.getTime() + timeInMillis));
            if (result.startsWith("00:"))
                result = result.substring(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
