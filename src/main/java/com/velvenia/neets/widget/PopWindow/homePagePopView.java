/*
 * Builds a focusable, wrap-sized white menu with one dark grey row per entry in items and shows it
 * as a drop-down under the anchor. A tap dismisses the menu, then reports the row's index, so
 * callers map it back to their list.
 */
package com.velvenia.neets.widget.PopWindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** A home card's menu: one line a choice, dropped under the card's "···". */
public class homePagePopView extends PopupWindow {
    private OnItemClickListener listener;

    public homePagePopView(Context context, List<String> items) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.DKGRAY);
            item.setPadding(40, 24, 40, 24);
            // Copied into an effectively final local because the lambda cannot capture the
            // changing loop variable. Example: the third row reports 2.
            int which = i;
            item.setOnClickListener(v -> {
                dismiss();
                // The listener must be set before show, because the row calls it without a check.
                listener.onItemClick(which);
            });
            layout.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(int which);
    }
}
