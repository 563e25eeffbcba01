/*
 * Delivered to the view's OnGetUserInfo by ConversationPresenter.getUserInfo; there are only
 * getters.
 */
package com.velvenia.neets.module.IM.model.bean;

/** The user's IM identifier and signature. */
public class UserBean {
    private String userId;
    private String urlSig;

    public String getUserId() {
        return userId;
    }

    public String getUrlSig() {
        return urlSig;
    }
}
