/*
 * A read-only episode record: every field has only a getter, so its values come from
 * deserialization. Fields never set keep the Java defaults, so num is 0, watched is false and
 * links is null. Before reading the links, check for null and for an empty list.
 */
package com.velvenia.neets.model;

import com.velvenia.neets.module.detail.bean.LinkBean;

import java.util.List;

/** An episode: its number and title, whether the user watched it, and its play links (best first). */
public class SeriesChildBean {
    private String id;
    private String videoId;
    private String videoName;
    private int num;
    private String title;
    private boolean watched;
    private List<LinkBean> links;

    public String getId() { return id; }
    public String getVideoId() { return videoId; }
    public String getVideoName() { return videoName; }
    public int getNum() { return num; }
    public String getTitle() { return title; }
    public boolean isWatched() { return watched; }
    public List<LinkBean> getLinks() { return links; }
}
