/*
 * A page of topics plus a total kept apart from the list. Each topic row holds a transient
 * imageRes beside the fields read from the JSON.
 */
package com.velvenia.neets.model.communitybean;

/**
 * A page of topics found for a keyword.
 */
public class SearchTopicBean extends PageBean<SearchTopicBean.ListBean> {
    private int total;

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private int id;
        private String topicName;
        private String imageUrl;
        private String joinCount;
        /** Index of the fallback image, drawn when the page arrives. */
        private transient int imageRes;

        public int getId() {
            return id;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJoinCount() {
            return joinCount;
        }

        public int getImageRes() {
            return imageRes;
        }

        /**
         * Because the field is transient, Java serialization and Gson's default mapping skip it.
         * It is 0 after every parse and must be set again for each new page; for example, a topic
         * given index 2 is back at 0 after a reload.
         */
        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }
    }
}
