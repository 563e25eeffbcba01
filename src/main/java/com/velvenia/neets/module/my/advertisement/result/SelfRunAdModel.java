/*
 * The content of a self-run ad, the same shape for open-screen, feed and player places.
 */
package com.velvenia.neets.module.my.advertisement.result;

import java.util.ArrayList;

/**
 * The app's own ad: seconds shown, link, id, resource type (1 image) and URLs, feed title and text.
 */
public class SelfRunAdModel {
    /**
     * The display time arrives as text and must be parsed before it is used as a number of
     * seconds.
     */
    public String adDuration;
    public String adLinkUrl;
    /**
     * The primitive fields adDetailId and adResType read 0 when never set.
     */
    public int adDetailId;
    public int adResType;
    public ArrayList<String> adResUrlList;
    public String infoStreamAdTitle;
    public String infoStreamAdContent;

    public String getAdDuration() {
        return adDuration;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    public int getAdDetailId() {
        return adDetailId;
    }

    public int getAdResType() {
        return adResType;
    }

    public ArrayList<String> getAdResUrlList() {
        return adResUrlList;
    }

    public String getInfoStreamAdTitle() {
        return infoStreamAdTitle;
    }

    public String getInfoStreamAdContent() {
        return infoStreamAdContent;
    }
}
