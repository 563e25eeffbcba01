// Stand-in for the com.analytics.sdk ad SDK: every ad answers onAdFailed on the main thread (no ad), so the app's fallback runs.
package com.analytics.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.analytics.sdk.inter.Listener;

public class Ads {
    private Ads() {
    }

    public static Ads instance(Activity activity, String appId) {
        return new Ads();
    }

    /** No request goes out, so there is nothing to time. */
    public void setTimeout(int millis) {
    }

    public void adSplashShow(Activity activity, Listener listener) {
        noAd(listener);
    }

    public void adBannerShow(Activity activity, int type, Listener listener) {
        noAd(listener);
    }

    private static void noAd(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed("no ad"));
    }
}
