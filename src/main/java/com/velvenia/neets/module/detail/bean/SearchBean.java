/*
 * One page of category search results: more tells whether another page follows, and list holds
 * this page's dramas. NewCategoryAdapter reads the ListBean getters to build each row and writes
 * opState through setOpState when the detail page reports back.
 */
package com.velvenia.neets.module.detail.bean;

import java.util.List;

/** A page of the category search. */
public class SearchBean {
    private boolean more;
    private List<ListBean> list;

    public boolean isMore() { return more; }
    public List<ListBean> getList() { return list; }

    /**
     * No equals or hashCode is declared, so NewCategoryAdapter's ad map matches these beans by
     * identity.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String photo;
        private String subtypeTxt;
        private String countries;
        private int pubYear;
        /**
         * In NewCategoryAdapter, 0 shows currentSeries as the latest episode, while 1 and any
         * other value show fixed labels.
         */
        private int state;
        private int currentSeries;
        private double rating;
        /** null: not followed, 0: followed, 1: watched. */
        private Integer opState;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getPhoto() { return photo; }
        public String getSubtypeTxt() { return subtypeTxt; }
        public String getCountries() { return countries; }
        public int getPubYear() { return pubYear; }
        public int getState() { return state; }
        public int getCurrentSeries() { return currentSeries; }
        public double getRating() { return rating; }
        public Integer getOpState() { return opState; }
        public void setOpState(Integer opState) { this.opState = opState; }
    }
}
