/*
 * Adds nothing to TextInputEditText; it keeps only the two-argument constructor, the one layout
 * inflation calls.
 */
package com.velvenia.neets.module.login.widget;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

/**
 * The login screens' text field, inside a TextInputLayout that shows its hint.
 */
public class InputEditText extends TextInputEditText {
    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
