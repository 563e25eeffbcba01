/*
 * Holds the fields a self-run ad needs to render as a feed row and to open its link, filled
 * through the setters.
 */
package com.velvenia.neets.module.my.advertisement.neets.model;

/**
 * A self-run ad shown as a feed row.
 */
public class NativeAdModel {
    /**
     * Boxed, so getAdDetailId returns null until setAdDetailId has run, though the setter itself
     * takes a plain int.
     */
    private Integer adDetailId;
    private String imageUrl;
    private String title;
    private String desc;
    private String adLinkUrl;

    public Integer getAdDetailId() {
        return adDetailId;
    }

    public void setAdDetailId(int adDetailId) {
        this.adDetailId = adDetailId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }
}
