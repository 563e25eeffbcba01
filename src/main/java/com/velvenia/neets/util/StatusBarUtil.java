/*
 * Sets the window's status bar colour, optionally after switching to a layout that draws content
 * beneath a transparent bar. Every public setter ends by setting the colour, so the last call
 * wins.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colours, and content drawn under a transparent status bar.
 */
public class StatusBarUtil {
    /** The colour with its alpha set to fraction (0..1) of opaque. */
    public static int changeAlpha(int color, float fraction) {
        // fraction is clamped to 0..1 and scales the colour's existing alpha: an opaque colour
        // (255) with 0.5 gives 127.
        int alpha = (int) (Color.alpha(color) * Math.max(0, Math.min(1, fraction)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Window.setStatusBarColor takes effect only with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Content goes under the status bar, which takes the colour resource given. */
    public static void setStatusBarTranslucent(Activity activity, int colorRes) {
        translucentBar(activity);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setTranslucentForCoordinatorLayout(Activity activity, int alpha) {
        translucentBar(activity);
        // alpha runs 0..255 over black: 0 leaves the bar transparent and 255 makes it solid black.
        activity.getWindow().setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    /** Transparent status bar with the content under it. */
    public static void translucentBar(Activity activity) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content start at the top of the screen, and LAYOUT_STABLE keeps
        // the insets steady when the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
