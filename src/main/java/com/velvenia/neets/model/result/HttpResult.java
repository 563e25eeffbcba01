/*
 * Public and mutable; HttpTask sets both fields before posting, and result may be null even when
 * code is 200.
 */
package com.velvenia.neets.model.result;

/** What an HttpTask hands back: code -1 when the call failed, result the answer's data as JSON text. */
public class HttpResult {
    public int code;
    public String result;
}
