/*
 * Small text helpers for JSON payloads and title lists.
 */
package com.velvenia.neets.util;

import java.util.List;

public class JSONUtils {
    /** True when the JSON text holds no data: empty, null, {} or []. */
    public static boolean isEmptyJson(String json) {
        // Whitespace is stripped first, so "{ }" and " null " also count as empty.
        String s = json == null ? "" : json.replaceAll("\\s", "");
        return s.isEmpty() || "null".equals(s) || "{}".equals(s) || "[]".equals(s);
    }

    /** The titles a drama list holds, as one line. */
    public static String buildColItemExtraSubTitle(List<String> titles) {
        // An empty list still yields the prefix alone; only a null list yields "".
        return titles == null ? "" : "包含：" + android.text.TextUtils.join("、", titles);
    }
}
