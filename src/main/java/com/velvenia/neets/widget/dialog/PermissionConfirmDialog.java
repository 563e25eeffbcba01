/*
 * An untitled, non-cancelable dialog built entirely in the constructor. Each button dismisses it
 * and then calls the matching listener method, which setClickListener must supply before a tap.
 */
package com.velvenia.neets.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.velvenia.neets.R;

/**
 * Asked when the permissions were declined: confirm leaves the app, cancle goes back to grant them.
 */
public class PermissionConfirmDialog extends Dialog {
    public interface clickListener {
        void confirm();

        void cancle();
    }

    private clickListener listener;

    public PermissionConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_confirm);
        // The back key cannot close it, so only the two buttons end the dialog.
        setCancelable(false);
        findViewById(R.id.permission_exit).setOnClickListener(v -> {
            dismiss();
            listener.confirm();
        });
        findViewById(R.id.permission_back).setOnClickListener(v -> {
            dismiss();
            listener.cancle();
        });
    }

    public void setClickListener(clickListener listener) {
        this.listener = listener;
    }
}
