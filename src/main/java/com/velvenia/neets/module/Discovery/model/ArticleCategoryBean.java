/*
 * Holds the parsed category list, in which each entry pairs a category id with its title.
 */
package com.velvenia.neets.module.Discovery.model;

import java.util.List;

/** The article categories. */
public class ArticleCategoryBean {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private int id;
        private String title;

        public int getId() { return id; }

        public String getTitle() { return title; }
    }
}
