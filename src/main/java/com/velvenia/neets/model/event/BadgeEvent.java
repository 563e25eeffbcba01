/*
 * Carries one flag fixed at construction; IsShow, with a capital I, returns it, and true means the
 * badge is shown.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: whether the community tab shows its new-message badge.
 */
public class BadgeEvent {
    private final boolean show;

    public BadgeEvent(boolean show) {
        this.show = show;
    }

    public boolean IsShow() {
        return show;
    }
}
