/*
 * Each instance holds one filter's type and its Tag entries, each an id with display text; only
 * getters are declared.
 */
package com.velvenia.neets.module.detail.bean;

import java.util.List;

/** One filter row of the category tab: its type (state, type, country, week, year, order) and tags. */
public class CategoryBean {
    private String type;
    private List<Tag> list;

    public String getType() { return type; }
    public List<Tag> getList() { return list; }

    public static class Tag {
        private String id;
        private String text;

        public String getId() { return id; }
        public String getText() { return text; }
    }
}
