/*
 * Holds a merge preview: each account's counts, points and exchangeable duration side by side,
 * plus the requestId of the merge.
 */
package com.velvenia.neets.module.login.model;

import java.util.List;

/**
 * The accounts to be merged, side by side, and the request that merges them.
 */
public class MergeResultBean {
    /**
     * Identifies the merge this preview belongs to.
     */
    private String requestId;
    /**
     * One entry per account, each with its own counts; null when the answer omits it.
     */
    private List<UsersBean> users;

    public String getRequestId() { return requestId; }
    public List<UsersBean> getUsers() { return users; }

    public static class UsersBean {
        private String userId;
        private String nickName;
        private int subscribeCount;
        private int reachCount;
        private int favoriteColItemCount;
        private int createColItemCount;
        private int noteCount;
        private int orderCnt;
        private int pointBalance;
        /**
         * Kept as the server's string, not parsed into a number.
         */
        private String exchangeableDurationStr;

        public String getUserId() { return userId; }
        public String getNickName() { return nickName; }
        public int getSubscribeCount() { return subscribeCount; }
        public int getReachCount() { return reachCount; }
        public int getFavoriteColItemCount() { return favoriteColItemCount; }
        public int getCreateColItemCount() { return createColItemCount; }
        public int getNoteCount() { return noteCount; }
        public int getOrderCnt() { return orderCnt; }
        public int getPointBalance() { return pointBalance; }
        public String getExchangeableDurationStr() { return exchangeableDurationStr; }
    }
}
