/*
 * Receives HttpRequest outcomes, posted to the main thread; onSuccess gets the 2xx status code
 * along with the body.
 */
package com.velvenia.neets.http;

/**
 * The answer to an HttpRequest, on the main thread: the body of a 2xx answer, the code of any
 * other, or the error that stopped the call.
 */
public interface HttpRequestCallback {
    void onSuccess(String body, int code);

    void onFailed(int code);

    void Error(String err);
}
