// Stand-in for PictureSelector's ScreenUtils (the served library is AndroidX-only): the screen size.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
