/*
 * Holds the profile that getUserInfo returns, Serializable so that it can travel in a Bundle; most
 * fields have getters only, while alias, nickname, sign and login also have setters.
 */
package com.velvenia.neets.module.login.model;

import java.io.Serializable;

/**
 * The user's profile as getUserInfo returns it, cached in the "user" setting.
 */
public class User implements Serializable {
    private String aliasId;
    private String phone;
    private String unionid;
    private String nickName;
    private String sign;
    private String avatar;
    private int securityLevel;
    private boolean unbindWx;
    private boolean login;

    public String getAliasId() { return aliasId; }
    /**
     * The setters only assign the field; nothing here sends the change to the server.
     */
    public void setAliasId(String aliasId) { this.aliasId = aliasId; }
    public String getPhone() { return phone; }
    public String getUnionid() { return unionid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getAvatar() { return avatar; }
    public int getSecurityLevel() { return securityLevel; }
    public boolean isUnbindWx() { return unbindWx; }
    /**
     * Reads false unless the answer or setLogin sets it.
     */
    public boolean isLogin() { return login; }
    public void setLogin(boolean login) { this.login = login; }
}
