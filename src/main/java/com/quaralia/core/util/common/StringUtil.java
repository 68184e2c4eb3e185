/*
 * Null-tolerant string helpers: lenient int parsing, zero padding, repeated prefix and suffix
 * stripping, text between markers, and URL encoding that leaves the URL's reserved characters
 * alone.
 */
package com.quaralia.core.util.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 转为int，不能转换时返回0
     */
    public static int parse2int(Object value) {
        return parse2int(value, 0);
    }

    /**
     * 转为int，不能转换时返回defaultValue；带小数的数字取整数部分
     */
    public static int parse2int(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Numbers are truncated through intValue. For example, 3.9 gives 3, and a Long beyond int
        // range wraps.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                // A decimal string such as "12.7" fails parseInt, is read as 12.7 and is cast down
                // to 12. A value beyond int range saturates at Integer.MAX_VALUE or MIN_VALUE.
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static boolean isInteger(String value) {
        // Accepts only an optional sign followed by digits. The size is not bounded, so
        // "99999999999" is true yet overflows parseInt.
        return value != null && value.matches("[-+]?\\d+");
    }

    /**
     * 两位补零，如 5 -> "05"
     */
    public static String formatLengthOf2(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /**
     * 去掉首尾所有的 s
     */
    public static String trim(String text, String s) {
        if (text == null || TextUtils.isEmpty(s)) {
            return text;
        }
        // Strips repeatedly, so trim("--a--", "-") gives "a". An empty s is rejected above because
        // it would loop forever.
        while (text.startsWith(s)) {
            text = text.substring(s.length());
        }
        while (text.endsWith(s)) {
            text = text.substring(0, text.length() - s.length());
        }
        return text;
    }

    /**
     * 第一个 start 与最后一个 end 之间的内容，没有时返回空字符串
     */
    public static String get2AttMid(String text, String start, String end) {
        if (text == null) {
            return "";
        }
        int from = text.indexOf(start);
        int to = text.lastIndexOf(end);
        // Also rejects overlapping markers. For "ab" with start "ab" and end "b", from is 0 and to
        // is 1, which is less than 2, so the result is empty instead of an invalid substring call.
        if (from < 0 || to < from + start.length()) {
            return "";
        }
        return text.substring(from + start.length(), to);
    }

    public static String reverse(String text) {
        return text == null ? null : new StringBuilder(text).reverse().toString();
    }

    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(Locale.ROOT);
    }

    /**
     * 对地址中的非ASCII字符和空格编码，地址本身的符号保持不变
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        // The second argument lists the characters Uri.encode keeps as they are. '%' is among
        // them, so existing %XX sequences are not encoded again.
        return Uri.encode(url, "-_.!~*'()@:$&+,;=?/#%[]");
    }
}
