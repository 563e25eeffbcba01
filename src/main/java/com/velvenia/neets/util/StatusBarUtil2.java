/*
 * Gives a screen a white status bar with dark icons.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * The white status bar with dark icons of the plain screens.
 */
public class StatusBarUtil2 {
    public static void myStatusBar(Activity activity) {
        StatusBarUtil.setStatusBarColor(activity, Color.WHITE);
        // This replaces all system UI visibility flags, so layout flags set earlier by
        // translucentBar are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
