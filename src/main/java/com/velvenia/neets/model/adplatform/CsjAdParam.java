/*
 * Holds the app id and slot id of one ad platform's slot; both public fields stay null until set.
 */
package com.velvenia.neets.model.adplatform;

/**
 * The Pangle (CSJ) ad slot an ad answer names, parsed from its thirdPartyAd JSON.
 */
public class CsjAdParam {
    public String appId;
    public String slotId;

    public String getAppId() {
        return appId;
    }

    public String getSlotId() {
        return slotId;
    }
}
