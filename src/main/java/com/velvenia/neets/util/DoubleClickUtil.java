/*
 * Each call records its own time, so the answer compares with the call just before it, whatever
 * that call returned. It shares no state with ClickUtil.
 */
package com.velvenia.neets.util;

/**
 * True for a second tap within 500 ms, which screens ignore.
 */
public class DoubleClickUtil {
    private static long last;

    public static synchronized boolean isDouble() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - last < 500;
        last = now;
        return isDouble;
    }
}
