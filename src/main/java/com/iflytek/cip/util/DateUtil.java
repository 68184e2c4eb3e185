/*
 * Formats the current local time as text, with both the pattern and the China locale fixed.
 */
package com.iflytek.cip.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** now, as yyyy-MM-dd HH:mm:ss */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
