/*
 * A generic yes-or-no dialog. The constructor or subclasses fill the texts, and onCreate, which
 * runs on the first show, inflates dialog_question and copies them onto the views. Both buttons
 * call their listeners directly, so both must be set before a tap.
 */
package com.velvenia.neets.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.velvenia.neets.R;

/**
 * A question with a yes and a no button.
 */
public class DeleteFootPrintDialog extends Dialog {
    /**
     * Protected so subclasses can change the texts. Only onCreate reads them, so changes after the
     * first show do not appear.
     */
    protected String message;
    protected String yesText;
    protected String noText;
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public DeleteFootPrintDialog(Context context, String message, String yesText, String noText) {
        super(context);
        this.message = message;
        this.yesText = yesText;
        this.noText = noText;
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        yesListener = listener;
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        noListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_question);
        ((TextView) findViewById(R.id.message)).setText(message);
        Button yes = findViewById(R.id.yes);
        yes.setText(yesText);
        // The listener is read at tap time, so one set after show still takes effect.
        yes.setOnClickListener(v -> yesListener.onYesClick());
        Button no = findViewById(R.id.no);
        no.setText(noText);
        no.setOnClickListener(v -> noListener.onNoClick());
    }
}
