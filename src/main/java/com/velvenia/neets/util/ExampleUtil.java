/*
 * Regroups a phone number as it is typed, and writes the result back into the field only when it
 * differs.
 */
package com.velvenia.neets.util;

import android.widget.EditText;

public class ExampleUtil {
    /** Shows the phone number as it is read out: 3-4-4 digits ("138 0013 8000"). */
    public static void onTextChanged344(EditText editText, String text) {
        String digits = StringUtil.removeWhiteSpaces(text);
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and 8th characters: "13800138000" becomes "138 0013 8000".
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Unchanged text is skipped, so a second call on its own output does nothing and the edit
        // cannot loop. After a change the caret moves to the end.
        if (!formatted.toString().equals(text)) {
            editText.setText(formatted);
            editText.setSelection(formatted.length());
        }
    }
}
