/*
 * Carries one int fixed at construction, returned unchanged by getType; only the value 1 carries
 * the reload request.
 */
package com.velvenia.neets.model.event;

/** A recently watched entry was removed; type 1 asks the home feeds to reload that module. */
public class DeleteRecentlyVideoEvent {
    private final int type;

    public DeleteRecentlyVideoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
