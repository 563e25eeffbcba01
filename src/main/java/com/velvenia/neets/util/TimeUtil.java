/*
 * The timestamp is static, so every caller shares one throttle.
 */
package com.velvenia.neets.util;

/**
 * Spaces out page loads while scrolling: true at most once a second.
 */
public class TimeUtil {
    private static long last;

    public static synchronized boolean getInterval() {
        long now = System.currentTimeMillis();
        // last starts at 0, so the first call always passes.
        if (now - last < 1000) {
            return false;
        }
        last = now;
        return true;
    }
}
