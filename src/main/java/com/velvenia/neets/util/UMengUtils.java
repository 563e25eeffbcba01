/*
 * Forwards page and activity lifecycle events to MobclickAgent unchanged; each method calls the
 * agent method of the same name.
 */
package com.velvenia.neets.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page and session statistics through UMeng.
 */
public class UMengUtils {
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
