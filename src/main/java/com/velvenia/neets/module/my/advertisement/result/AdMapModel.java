/*
 * One entry of AdResult's map, which the ad screens read to choose a source and what to show.
 */
package com.velvenia.neets.module.my.advertisement.result;

/**
 * One ad: its source (1 self-run, 2 Beiye, 4 CSJ, 6 GDT), the third-party slot as JSON or the
 * self-run ad, and for feeds where it first shows and how often.
 */
public class AdMapModel {
    public Integer adSource;
    public String thirdPartyAd;
    public SelfRunAdModel selfRunAd;
    /**
     * These two fields and adSource are boxed, so any field the answer omits stays null. Check for
     * null before unboxing, for example before comparing with an int.
     */
    public Integer everyCountDisplay;
    public Integer displayIndex;

    public Integer getAdSource() {
        return adSource;
    }

    public String getThirdPartyAd() {
        return thirdPartyAd;
    }

    public SelfRunAdModel getSelfRunAd() {
        return selfRunAd;
    }

    public Integer getEveryCountDisplay() {
        return everyCountDisplay;
    }

    public Integer getDisplayIndex() {
        return displayIndex;
    }
}
