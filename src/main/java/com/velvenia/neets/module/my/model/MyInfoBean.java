/*
 * The parsed answer of the my-info request, which MyPresenter passes to the tab.
 */
package com.velvenia.neets.module.my.model;

/**
 * The "my" tab's header: the user's profile and the counts of followed and watched dramas, own
 * lists and footprints.
 */
public class MyInfoBean {
    private String nickName;
    private String sign;
    private String avatar;
    /**
     * The counts are ints, so one that is never set reads 0.
     */
    private int subscribeNum;
    private int watchedNum;
    private int inventoryNum;
    private int footprintNum;

    public String getNickName() {
        return nickName;
    }

    public String getSign() {
        return sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public int getWatchedNum() {
        return watchedNum;
    }

    public int getInventoryNum() {
        return inventoryNum;
    }

    public int getFootprintNum() {
        return footprintNum;
    }
}
