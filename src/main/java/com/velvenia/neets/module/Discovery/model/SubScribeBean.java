/*
 * Carries one answer from the server: the dramas in list, each a ListBean with id, title, photo
 * and desc, plus total as a separate count; there are only getters.
 */
package com.velvenia.neets.module.Discovery.model;

import java.util.List;

/** Recently watched or followed dramas of the user. */
public class SubScribeBean {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() { return list; }

    public int getTotal() { return total; }

    public static class ListBean {
        private String id, title, photo, desc;

        public String getId() { return id; }

        public String getTitle() { return title; }

        public String getPhoto() { return photo; }

        /** "看到第3集" or "更新至第19集". */
        public String getDesc() { return desc; }
    }
}
