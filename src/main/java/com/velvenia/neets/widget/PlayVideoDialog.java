package com.velvenia.neets.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.velvenia.neets.R;

/** A question with a yes and a no button; type 1 must be answered (no cancel by back). */
public class PlayVideoDialog extends Dialog {
    private String message;
    private String yesText;
    private String noText;
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public PlayVideoDialog(Context context, int type) {
        super(context);
        setCancelable(type != 1);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesText = text;
        yesListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noText = text;
        noListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_video);
        ((TextView) findViewById(R.id.message)).setText(message);
        Button yes = findViewById(R.id.yes);
        yes.setText(yesText);
        yes.setOnClickListener(v -> yesListener.onYesClick());
        Button no = findViewById(R.id.no);
        no.setText(noText);
        no.setOnClickListener(v -> noListener.onNoClick());
    }
}
