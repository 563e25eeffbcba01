/*
 * Two tap guards that share nothing but the clock: clickEnable throttles taps, and doubleClick
 * detects pairs. Their timestamps are static, so one window covers every caller in the app.
 */
package com.velvenia.neets.util;

/**
 * Guards against repeated taps.
 */
public class ClickUtil {
    private static long lastClick;
    private static long lastDouble;

    /** True unless the last accepted tap was less than ms ago. */
    public static synchronized boolean clickEnable(int ms) {
        long now = System.currentTimeMillis();
        // A rejected tap leaves lastClick alone, so the window runs from the last accepted tap.
        // With 1000 ms, taps at 0, 400 and 1000 ms give true, false, true.
        if (now - lastClick < ms) {
            return false;
        }
        lastClick = now;
        return true;
    }

    /** True when this tap follows the previous one within ms (a double tap). */
    public static synchronized boolean doubleClick(int ms) {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastDouble < ms;
        // Every call moves lastDouble. With 300 ms, taps at 0, 200 and 400 ms give false, true,
        // true.
        lastDouble = now;
        return isDouble;
    }
}
