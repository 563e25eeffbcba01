/*
 * Null- and blank-aware string checks.
 */
package com.velvenia.neets.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        // The literal "null" and whitespace-only strings count as empty; " null" with a space does
        // not.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String removeWhiteSpaces(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }
}
