// Stand-in for Tencent X5's JsResult: the answer to a page's alert or confirm dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
