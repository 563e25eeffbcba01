/*
 * A read-only topic entry with a numeric id, a name and a join count. The count is a String, not a
 * number, so any arithmetic on it needs parsing first.
 */
package com.velvenia.neets.model.communitybean;

/** A hot topic or a keyword suggestion. */
public class SearchHotTopicBean {
    private int id;
    private String topicName;
    private String joinCount;

    public int getId() {
        return id;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getJoinCount() {
        return joinCount;
    }
}
