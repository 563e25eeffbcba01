/*
 * A single eagerly created Observable for group changes, reached through getInstance by any
 * observer.
 */
package com.velvenia.neets.module.IM.event;

import java.util.Observable;

/** IM group changes, for those who observe them. */
public class GroupEvent extends Observable {
    private static final GroupEvent INSTANCE = new GroupEvent();

    public static GroupEvent getInstance() {
        return INSTANCE;
    }
}
