// Stand-in for Bayescom's BayesSplashListener: the events of a splash ad.
package com.bayescom.sdk;

public interface BayesSplashListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed();

    void onAdReportOk(int type);

    void onAdReportFailed(int type);

    void onAdClose();
}
