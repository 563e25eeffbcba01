/*
 * Carries one flag fixed at construction, read through isLoginOut.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: the user logged out.
 */
public class LoginOutEvent {
    private final boolean loginOut;

    public LoginOutEvent(boolean loginOut) {
        this.loginOut = loginOut;
    }

    public boolean isLoginOut() {
        return loginOut;
    }
}
