/*
 * Receives an HttpTask outcome on the main thread: code 200 or -1, with a result that may be null
 * in either case.
 */
package com.velvenia.neets.http;

import com.velvenia.neets.model.result.HttpResult;

public interface HttpTaskCallBack {
    void callBack(HttpResult result);
}
