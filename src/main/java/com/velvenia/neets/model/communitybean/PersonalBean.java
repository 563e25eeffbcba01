package com.velvenia.neets.model.communitybean;

/** A user's page header; followed tells whether the caller follows the user. */
public class PersonalBean {
    private String nickName;
    private String avatar;
    private String sign;
    private int followCount;
    private int fansCount;
    private int zanCount;
    private boolean followed;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public boolean isFollowed() {
        return followed;
    }
}
