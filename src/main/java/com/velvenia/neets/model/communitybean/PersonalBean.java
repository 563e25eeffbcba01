/*
 * Extends the user row with follow, fan and like counts, so the header reuses the row's id,
 * nickname, avatar and signature. All fields are read-only; the counts default to 0 and followed
 * to false.
 */
package com.velvenia.neets.model.communitybean;

import com.velvenia.neets.model.LikedUsersBean;

/** A user's page header: the user (as a user row) with counts; followed tells whether the caller follows the user. */
public class PersonalBean extends LikedUsersBean.ListBean {
    private int followCount;
    private int fansCount;
    private int zanCount;
    private boolean followed;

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
