/*
 * Turns a picked image's Uri into a file path. Anything that is not a content Uri is answered from
 * the Uri itself; a content Uri is answered by querying the image data column.
 */
package com.velvenia.neets.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Files behind content addresses.
 */
public class FileUtils {
    /** The file path of a picked image: a file URI's own path, or the media store's for a content URI. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor and skips a null one. With no row, the answer is
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
