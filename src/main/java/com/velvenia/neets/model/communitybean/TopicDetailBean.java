/*
 * Extends the topic row with a description and a followed flag, so the header also inherits
 * imageRes, which starts at 0.
 */
package com.velvenia.neets.model.communitybean;

/** A topic's header: the topic (as listed) with its description; followed tells whether the caller follows it. */
public class TopicDetailBean extends SearchTopicBean.ListBean {
    private String description;
    private boolean followed;

    public String getDescription() {
        return description;
    }

    public boolean isFollowed() {
        return followed;
    }
}
