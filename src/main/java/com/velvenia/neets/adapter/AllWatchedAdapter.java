/*
 * Sets the inherited listType after the super call, so rows show their list's progress text and
 * leave row taps to the screen.
 */
package com.velvenia.neets.adapter;

import android.content.Context;

/**
 * The watched ("Watched") or recently watched list: the followed-drama rows and menu; the screen
 * opens a tapped row itself.
 */
public class AllWatchedAdapter extends AllSubscribeAdapter {
    public AllWatchedAdapter(Context context, String listType) {
        super(context);
        this.listType = listType;
    }
}
