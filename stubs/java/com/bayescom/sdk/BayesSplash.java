// Stand-in for Bayescom's BayesSplash: loading answers onAdFailed on the main thread (no ad), so the app's fallback runs.
package com.bayescom.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class BayesSplash {
    private BayesSplashListener listener;

    public BayesSplash(Activity activity, String appId, String posId, String type, ViewGroup container, TextView skipView) {
    }

    public void setListener(BayesSplashListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed());
    }
}
