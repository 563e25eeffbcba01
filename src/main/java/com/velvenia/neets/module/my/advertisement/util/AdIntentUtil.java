/*
 * Routes an outside link to a native page by starting the main frame with extras it reads.
 */
package com.velvenia.neets.module.my.advertisement.util;

import android.content.Context;
import android.content.Intent;

import com.velvenia.neets.module.MainFrameActivity;

/**
 * Opens the native page an outside link names (page videodetail, list, note or goods, with its id):
 * the main frame starts and routes its "isH5" extras to that page.
 */
public class AdIntentUtil {
    public static void h5ToNativePage(Context context, String page, String id) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context must be an Activity. page and id pass
        // through unchecked.
        context.startActivity(new Intent(context, MainFrameActivity.class)
                .putExtra("isH5", true).putExtra("page", page).putExtra("id", id));
    }
}
