/*
 * Converts Chinese text to toneless pinyin one char at a time through a lazily created ICU
 * transliterator; chars of any other script pass through unchanged. hanzi2pinyin joins the full
 * syllables, and cn2FirstSpell keeps the first character of each char's result.
 */
package com.quaralia.core.util.common;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写，去掉声调），非汉字原样保留
 */
public class HanZiToPinYin {

    private static Transliterator transliterator;

    /**
     * Created on first use and shared; synchronized so only one instance is built.
     */
    private static synchronized Transliterator get() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    private static String toPinyin(char c) {
        // The check is per UTF-16 char, so a character outside the basic plane arrives as two
        // surrogates, neither HAN, and both are kept as they are.
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        // Latin-ASCII strips the tone marks that Han-Latin produces; trim removes surrounding
        // whitespace.
        return get().transliterate(String.valueOf(c)).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * 全拼，字与字之间不分隔，如 "张三" -> "zhangsan"
     */
    public static String hanzi2pinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(toPinyin(c));
        }
        return sb.toString();
    }

    /**
     * 每个汉字取拼音首字母，如 "张三" -> "zs"；空字符串时返回 "#"
     */
    public static String cn2FirstSpell(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String pinyin = toPinyin(c);
            // Non-Han chars count too and keep their case: "A张三" gives "Azs".
            if (!pinyin.isEmpty()) {
                sb.append(pinyin.charAt(0));
            }
        }
        // If every conversion came out empty, "#" is returned as for empty input.
        return sb.length() == 0 ? "#" : sb.toString();
    }
}
