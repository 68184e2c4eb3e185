/*
 * Pretty-prints a JSON string for logging by adding line breaks and tab indentation around braces,
 * brackets and commas, and separately turns backslash escapes back into real characters.
 * formatJson scans the input once, keeping a nesting depth and the previous character, and calls
 * addIndentBlank to write one tab per depth level. decodeUnicode does not depend on formatJson and
 * can be used alone.
 */
package com.quaralia.core.rxjava.utils;

public class JsonLogFormatter {

    /**
     * 格式化json字符串
     */
    public static String formatJson(String jsonStr) {
        // Null or empty input returns an empty string instead of throwing.
        if (null == jsonStr || "".equals(jsonStr)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        // The char before current; it is 0 before the first one.
        char previous = 0;
        // Nesting depth: each open brace or bracket adds one, each close removes one, and each
        // level becomes one tab.
        int indent = 0; // 缩进
        while (i < jsonStr.length()) {
            char current = jsonStr.charAt(i);

            // Example for {"a":[1,2]}: '{' writes "{\n\t", '[' writes "[\n\t\t", ',' writes
            // ",\n\t\t", ']' writes "\n\t]" and '}' writes "\n}", so 1 and 2 end up two tabs deep.
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    // The line break and dedent come before the closing character, so it lines up
                    // with its opener; if indent drops below zero, addIndentBlank writes no tabs.
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma right after a backslash is copied with no line break or indent.
                    if (previous != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }

            // previous is read only by the comma case.
            previous = current;
            i++;
        }
        return sb.toString();
    }

    /**
     * json字符串换行 加tab缩进
     */
    private static void addIndentBlank(StringBuffer sb, int indent) {
        // Zero or negative indent appends nothing.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }


    /**
     * json转码unicode
     */
    public static String decodeUnicode(String string) {
        // Calling length() on null input throws NullPointerException.
        int len = string.length();
        StringBuffer outBuffer = new StringBuffer(len);
        int i = 0;
        while (i < len) {
            char aChar = string.charAt(i++);
            if (aChar == '\\') {
                // A backslash always consumes the next character, so a lone backslash at the end
                // makes charAt throw StringIndexOutOfBoundsException.
                aChar = string.charAt(i++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        aChar = string.charAt(i++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                // Any non-hex character among the four digits stops decoding with
                                // this exception.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    // Only t, r, n and f are mapped to control characters; any other escaped
                    // character, such as a quote or a backslash, is kept and the backslash is
                    // dropped.
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    outBuffer.append(aChar);
                }
            } else {
                outBuffer.append(aChar);
            }
        }
        return outBuffer.toString();
    }
}
