/*
 * Shows a short system toast from the application context, skipping empty messages.
 */
package com.velvenia.neets.util;

import android.widget.Toast;

import com.velvenia.neets.module.mvp.base.BaseApplication;

public class ToastUitl {
    public static void showShort(String msg) {
        // Blank text and the string "null" are dropped without any toast.
        if (StringUtil.isNotEmpty(msg)) {
            Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
