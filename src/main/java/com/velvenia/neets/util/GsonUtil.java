/*
 * Holds one shared Gson. Gson instances are thread-safe, so every caller can use it at the same
 * time.
 */
package com.velvenia.neets.util;

import com.google.gson.Gson;

/**
 * The app's one Gson instance.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
