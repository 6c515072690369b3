/*
 * Handles a date picked in the birthday dialog. It stores the date in the registration screen's
 * shared calendar, shows it formatted, and copies it as epoch milliseconds into the pending
 * registration data when that exists.
 */
package com.brireno.quizup.fragment;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import com.brireno.util.DateUtils;

final class BirthdaySetListener implements OnDateSetListener {
    final RegisterFragment owner;

    BirthdaySetListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based like Calendar, so they pass through unchanged, and the
        // calendar's time of day is kept.
        owner.calendar.set(year, monthOfYear, dayOfMonth);
        owner.birthdayView.setText(DateUtils.DATE_FORMAT.format(owner.calendar.getTime()));
        if (owner.registrationInfo != null) {
            owner.registrationInfo.birthday = owner.calendar.getTimeInMillis();
        }
    }
}
