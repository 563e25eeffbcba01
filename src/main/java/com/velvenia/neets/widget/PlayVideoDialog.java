/*
 * Reuses the question dialog with empty texts. The caller must fill the message and labels through
 * these setters before the first show, because onCreate reads the fields once.
 */
package com.velvenia.neets.widget;

import android.content.Context;

import com.velvenia.neets.widget.dialog.DeleteFootPrintDialog;

/** The question dialog with its texts set one by one; type 1 must be answered (no cancel by back). */
public class PlayVideoDialog extends DeleteFootPrintDialog {
    public PlayVideoDialog(Context context, int type) {
        super(context, null, null, null);
        // Type 1 keeps the back key from cancelling; any other type allows it.
        setCancelable(type != 1);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesText = text;
        setYesOnclickListener(listener);
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noText = text;
        setNoOnclickListener(listener);
    }
}
