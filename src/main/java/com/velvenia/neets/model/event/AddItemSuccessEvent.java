/*
 * An immutable event carrying one success flag, fixed at construction and read through isSuccess.
 */
package com.velvenia.neets.model.event;

/** A drama was added to a drama list. */
public class AddItemSuccessEvent {
    private final boolean success;

    public AddItemSuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
