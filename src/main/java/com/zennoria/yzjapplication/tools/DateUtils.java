/*
 * Both values are formatted from the clock at the time of the call, to the minute and on a 24-hour
 * clock, with a new formatter for each call.
 */
package com.zennoria.yzjapplication.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bounds for the date pickers, as "yyyy-MM-dd HH:mm": now, and ten years from now.
 */
public class DateUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public static String getCurrentTime() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    public static String getMaxTime() {
        Calendar max = Calendar.getInstance();
        // Calendar.add moves 29 February to 28 February when the target year has no such day.
        max.add(Calendar.YEAR, 10);
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(max.getTime());
    }
}
