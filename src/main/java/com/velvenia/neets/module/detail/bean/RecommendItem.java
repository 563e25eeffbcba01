/*
 * A list of recommended dramas, each with id, title, photo and a follow state. opState is an
 * Integer rather than int so that it can be null for "not followed"; setOpState lets the state
 * change after loading.
 */
package com.velvenia.neets.module.detail.bean;

import java.util.List;

/** A page of dramas recommended to the user. */
public class RecommendItem {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id;
        private String title;
        private String photo;
        /** null: not followed, 0: followed, 1: watched. */
        private Integer opState;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getPhoto() { return photo; }
        public Integer getOpState() { return opState; }
        public void setOpState(Integer opState) { this.opState = opState; }
    }
}
