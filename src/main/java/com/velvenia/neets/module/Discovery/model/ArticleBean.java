/*
 * Holds one page of articles parsed from the server, along with the total used to tell when paging
 * ends.
 */
package com.velvenia.neets.module.Discovery.model;

import java.util.List;

/** A page of articles. */
public class ArticleBean {
    private List<ListBean> list;
    /**
     * Count of all articles in the category. ArticleFragment stops loading more once its list
     * reaches this number.
     */
    private int total;

    public List<ListBean> getList() { return list; }

    public int getTotal() { return total; }

    public static class ListBean {
        private int id;
        private String title, imageUrl, sourceName;

        public int getId() { return id; }

        public String getTitle() { return title; }

        public String getImageUrl() { return imageUrl; }

        public String getSourceName() { return sourceName; }
    }
}
