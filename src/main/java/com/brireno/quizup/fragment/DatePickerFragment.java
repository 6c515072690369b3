/*
 * Builds a DatePickerDialog whose picker starts on a fixed date parsed through
 * DateUtils.DATE_FORMAT, and reports the chosen date to the listener given to setDateSetListener.
 * The listener is passed in when the dialog is created, so it must be set before the dialog is
 * shown.
 */
package com.brireno.quizup.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brireno.util.DateUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 日期选择弹框Fragment
 */
public final class DatePickerFragment extends DialogFragment
{

    public final void setDateSetListener(DatePickerDialog.OnDateSetListener datesetlistener)
    {
        dateSetListener = datesetlistener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle)
    {
        Calendar calendar = Calendar.getInstance();
        try
        {
            // If parsing fails, the calendar keeps the current date.
            calendar.setTime(DateUtils.DATE_FORMAT.parse("1990-01-01"));
        }
        catch (ParseException parseexception)
        {
            parseexception.printStackTrace();
        }
        // These are the Calendar fields YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, as
        // DatePickerDialog expects.
        int i = calendar.get(1);
        int j = calendar.get(2);
        int k = calendar.get(5);
        return new DatePickerDialog(getActivity(), dateSetListener, i, j, k);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener;
}
