// Stand-in for Tencent X5's IX5WebChromeClient: only its CustomViewCallback, told when a full-screen video view closes.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
