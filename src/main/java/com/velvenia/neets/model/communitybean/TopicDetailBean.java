package com.velvenia.neets.model.communitybean;

/** A topic's header; followed tells whether the caller follows it. */
public class TopicDetailBean {
    private int id;
    private String topicName;
    private String imageUrl;
    private String joinCount;
    private String description;
    private boolean followed;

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

    public String getDescription() {
        return description;
    }

    public boolean isFollowed() {
        return followed;
    }
}
