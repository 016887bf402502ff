/*
 * Lets the user choose a date and a time and returns them to the caller as epoch milliseconds in
 * the "time_millis" extra with RESULT_OK. The pickers start at the current date, and the time
 * picker is set to 24-hour display.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.ui.widget.MyDatePickerView;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_date_time)
public class DateTimeActivity extends BaseActivity {

    @ViewInject(R.id.datePicker)
    private MyDatePickerView datePicker;
    @ViewInject(R.id.timePicker)
    private TimePicker timePicker;

    @Event(R.id.back)
    private void onBackAction(View v) {
        // Leaving through back sets no result, so the caller gets the activity's default cancel
        // result and no "time_millis".
        onBackPressed();
    }

    @Event(R.id.confirmButton)
    private void onOkAction(View v) {
        // Calendar.getInstance uses the device's default time zone, so the chosen date and time
        // are read as local time before conversion to milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Month is zero-based in both the picker and Calendar. Seconds and milliseconds are not
        // reset by this call, so the calendar is cleared first.
        calendar.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        Intent intent = new Intent();
        intent.putExtra("time_millis", calendar.getTimeInMillis());
        // The caller receives the millisecond value through its onActivityResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Starts the date picker at today's date; the change listener does nothing, so the value
        // is only read when confirm is pressed.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
        // Only the display becomes 24-hour; getCurrentHour reports hours from 0 to 23 either way.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int cHour, int cMinute) {
                Log.i("-----Debug-----", "cHour=" + cHour + "cMinute=" + cMinute);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
