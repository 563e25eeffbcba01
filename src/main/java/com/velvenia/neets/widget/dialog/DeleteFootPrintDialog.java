package com.velvenia.neets.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a yes and a no button.
 */
public class DeleteFootPrintDialog extends Dialog {
    private final String message;
    private final String yesText;
    private final String noText;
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
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        TextView text = new TextView(getContext());
        text.setText(message);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(getContext());
        Button no = new Button(getContext());
        no.setText(noText);
        no.setOnClickListener(v -> noListener.onNoClick());
        Button yes = new Button(getContext());
        yes.setText(yesText);
        yes.setOnClickListener(v -> yesListener.onYesClick());
        buttons.addView(no);
        buttons.addView(yes);
        layout.addView(buttons);
        setContentView(layout);
    }
}
