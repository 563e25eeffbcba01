/*
 * An edit text limited to six numeric characters, shown centred with wide letter spacing. A text
 * watcher tells the listener when a character is removed and when the sixth one arrives.
 */
package com.velvenia.neets.widget.CustomView;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The field for a 6-digit SMS code; the listener hears when all digits are in or one is deleted.
 */
public class SecurityCodeView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private InputCompleteListener listener;

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops input beyond six characters, so afterTextChanged never sees more than
        // six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setGravity(Gravity.CENTER);
        // Letter spacing is in ems: 1 adds one em between digits.
        setLetterSpacing(1f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before > count means the change removed more than it added, as with backspace;
                // the flag passed is always true.
                if (listener != null && before > count) {
                    listener.deleteContent(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves six characters, so replacing a digit while the
                // field is full fires it again.
                if (listener != null && s.length() == LENGTH) {
                    listener.inputComplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return getText().toString();
    }

    /** Focuses the field with the keyboard open. */
    public void showSoftInputFromWindow(Activity activity) {
        // Focus comes first, so the keyboard opens for this field.
        requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
