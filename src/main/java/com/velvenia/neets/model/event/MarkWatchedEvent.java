/*
 * Carries one flag fixed at construction: true for marked watched, false for unmarked.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: a drama was marked watched or unmarked.
 */
public class MarkWatchedEvent {
    private final boolean watched;

    public MarkWatchedEvent(boolean watched) {
        this.watched = watched;
    }

    public boolean isWatched() {
        return watched;
    }
}
