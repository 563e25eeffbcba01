/*
 * Adds a typed data payload to Result; getData returns null when the answer had no data.
 */
package com.velvenia.neets.model.result;

import com.velvenia.neets.module.login.model.Result;

/**
 * An answer that carries data.
 */
public class BaseResult<T> extends Result {
    private T data;

    public T getData() { return data; }
}
