/*
 * Highlights keyword matches by putting a colour span over each occurrence in the text.
 */
package com.iflytek.cip.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class KeywordUtil {
    /** The text with each occurrence of the keyword in the colour. */
    public SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (keyword == null || keyword.length() == 0) {
            return s;
        }
        // Each search starts after the previous match, so matches never overlap: in "aaaa", the
        // keyword "aa" is coloured at 0 and at 2.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            s.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
