/*
 * One eagerly created Observable instance, reached through getInstance, on which list screens can
 * register as observers.
 */
package com.velvenia.neets.module.IM.event;

import java.util.Observable;

/** Asks those who observe it to redraw the IM lists. */
public class RefreshEvent extends Observable {
    private static final RefreshEvent INSTANCE = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return INSTANCE;
    }
}
