/*
 * Colours each occurrence of a keyword inside a text by laying colour spans over it.
 */
package com.velvenia.neets.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannedUtil {
    /** The text with every occurrence of key in the colour given. */
    public static CharSequence getTitle(String text, String key, String color) {
        if (text == null) {
            return "";
        }
        SpannableString title = new SpannableString(text);
        if (StringUtil.isEmpty(key)) {
            return title;
        }
        // Each search resumes past the last match, so overlapping matches are skipped: key "aa" in
        // "aaa" colours only the first two characters.
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
            // Color.parseColor takes strings such as "#FF5500" and throws IllegalArgumentException
            // on text it cannot parse.
            title.setSpan(new ForegroundColorSpan(Color.parseColor(color)), i, i + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }
}
