/*
 * Builds a wrap-sized, non-focusable popup whose whole content is one TextView, white text on
 * translucent black. The caller decides where to show it.
 */
package com.velvenia.neets.widget.PopWindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvenia.neets.R;

/** A short note that the page plays over mobile data. */
public class NetAlertPopWindow extends PopupWindow {
    public NetAlertPopWindow(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) getContentView();
        text.setText(R.string.net_alert);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        text.setPadding(24, 16, 24, 16);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC000000);
    }
}
