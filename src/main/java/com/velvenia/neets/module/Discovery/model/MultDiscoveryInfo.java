/*
 * Holds one discovery module, and itemType decides which fields the adapters read. Types 1 to 3
 * are built with the constructor and one of the three list setters. The video module's fields have
 * only getters here.
 */
package com.velvenia.neets.module.Discovery.model;

import com.velvenia.neets.module.detail.bean.RecommendItem;

import java.util.List;

/**
 * One module of the discovery feed: 1 recently watched, 2 followed, 3 guess-you-like, 4 a video
 * module of the paged feed (moduleId, moduleType, title, videos), 0 the feed's end.
 */
public class MultDiscoveryInfo {
    /**
     * Public fields that HomePageAdapter reads directly. Only the list matching itemType is set,
     * and the others stay null.
     */
    public List<SubScribeBean.ListBean> recentlyList, subsceibelist;
    public List<RecommendItem.ListBean> guesslist;
    private int itemType;
    private String moduleId, title, bgColor, imageUrl;
    private int moduleType;
    private List<SubScribeBean.ListBean> videos;

    /**
     * Type 0 is what HomePageAdapter builds for its end row.
     */
    public MultDiscoveryInfo(int itemType) { this.itemType = itemType; }

    public int getItemType() { return itemType; }

    public void setRecentlyList(List<SubScribeBean.ListBean> list) { recentlyList = list; }

    public void setSubscribeList(List<SubScribeBean.ListBean> list) { subsceibelist = list; }

    public void setGuessList(List<RecommendItem.ListBean> list) { guesslist = list; }

    public String getModuleId() { return moduleId; }

    public int getModuleType() { return moduleType; }

    public String getTitle() { return title; }

    public String getBgColor() { return bgColor; }

    public String getImageUrl() { return imageUrl; }

    public List<SubScribeBean.ListBean> getVideos() { return videos; }
}
