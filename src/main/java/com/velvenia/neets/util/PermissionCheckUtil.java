/*
 * Answers, without prompting, whether the app holds a given runtime permission; each public check
 * names exactly one permission.
 */
package com.velvenia.neets.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionCheckUtil {
    private static boolean has(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; any other result returns false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCameraPermission(Context context) {
        return has(context, Manifest.permission.CAMERA);
    }

    public static boolean checkStoragePermission(Context context) {
        // Only the write permission is checked here, not the read one.
        return has(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkLocationPermission(Context context) {
        // Fine location only, so holding coarse location alone reads as not granted.
        return has(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean checkPhonePermission(Context context) {
        return has(context, Manifest.permission.READ_PHONE_STATE);
    }
}
