/*
 * Small device and app facts used for requests and display: a manifest meta-data value, the
 * Android id, a version header value, an immersive full-screen mode and an MD5 hex digest. Each
 * one is read or computed on demand, and no state is kept.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DeviceUtils {
    /** A meta-data value of the application, such as UMENG_CHANNEL; "" when absent. */
    public static String getAppMetaData(Context context, String key) {
        try {
            // A missing package or a missing meta-data block throws into the catch and gives an
            // empty string.
            Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's id (the Android id, which needs no permission). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The X-Neets-Version header: platform and version. */
    public static String getVersionHeader(Context context) {
        return "android_" + VersionUtil.getVersionNameSimple();
    }

    /** Hides the navigation bar for full-screen playing. */
    public static void hideBottomUIMenu(Activity activity) {
        // Sticky immersive mode: a swipe shows the bars briefly, and they hide again by
        // themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Lower-case hex MD5 of the text. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x restores leading zeros, so a digest
            // that starts with the byte 0x0f still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
