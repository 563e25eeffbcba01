package com.velvenia.neets.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the open screens, so that a flow of them can be closed together.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    private static final List<String> LOGIN_FLOW = Arrays.asList("NewLoginActivity", "PwdLoginActivity",
            "InputPhoneActivity", "InputSmsCodeActivity", "MergeAccountActivity", "ConfirmPhoneActivity",
            "BindPhoneActivity", "InputPasswordActivity");
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /** Closes every open screen of the login flow. */
    public void finishLoginFlowActvity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (LOGIN_FLOW.contains(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
