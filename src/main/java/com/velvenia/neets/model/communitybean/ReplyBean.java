package com.velvenia.neets.model.communitybean;

/** A reply to a note. */
public class ReplyBean {
    private String userId;
    private String nickName;
    private String avatar;
    private String content;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }
}
