/*
 * Keeps one debug overlay, shared through the singleton, that shows the stored tracer id above all
 * screens. initView adds it once, and after destroyView removes it, initView can add it again.
 * When overlay permission is missing, initView only opens the settings page, so it must be called
 * again once the user grants it.
 */
package com.velvenia.neets.module.my.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;

/**
 * The debug floating view: the statistics session's tracer id, shown above every screen. Without
 * the overlay permission it opens the page that grants it instead.
 */
public class FloatViewHelper {
    private static final FloatViewHelper INSTANCE = new FloatViewHelper();
    private TextView view;

    public static FloatViewHelper getInstance() {
        return INSTANCE;
    }

    public void initView(Context context) {
        // A second call while the view is shown adds nothing.
        if (view != null) {
            return;
        }
        // Before Android 6.0 the overlay permission is granted at install, so the check runs only
        // from M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            // NEW_TASK lets a non-Activity context start the settings page.
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        view = new TextView(context);
        // The key carries the version name, so each app version reads its own stored id.
        view.setText("TracerId: " + SPUtils.readString(context, "TracerId" + VersionUtil.getVersionNameSimple()));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        // Android 8.0 and later refuse TYPE_PHONE for apps, so they get TYPE_APPLICATION_OVERLAY.
        // NOT_FOCUSABLE passes key input on to the window below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
    }

    public void destroyView() {
        if (view != null) {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
            // Clearing the field lets a later initView build a fresh view.
            view = null;
        }
    }
}
