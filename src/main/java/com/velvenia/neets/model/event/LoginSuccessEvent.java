/*
 * Carries one flag fixed at construction, read through isLoginSuccess.
 */
package com.velvenia.neets.model.event;

/**
 * EventBus event: the user logged in.
 */
public class LoginSuccessEvent {
    private final boolean loginSuccess;

    public LoginSuccessEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }
}
