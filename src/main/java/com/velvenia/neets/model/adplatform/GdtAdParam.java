/*
 * Holds the media id and slot id of one ad platform's slot; both public fields stay null until
 * set.
 */
package com.velvenia.neets.model.adplatform;

/**
 * The GDT ad slot an ad answer names, parsed from its thirdPartyAd JSON.
 */
public class GdtAdParam {
    public String mediaId;
    public String slotId;

    public String getMediaId() {
        return mediaId;
    }

    public String getSlotId() {
        return slotId;
    }
}
