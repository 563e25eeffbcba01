/*
 * A Realm-stored pair read through getters: reviewStatus, an int that defaults to 0, and
 * sniffingFlag, which defaults to false.
 */
package com.velvenia.neets.model.white;

import io.realm.RealmObject;

/**
 * Store-review state (reviewStatus 1 = in review) and whether the player sniffs video links.
 */
public class SniffingBean extends RealmObject {
    private int reviewStatus;
    private boolean sniffingFlag;

    public int getReviewStatus() {
        return reviewStatus;
    }

    public boolean isSniffingFlag() {
        return sniffingFlag;
    }
}
