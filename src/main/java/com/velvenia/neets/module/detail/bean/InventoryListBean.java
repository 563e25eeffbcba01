/*
 * A total plus one page of drama lists; each has an id, title, cover and the ids of its dramas as
 * strings. Only getters are declared.
 */
package com.velvenia.neets.module.detail.bean;

import java.util.List;

/** A page of drama lists. */
public class InventoryListBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() { return total; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id;
        private String title;
        private String cover;
        /** The ids of the dramas in the list. */
        private List<String> items;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public List<String> getItems() { return items; }
    }
}
