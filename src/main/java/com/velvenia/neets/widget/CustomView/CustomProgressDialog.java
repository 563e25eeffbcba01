/*
 * Builds and shows a progress dialog in one static call: a spinner, an optional message beneath
 * it, and the caller's cancel behaviour.
 */
package com.velvenia.neets.widget.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvenia.neets.util.StringUtil;

/**
 * A spinner with an optional message, shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context);
    }

    /**
     * Returns the dialog already showing, so the caller keeps it only to dismiss it later.
     */
    public static CustomProgressDialog show(Context context, String message, boolean cancelable,
                                            DialogInterface.OnCancelListener cancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        // No message, or the text "null", leaves the spinner alone.
        if (StringUtil.isNotEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // The cancel listener runs only when the user cancels, which cancelable=false prevents; a
        // plain dismiss does not call it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
