package com.quaralia.app.v820.widget.view.head;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * The text and colour of a name avatar: the name, cut at an opening bracket, shows its last two
 * characters; the colour is picked from a fixed set by the sum of the name's bytes, so one name
 * always gets the same colour.
 */
public class HeadImageViewHelp {

    private static final int[] BG_COLORS = new int[]{Color.parseColor("#FA7976"), Color.parseColor("#B7A0F1"),
            Color.parseColor("#6890F3"), Color.parseColor("#57BAB3"), Color.parseColor("#F5A623"),
            Color.parseColor("#5CC1E8")};

    public static String obtainImageFontText(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String tmp = name;
        int index = tmp.indexOf("(");
        if (index > 0) {
            tmp = tmp.substring(0, index);
        }
        index = tmp.indexOf("（");
        if (index > 0) {
            tmp = tmp.substring(0, index);
        }
        int len = tmp.length();
        return len > 2 ? tmp.substring(len - 2) : tmp;
    }

    public static int obtainImageFontBackgroundColorInt(String name) {
        int sum = 0;
        if (name != null) {
            for (byte b : name.getBytes()) {
                sum += b;
            }
        }
        return BG_COLORS[Math.abs(sum % BG_COLORS.length)];
    }
}
