/*
 * An untitled dialog that the back key cannot close. permission_confirm and permission_close each
 * dismiss first, then call confirm or close on the listener, which must be set before a tap.
 */
package com.velvenia.neets.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.velvenia.neets.R;

/**
 * Explains why the app asks for storage and phone permission: confirm goes on to the request,
 * close declines.
 */
public class PermissionDialog extends Dialog {
    public interface clickListener {
        void confirm();

        void close();
    }

    private clickListener listener;

    public PermissionDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView below; reversing the two throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission);
        setCancelable(false);
        findViewById(R.id.permission_confirm).setOnClickListener(v -> {
            dismiss();
            listener.confirm();
        });
        findViewById(R.id.permission_close).setOnClickListener(v -> {
            dismiss();
            listener.close();
        });
    }

    public void setClickListener(clickListener listener) {
        this.listener = listener;
    }
}
