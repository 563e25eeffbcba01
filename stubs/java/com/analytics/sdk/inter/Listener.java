// Stand-in for the com.analytics.sdk ad Listener: the events of an ad.
package com.analytics.sdk.inter;

public interface Listener {
    void onStartDownload();

    void onAdFailed(String message);

    void onSuccess();

    void onCancel();

    void onClick();

    void onExp();
}
