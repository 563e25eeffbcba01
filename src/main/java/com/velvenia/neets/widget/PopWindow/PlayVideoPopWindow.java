/*
 * Builds the more menu in code as a full-width white column of rows made by item; each action row
 * runs its action and then dismisses. The constructor also shows the popup, so constructing it
 * puts it on screen, and dismissPop closes it from outside.
 */
package com.velvenia.neets.widget.PopWindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.widget.CustomView.CustomToastView;

/**
 * The player's "more" menu above its bottom bar: report the link, copy it, open it in the browser.
 * Opened after the mobile-data note (isUnfold), it repeats where that reminder is set.
 */
public class PlayVideoPopWindow extends PopupWindow {
    public PlayVideoPopWindow(Context context, View anchor, String url, boolean isUnfold, boolean isSniffing,
                              String videoId, String resourceId, String urlType, String domainName, int fromPage) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        // With isUnfold, the net_alert text heads the menu as a disabled row with no click
        // handler.
        if (isUnfold) {
            item(layout, context.getString(R.string.net_alert)).setEnabled(false);
        }
        item(layout, "举报").setOnClickListener(v -> {
            IntentJump.goReportActivity(context, videoId, resourceId, urlType, domainName, fromPage);
            dismiss();
        });
        item(layout, "复制链接").setOnClickListener(v -> {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", url));
            CustomToastView.showToast(context, "链接已复制");
            dismiss();
        });
        item(layout, "浏览器打开").setOnClickListener(v -> {
            // ACTION_VIEW on the parsed url lets the system choose an app to open it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            dismiss();
        });
        // Gravity BOTTOM with y set to the anchor's height lifts the menu that many pixels above
        // the window's bottom. Example: a 120 px bar gives y 120, so the menu sits just above it.
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
    }

    /**
     * Appends a row and returns it, so the caller can attach a listener or disable it. Text size
     * is in sp and padding in raw pixels.
     */
    private static TextView item(LinearLayout layout, String text) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextSize(15);
        view.setPadding(40, 28, 40, 28);
        layout.addView(view);
        return view;
    }

    public void dismissPop() {
        dismiss();
    }
}
