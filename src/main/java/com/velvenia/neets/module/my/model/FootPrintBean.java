/*
 * A parsed page of the watch history, which FootPrintAdapter reads row by row.
 */
package com.velvenia.neets.module.my.model;

import java.util.List;

/**
 * A page of the watch history: the dramas last watched, newest first.
 */
public class FootPrintBean {
    /**
     * The count across all pages; list holds only this page.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() { return total; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        /** The drama's id. */
        private String id;
        private String title;
        private String photo;
        /** The episode number last watched, 0 when unknown. */
        private int seriesNum;
        /**
         * Epoch milliseconds of the last watch, which the adapter formats.
         */
        private long time;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getPhoto() { return photo; }
        public int getSeriesNum() { return seriesNum; }
        public long getTime() { return time; }
    }
}
