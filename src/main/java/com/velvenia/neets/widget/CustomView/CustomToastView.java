/*
 * Builds each toast's view in code and shows it centred; a null context or empty message is
 * ignored.
 */
package com.velvenia.neets.widget.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenia.neets.util.StringUtil;

/**
 * The app's toast: white text on a dark rounded box in the middle of the screen.
 */
public class CustomToastView {
    public static void showToast(Context context, String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        // Padding and corner radius are raw pixels, not dp, so they look smaller on dense screens.
        text.setPadding(36, 24, 36, 24);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(16);
        text.setBackground(background);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        // CENTER with zero offsets puts the toast in the middle of the screen instead of its
        // default place near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** The same toast, for a message that stands with an icon. */
    public static void showImgToast(Context context, String msg) {
        showToast(context, msg);
    }
}
