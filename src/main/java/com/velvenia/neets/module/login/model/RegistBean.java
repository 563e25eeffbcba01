/*
 * Holds the uid of the account a login lands on.
 */
package com.velvenia.neets.module.login.model;

/**
 * The account a login or registration lands on.
 */
public class RegistBean {
    private String uid;

    public String getUid() { return uid; }
}
