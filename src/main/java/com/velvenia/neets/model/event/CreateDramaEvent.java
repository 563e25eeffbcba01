/*
 * Carries one flag fixed at construction, read through isCreate; the event's type alone marks the
 * creation.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: a drama list was created.
 */
public class CreateDramaEvent {
    private final boolean create;

    public CreateDramaEvent(boolean create) {
        this.create = create;
    }

    public boolean isCreate() {
        return create;
    }
}
