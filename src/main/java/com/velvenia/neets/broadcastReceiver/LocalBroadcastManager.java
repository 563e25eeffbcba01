/*
 * Returns the support library's process-wide LocalBroadcastManager for a context, so senders and
 * receivers that reach it here or directly share one instance.
 */
package com.velvenia.neets.broadcastReceiver;

import android.content.Context;

/**
 * The app's in-process broadcasts: the support library's LocalBroadcastManager, so that what
 * SearchResultActivity sends through it reaches the receivers registered here.
 */
public class LocalBroadcastManager {
    public static android.support.v4.content.LocalBroadcastManager getInstance(Context context) {
        return android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }
}
