/*
 * Handles a birthday picked in a date dialog. It stores the date in the activity's mSelectedDate,
 * shows it in mBirthdayView through DateUtils.DATE_FORMAT, and logs both the millisecond value and
 * the formatted text.
 */
package com.brireno.quizup;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final SettingProfileDetailActvity activity;
	
	BirthdayDateSetListener(SettingProfileDetailActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month, int day) {
		// DatePicker gives the month zero-based, so January arrives as 0, and it is stored as
		// given.
		activity.mSelectedDate.set(year, month, day);
        activity.mBirthdayView.setText(com.brireno.util.DateUtils.DATE_FORMAT.format(activity.mSelectedDate.getTime()));
        activity.LOG.debug((new StringBuilder(String.valueOf(activity.mSelectedDate.getTimeInMillis()))).toString());
        activity.LOG.debug(com.brireno.util.DateUtils.DATE_FORMAT.format(activity.mSelectedDate.getTime()));
	}
}
