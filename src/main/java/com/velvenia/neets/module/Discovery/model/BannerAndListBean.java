/*
 * Holds a parsed page of the home feed, nested under colItemList, together with the paging figures
 * that come with it.
 */
package com.velvenia.neets.module.Discovery.model;

import java.util.List;

/** A page of the home feed: banners and cards, each naming what it opens. */
public class BannerAndListBean {
    private ColItemListBean colItemList;

    public ColItemListBean getColItemList() { return colItemList; }

    public static class ColItemListBean {
        private List<ListBean> list;
        /**
         * Each page carries total, more and the two rule strings. HomePageModel2.getBannerAndList
         * takes a totalCount, bucketSortRule and indexStartRule of the same kind.
         */
        private int total;
        private boolean more;
        private String bucketSortRule, indexStartRule;

        public List<ListBean> getList() { return list; }

        public int getTotal() { return total; }

        public boolean isMore() { return more; }

        public String getBucketSortRule() { return bucketSortRule; }

        public String getIndexStartRule() { return indexStartRule; }
    }

    /** target: 0 drama, 1 drama list, 2 topic, 3 article, 4 video module, 5 article categories. */
    public static class ListBean {
        /**
         * targetId is a string that HomePage2Adapter parses as an int for targets 2, 3 and 5. For
         * target 4, bgColor, imageUrl and moduleType are passed on to the module screen.
         */
        private String id, targetId, title, subTitle, imageUrl, bgColor;
        private int target, moduleType;
        /**
         * A banner card is drawn without the action button.
         */
        private boolean banner;

        public String getId() { return id; }

        public String getTargetId() { return targetId; }

        public String getTitle() { return title; }

        public String getSubTitle() { return subTitle; }

        public String getImageUrl() { return imageUrl; }

        public String getBgColor() { return bgColor; }

        public int getTarget() { return target; }

        public int getModuleType() { return moduleType; }

        public boolean isBanner() { return banner; }
    }
}
