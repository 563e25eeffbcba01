/*
 * Carries one flag fixed at construction, true for collected and false for un-collected, read
 * through isCollection.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: a drama list was collected or un-collected.
 */
public class CollectionDramaEvent {
    private final boolean collection;

    public CollectionDramaEvent(boolean collection) {
        this.collection = collection;
    }

    public boolean isCollection() {
        return collection;
    }
}
