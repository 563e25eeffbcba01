/*
 * Thin wrappers over android.util.Log: debug lines print only in debug builds, while errors always
 * print.
 */
package com.velvenia.neets.util;

import android.util.Log;

import com.velvenia.neets.BuildConfig;

public class Logger {
    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void format(String tag, String msg) {
        // The calling thread's name is prefixed, and the line goes through d, so it is debug-only
        // too.
        d(tag, "[" + Thread.currentThread().getName() + "] " + msg);
    }
}
