/*
 * Declares a single callback that receives a String tag for implementations to handle.
 */
package com.velvenia.neets.Interface;

/**
 * The JS bridge object a playing page talks to; screens add their @JavascriptInterface methods.
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
