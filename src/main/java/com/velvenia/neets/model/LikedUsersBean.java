/*
 * Maps a page of users onto PageBean, whose getList returns the ListBean rows. Each row carries an
 * id, nickname, avatar and signature. PersonalBean and ReplyBean extend this row, so renaming a
 * field here changes them too.
 */
package com.velvenia.neets.model;

import com.velvenia.neets.model.communitybean.PageBean;

/** A page of users (who liked a note, whom a user follows, a user's fans). */
public class LikedUsersBean extends PageBean<LikedUsersBean.ListBean> {
    public static class ListBean {
        private String userId;
        private String nickName;
        private String avatar;
        private String sign;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSign() {
            return sign;
        }
    }
}
