/*
 * For example, a timeLeft of 60000 means the next code may be asked for in 60 seconds.
 */
package com.velvenia.neets.module.login.model;

/**
 * A sent SMS code: the milliseconds until it may be sent again, and the key that names it.
 */
public class VerificationResult {
    private long timeLeft;
    private String randomKey;

    public long getTimeLeft() { return timeLeft; }
    public String getRandomKey() { return randomKey; }
}
