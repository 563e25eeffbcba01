/*
 * Holds a parsed article (its link, title, source and image) and a list of related items, each
 * naming a target type and an id to open.
 */
package com.velvenia.neets.module.Discovery.model;

import java.util.List;

/** An article: its page and the items it is about. */
public class ArticleDetailBean {
    private int id;
    private String title, articleLink, sourceName, imageUrl;
    private List<RelateListBean> relateList;

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getArticleLink() { return articleLink; }

    public String getSourceName() { return sourceName; }

    public String getImageUrl() { return imageUrl; }

    public List<RelateListBean> getRelateList() { return relateList; }

    /** target 0 drama, 1 drama list, 2 topic; extras is a JSON text of the card's figures. */
    public static class RelateListBean {
        private int target;
        /**
         * id is a string whatever the target is. extras stays unparsed text here, to be read by
         * the code that draws the card.
         */
        private String id, title, imageUrl, extras;

        public int getTarget() { return target; }

        public String getId() { return id; }

        public String getTitle() { return title; }

        public String getImageUrl() { return imageUrl; }

        public String getExtras() { return extras; }
    }
}
