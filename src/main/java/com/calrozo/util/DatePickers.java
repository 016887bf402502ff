/*
 * Opens a date dialog set to today and passes the chosen date to a callback as a zero-padded
 * year-month-day string.
 */
package com.calrozo.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.calrozo.R;

import java.util.Calendar;

public class DatePickers {

    /**
     * Builds a new dialog with the AppCompat day/night alert theme on each call; nothing is kept
     * between calls.
     */
    public static void showDatePicker(final Context context, final DateCallback callback) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months start at 0, so one is added; e.g. month index 2 and day 5
                // yield "-03-05" after the year.
                selectedMonth++;
                StringBuffer buffer = new StringBuffer();
                if (selectedMonth < 10) {
                    buffer.append(selectedYear).append("-0").append(selectedMonth);
                } else {
                    buffer.append(selectedYear).append("-").append(selectedMonth);
                }
                if (selectedDay < 10) {
                    buffer.append("-0").append(selectedDay);
                } else {
                    buffer.append("-").append(selectedDay);
                }
                callback.onDateSelected(buffer.toString());
            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Called once per confirmed date; dismissing the dialog without setting a date calls nothing.
     */
    public interface DateCallback {
        void onDateSelected(String date);
    }
}
