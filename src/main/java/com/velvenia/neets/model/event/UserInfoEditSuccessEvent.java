/*
 * Carries one flag fixed at construction, read through isSuccess.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: the user's nickname or signature was changed.
 */
public class UserInfoEditSuccessEvent {
    private final boolean success;

    public UserInfoEditSuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
