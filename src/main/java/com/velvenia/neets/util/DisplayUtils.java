/*
 * Delegates dp conversion to DimenUtil.dip2px, so both give the same results.
 */
package com.velvenia.neets.util;

import android.content.Context;

public class DisplayUtils {
    public static int dp2px(Context context, float dp) {
        return DimenUtil.dip2px(context, dp);
    }
}
