/*
 * Turns the hot-word list into the search box hint, and falls back to a fixed prompt when the bean
 * or its list is null or empty.
 */
package com.velvenia.neets.module.Discovery.helper;

import android.text.TextUtils;

import com.velvenia.neets.module.Discovery.model.HotWordBean;

/** Makes the search box hint from the hot words. */
public class HotWordHelper {
    /** "黑镜 | 老友记 | 权力的游戏", cut after 16 characters. */
    public static String subString(HotWordBean bean) {
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            return "请输入搜索内容";
        }
        String text = TextUtils.join(" | ", bean.getList());
        // For example, a 20-character text becomes its first 16 characters plus "...", 19 in all.
        // Text of 16 characters or fewer is kept whole.
        return text.length() > 16 ? text.substring(0, 16) + "..." : text;
    }
}
