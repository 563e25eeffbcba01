/*
 * Tracks every created activity until it is destroyed, and counts the started ones. This lets it
 * finish the login screens as a group and notice a return from the background. The lifecycle
 * callbacks share startedCount and inBackground. Stopping the last started screen marks the app as
 * in the background. The next screen start, unless that screen is in NO_WARM_AD, opens
 * AdvertisementCenterActivity over it. Creating a screen clears the flag, so only a screen that
 * comes back triggers the ad, not a newly made one.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.velvenia.neets.module.my.AdvertisementCenterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the open screens, so that a flow of them can be closed together, and opens the warm-start
 * ad over the screen that comes back when the app returns to the foreground.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    private static final List<String> LOGIN_FLOW = Arrays.asList("NewLoginActivity", "PwdLoginActivity",
            "InputPhoneActivity", "InputSmsCodeActivity", "MergeAccountActivity", "ConfirmPhoneActivity",
            "BindPhoneActivity", "InputPasswordActivity");
    /** The cold start and the warm-start ad itself, over which it does not open. */
    private static final List<String> NO_WARM_AD = Arrays.asList("AdvertisementActivity", "GuideActivity",
            "AdvertisementCenterActivity");
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop; 0 means none is visible.
     */
    private int startedCount;
    /**
     * Set when the last started activity stops; cleared by any create or start.
     */
    private boolean inBackground;

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /** Closes every open screen of the login flow. */
    public void finishLoginFlowActivity() {
        // Loops over a copy, so the list can change meanwhile without disturbing the loop. Screens
        // are matched by simple class name only.
        for (Activity activity : new ArrayList<>(activities)) {
            if (LOGIN_FLOW.contains(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // A new screen is a start, not a screen coming back.
        inBackground = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The ad opens only on the first start after every screen has stopped. For example, a
        // screen goes to the background (count 1 to 0, flag set); on return its start sees count 0
        // and the flag, so the ad opens. On rotation the old screen stops and sets the flag, but
        // the new screen's onActivityCreated clears it first, so no ad opens.
        if (startedCount++ == 0 && inBackground && !NO_WARM_AD.contains(activity.getClass().getSimpleName())) {
            activity.startActivity(new Intent(activity, AdvertisementCenterActivity.class));
        }
        inBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: the flag is true exactly when this stop leaves no screen started.
        inBackground = --startedCount == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
