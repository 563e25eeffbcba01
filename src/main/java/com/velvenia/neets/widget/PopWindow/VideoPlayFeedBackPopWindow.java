/*
 * Wraps a PopupWindow rather than extending it. The constructor builds a horizontal strip of two
 * white labels on translucent black, and the wrapper forwards show, isShowing and dismiss to the
 * inner window. setOnClickListener wires both labels to report their own text and then close.
 */
package com.velvenia.neets.widget.PopWindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The player's rating prompt in landscape: "好看" or "一般". It holds its PopupWindow, so that
 * showAtLocation takes only a View (the player passes findViewById's result).
 */
public class VideoPlayFeedBackPopWindow {
    private final LinearLayout layout;
    private final PopupWindow window;

    public interface OnFeedbackListener {
        void onFeedback(String feedbackType);
    }

    public VideoPlayFeedBackPopWindow(Context context) {
        layout = new LinearLayout(context);
        layout.setBackgroundColor(0xCC000000);
        for (String type : new String[]{"好看", "一般"}) {
            TextView text = new TextView(context);
            text.setText(type);
            text.setTextColor(0xFFFFFFFF);
            text.setPadding(32, 20, 32, 20);
            layout.addView(text);
        }
        // Created without focus, so the player underneath keeps receiving key events while it
        // shows.
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Labels have no click handler until this runs, and calling it again replaces both. The
     * feedback type passed on is the label text, 好看 or 一般.
     */
    public void setOnClickListener(OnFeedbackListener listener) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView text = (TextView) layout.getChildAt(i);
            text.setOnClickListener(v -> {
                listener.onFeedback(text.getText().toString());
                window.dismiss();
            });
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
