/*
 * Carries no state, so posting an instance is the whole message.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: one of my drama lists was edited.
 */
public class EditDramaSheetEvent {
    public EditDramaSheetEvent(boolean done) {
    }
}
