package com.velvenia.neets.model.event;

/**
 * EventBus event: a drama was marked watched or unmarked.
 */
public class MarkWatchedEvent {
    private final boolean whatched;

    public MarkWatchedEvent(boolean whatched) {
        this.whatched = whatched;
    }

    public boolean isWhatched() {
        return whatched;
    }
}
