/*
 * Holds the three identifiers of one ad platform's slot. The fields are public and also have
 * getters, so both give the same value; each stays null until set.
 */
package com.velvenia.neets.model.adplatform;

/**
 * The Beiye (Bayes) ad slot an ad answer names, parsed from its thirdPartyAd JSON.
 */
public class BeiyeAdParam {
    public String adspotId;
    public String mediaId;
    public String mediaKey;

    public String getAdspotId() {
        return adspotId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaKey() {
        return mediaKey;
    }
}
