/*
 * Holds a single, eagerly created Observable that IM code can register observers on through
 * getInstance.
 */
package com.velvenia.neets.module.IM.event;

import java.util.Observable;

/** IM friendship changes, for those who observe them. */
public class FriendshipEvent extends Observable {
    private static final FriendshipEvent INSTANCE = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return INSTANCE;
    }
}
