/*
 * Sends the user from the given activity to the system app-details settings screen, where this
 * app's permissions can be changed by hand.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants or withdraws this app's permissions.
 */
public class PermissionPageUtils {
    private final Activity activity;

    public PermissionPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        // The "package:" uri selects this app's own details page rather than a settings list.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
