/*
 * Reuses the user row for the reply's writer and adds the reply text, which is read-only through
 * getContent.
 */
package com.velvenia.neets.model.communitybean;

import com.velvenia.neets.model.LikedUsersBean;

/** A reply to a note: its writer (as a user row) and its text. */
public class ReplyBean extends LikedUsersBean.ListBean {
    private String content;

    public String getContent() {
        return content;
    }
}
