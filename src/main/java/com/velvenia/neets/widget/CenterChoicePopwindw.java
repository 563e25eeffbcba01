/*
 * Builds the report dialog in code, with one checkbox per entry of REASONS stacked vertically. A
 * submit button closes the dialog and passes all six ticked states to the listener in REASONS
 * order.
 */
package com.velvenia.neets.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/** The report dialog: the reasons to tick, then "提交". */
public class CenterChoicePopwindw extends Dialog {
    /**
     * Order matters: index i here is the i-th boolean of BottonChoiceClick. The lambda reads
     * indexes 0 to 5, so the array has to keep six entries.
     */
    private static final String[] REASONS = {"引起不适", "语言恶意攻击", "淫秽色情", "政治反动", "广告传销", "其他"};
    private final CheckBox[] boxes = new CheckBox[REASONS.length];
    private BottonChoiceClickListener listener;

    public CenterChoicePopwindw(Context context) {
        super(context);
        setTitle("举报");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 20);
        for (int i = 0; i < REASONS.length; i++) {
            boxes[i] = new CheckBox(context);
            boxes[i].setText(REASONS[i]);
            layout.addView(boxes[i]);
        }
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(v -> {
            // Dismissed before the listener runs; submitting with nothing ticked still calls it,
            // with all six false.
            dismiss();
            listener.BottonChoiceClick(boxes[0].isChecked(), boxes[1].isChecked(), boxes[2].isChecked(),
                    boxes[3].isChecked(), boxes[4].isChecked(), boxes[5].isChecked());
        });
        layout.addView(submit);
        setContentView(layout);
    }

    public void setBottonChoiceClickListener(BottonChoiceClickListener listener) {
        this.listener = listener;
    }

    public interface BottonChoiceClickListener {
        void BottonChoiceClick(boolean status, boolean abusive, boolean salacity, boolean politicalReaction,
                               boolean advertising, boolean other);
    }
}
