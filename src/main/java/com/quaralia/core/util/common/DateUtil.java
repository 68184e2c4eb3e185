/*
 * Formats and parses dates with SimpleDateFormat in the default locale; null input gives "" or
 * null rather than an exception. getDateStr builds on both to label a yyyy-MM-dd HH:mm:ss
 * timestamp as today, yesterday or a plain date.
 */
package com.quaralia.core.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String DateFormat_24 = "yyyy-MM-dd HH:mm:ss";

    public static String convertDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 解析失败时返回null
     */
    public static Date convertString2Date(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            // parse may stop before the end of the text, so trailing characters after a valid
            // prefix are accepted.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 当前时间，格式 {@link #DateFormat_24}
     */
    public static String getCurrentTime() {
        return convertDate(new Date(), DateFormat_24);
    }

    /**
     * 列表中显示的日期：今天为"今天"，昨天为"昨天"，其它为 yyyy-MM-dd；无法解析时原样返回
     */
    public static String getDateStr(String time) {
        Date date = convertString2Date(time, DateFormat_24);
        if (date == null) {
            // Unparsable text comes back unchanged, and null input therefore returns null.
            return time;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天";
        }
        // Moving the calendar back one day rather than subtracting 24 hours stays correct across
        // year ends: day 1 of a year rolls to the last day of the previous year.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) {
            return "昨天";
        }
        return convertDate(date, "yyyy-MM-dd");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Year and day-of-year must both match; day-of-year alone would also match the same date
        // in another year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
