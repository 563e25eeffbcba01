/*
 * All five fields are Strings, including resourceSeriesNum, so episode numbers compare as text:
 * "10" sorts before "9". AllFragment shows lineSite as a row's title and resourceUrl below it.
 */
package com.velvenia.neets.module.detail.bean;

/** One play link of an episode: the page, its site and the episode number. */
public class LinkBean {
    private String resourceId;
    private String resourceUrl;
    private String resourceType;
    private String resourceSeriesNum;
    private String lineSite;

    public String getResourceId() { return resourceId; }
    public String getResourceUrl() { return resourceUrl; }
    public String getResourceType() { return resourceType; }
    public String getResourceSeriesNum() { return resourceSeriesNum; }
    public String getLineSite() { return lineSite; }
}
