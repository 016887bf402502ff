package com.calrozo.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The server sends and takes dates as Unix timestamps in seconds; the screens show and pick them
 * as yyyy-MM-dd (the DatePickers format).
 */
public class DateUtil {

    public static String timestampToDate(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** Empty when the date is empty or not in yyyy-MM-dd form. */
    public static String toTimestamp(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }
}
