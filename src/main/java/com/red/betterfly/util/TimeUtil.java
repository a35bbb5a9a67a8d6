/*
 * Dates as "yyyy-MM-dd" text in the default time zone. compare is true only when the first date is
 * strictly earlier; equal dates, a later first date or either string failing to parse give false.
 */
package com.red.betterfly.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String getCurrentDate() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    public static boolean compare(String date, String other) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        try {
            return format.parse(date).before(format.parse(other));
        } catch (ParseException e) {
            return false;
        }
    }
}
