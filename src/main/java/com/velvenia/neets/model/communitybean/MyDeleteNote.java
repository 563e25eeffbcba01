/*
 * An immutable event that pairs a deleted flag with a list position; both are fixed at
 * construction, so a receiver sees exactly what the sender reported.
 */
package com.velvenia.neets.model.communitybean;

/** Posted when the note at a list position was deleted. */
public class MyDeleteNote {
    private final boolean deleted;
    private final int position;

    public MyDeleteNote(boolean deleted, int position) {
        this.deleted = deleted;
        this.position = position;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getPosition() {
        return position;
    }
}
