package com.fendenix.mu.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * The whole number that the text starts with (28 for a range such as "28-35"), or 0 when it is
     * null or starts with none.
     */
    public static int toInt(String str) {
        return toInt(str, 0);
    }

    /**
     * The whole number that the text starts with, or defValue when it is null or starts with none.
     */
    public static int toInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        String s = str.trim();
        int end = s.startsWith("-") ? 1 : 0;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        try {
            return Integer.parseInt(s.substring(0, end));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The int value of obj's text (a boxed number or a String), or 0 for null or non-numbers.
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        return toInt(obj.toString(), 0);
    }

    /**
     * The text with surrounding blanks removed, or "" for null, so optional form fields are sent
     * as plain text.
     */
    public static String getNewString(String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }
}
