/*
 * Builds a full-width, focusable popup whose three action rows share one handler. The handler
 * dismisses the popup, then reports the row's current text with the drama id, so callers branch on
 * the label string.
 */
package com.velvenia.neets.widget.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * A followed drama's menu: 已看完, 取消追剧, 置顶 (or 取消置顶 when pinned); the label chosen goes back
 * with the drama's id.
 */
public class AllSubscribePopView extends PopupWindow {
    private itemClickListener listener;

    public interface itemClickListener {
        void itemClickListener(String label, String id);
    }

    /** time: when the drama was pinned, 0 when it is not. */
    public AllSubscribePopView(Activity activity, String id, long time) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_all_subscribe, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_top)).setText(time > 0 ? "取消置顶" : "置顶");
        for (int itemId : new int[]{R.id.tv_watched, R.id.tv_cancel_subscribe, R.id.tv_top}) {
            TextView item = view.findViewById(itemId);
            item.setOnClickListener(v -> {
                dismiss();
                // The text is read at tap time, so changing a row's text changes what callers
                // receive. The listener must be set before a tap.
                listener.itemClickListener(item.getText().toString(), id);
            });
        }
        // The cancel row only closes the popup; it reports nothing.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setItemClickListener(itemClickListener listener) {
        this.listener = listener;
    }
}
