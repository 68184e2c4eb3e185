/*
 * Validates common text formats with precompiled patterns and masks phone numbers and emails for
 * display. Every check goes through matches(), which rejects null or empty text and requires the
 * whole string to match; each mask returns its input unchanged when its check fails.
 */
package com.quaralia.core.util.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 常用格式校验和脱敏
 */
public class RegularUtil {

    private static final Pattern NUM = Pattern.compile("\\d+");
    /**
     * Eleven digits, starting with 1 and a second digit from 3 to 9, e.g. 13812345678.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    /** 座机：可带区号（0开头3-4位，可用-分隔）和分机号 */
    private static final Pattern TELEPHONE_OFFICE = Pattern.compile("(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?");
    private static final Pattern URL = Pattern.compile("(?i)(https?|ftp|file)://[^\\s]+");
    private static final Pattern MQTT_URI = Pattern.compile("(?i)(tcp|ssl|ws|wss)://[^\\s/:]+(:\\d{1,5})?(/\\S*)?");

    private static boolean matches(Pattern pattern, String text) {
        // matches() is whole-string, so a valid value embedded in longer text is rejected.
        return !TextUtils.isEmpty(text) && pattern.matcher(text).matches();
    }

    public static boolean isNum(String text) {
        return matches(NUM, text);
    }

    public static boolean isMobile(String text) {
        return matches(MOBILE, text);
    }

    public static boolean isMobileNum(String text) {
        return isMobile(text);
    }

    public static boolean isEmail(String text) {
        return matches(EMAIL, text);
    }

    public static boolean isTelephoneOffice(String text) {
        return matches(TELEPHONE_OFFICE, text);
    }

    public static boolean isUrl(String text) {
        return matches(URL, text);
    }

    public static boolean isMqttUri(String text) {
        return matches(MQTT_URI, text);
    }

    /**
     * 手机号中间四位打码：138****5678
     */
    public static String mobileEncrypt(String mobile) {
        if (!isMobile(mobile)) {
            return mobile;
        }
        // Keeps chars 0-2 and 7-10: 13812345678 becomes 138****5678.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 邮箱用户名只留首字符：a****@example.com
     */
    public static String emailEncrypt(String email) {
        if (!isEmail(email)) {
            return email;
        }
        int at = email.indexOf('@');
        return email.charAt(0) + "****" + email.substring(at);
    }

    /**
     * 座机号码只留末四位
     */
    public static String TelephoneOfficeEncrypt(String phone) {
        if (!isTelephoneOffice(phone) || phone.length() <= 4) {
            return phone;
        }
        // E.g. 010-12345678 gives ****5678.
        return "****" + phone.substring(phone.length() - 4);
    }
}
