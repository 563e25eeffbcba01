/*
 * Measures and empties the app's internal and external cache folders. size walks a folder tree and
 * adds up file lengths, getTotalCacheSize turns the byte total into text, and clear deletes depth
 * first.
 */
package com.velvenia.neets.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's caches (internal and external cache folders, the image cache among them),
 * and clearing them.
 */
public class CacheUtils {
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; size then
        // counts it as 0.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Under 1024 bytes the size reads as "0K". For example, 1536 bytes gives "1.50K" and
        // 3145728 bytes gives "3.00M".
        if (size < 1024) {
            return "0K";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fK", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            // A folder's own length is dropped, and only its contents are counted.
            size = 0;
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /** Deletes what the folder holds, keeping the folder. */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes only empty folders. A plain
            // file has no listing, so the recursive call returns at once.
            clear(child);
            child.delete();
        }
    }
}
