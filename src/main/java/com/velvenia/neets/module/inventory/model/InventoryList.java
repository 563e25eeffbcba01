/*
 * Holds one page of the dramas in a drama list, as getInventoryList returns it, wrapped in
 * pageResult; only a row's opState can change after deserialization.
 */
package com.velvenia.neets.module.inventory.model;

import java.util.List;

/**
 * A page of the dramas in a list.
 */
public class InventoryList {
    private PageResultBean pageResult;

    public PageResultBean getPageResult() { return pageResult; }

    public static class PageResultBean {
        private List<ListBean> list;
        /**
         * Whether the server has dramas beyond this page; false means no further page should be
         * asked for.
         */
        private boolean more;

        public List<ListBean> getList() { return list; }
        public boolean isMore() { return more; }

        public static class ListBean {
            private String id;
            private String title;
            private String photo;
            private String subtypeTxt;
            private int currentSeries;
            /** 0 followed, 1 watched, null neither. */
            private Integer opState;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getPhoto() { return photo; }
            public String getSubtypeTxt() { return subtypeTxt; }
            public int getCurrentSeries() { return currentSeries; }
            public Integer getOpState() { return opState; }
            public void setOpState(Integer opState) { this.opState = opState; }
        }
    }
}
