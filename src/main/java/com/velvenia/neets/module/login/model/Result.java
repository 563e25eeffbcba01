/*
 * Its code and message are read-only; ResultBean adds nothing, and Serializable lets it be put in
 * a Bundle.
 */
package com.velvenia.neets.module.login.model;

import java.io.Serializable;

/**
 * The envelope of every answer from the back end: code 200 is success, message says what happened.
 */
public class Result implements Serializable {
    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
