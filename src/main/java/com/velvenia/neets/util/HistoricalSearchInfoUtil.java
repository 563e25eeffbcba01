/*
 * Keeps two separate lists of recent words under two SPUtils keys. The public methods only choose
 * the key, and read and save do the work: save reads the list, moves the word to the front, trims
 * the list and writes it back.
 */
package com.velvenia.neets.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Search history, newest first, at most 10 words: "searchHistory" for the whole-app search,
 * "topicHistory" for the community search.
 */
public class HistoricalSearchInfoUtil {
    private static final String ALL = "searchHistory";
    private static final String TOPIC = "topicHistory";

    public static ArrayList<String> getInfo(Context ctx) {
        return read(ctx, ALL);
    }

    public static void saveInfo(Context ctx, String word) {
        save(ctx, ALL, word);
    }

    public static void deleteInfo(Context ctx) {
        SPUtils.remove(ctx, ALL);
    }

    public static ArrayList<String> getTopicHistory(Context ctx) {
        return read(ctx, TOPIC);
    }

    public static void saveTopicHistory(Context ctx, String word) {
        save(ctx, TOPIC, word);
    }

    public static void deleteTopicHistory(Context ctx) {
        SPUtils.remove(ctx, TOPIC);
    }

    private static ArrayList<String> read(Context ctx, String key) {
        String[] words = SPUtils.getObject(ctx, key, String[].class);
        // Returns a fresh, modifiable list each time, empty when nothing is stored, so callers may
        // change it without touching storage.
        return words == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(words));
    }

    private static void save(Context ctx, String key, String word) {
        if (StringUtil.isEmpty(word)) {
            return;
        }
        ArrayList<String> words = read(ctx, key);
        // Removing the word first keeps each word only once: saving "b" over [a, b, c] gives [b,
        // a, c].
        words.remove(word);
        words.add(0, word);
        // Beyond ten words the oldest ones drop, so an eleventh new word pushes out the last.
        while (words.size() > 10) {
            words.remove(10);
        }
        SPUtils.setObject(ctx, key, words);
    }
}
