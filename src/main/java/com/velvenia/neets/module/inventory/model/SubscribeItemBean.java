/*
 * Holds one page of followed or watched dramas with a total sent by the server; each row carries
 * its episode counters and pin time, all read-only.
 */
package com.velvenia.neets.module.inventory.model;

import java.util.List;

/**
 * A page of followed (or watched) dramas.
 */
public class SubscribeItemBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() { return total; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id;
        private String title;
        private String photo;
        private int currentSeries;
        /** The episode number last watched, 0 when none. */
        private int watchedSeries;
        /** When it was pinned, 0 when it is not. */
        private long top;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getPhoto() { return photo; }
        public int getCurrentSeries() { return currentSeries; }
        public int getWatchedSeries() { return watchedSeries; }
        public long getTop() { return top; }
    }
}
