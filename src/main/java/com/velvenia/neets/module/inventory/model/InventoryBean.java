/*
 * Holds the header of one drama list as getInventoryDetail returns it: titles, cover and
 * background images, colour, counts and creator. Only getters exist, so its values are fixed once
 * deserialized, and int counts stay 0 when the answer omits them.
 */
package com.velvenia.neets.module.inventory.model;

import java.util.List;

/**
 * The header of a drama list.
 */
public class InventoryBean {
    private String title;
    private String remark;
    private String imageUrl;
    private String bgImageUrl;
    /** Six hex digits, no '#'. */
    private String rgb;
    private int itemCount;
    private int reachCount;
    private int favoriteCount;
    /**
     * Null rather than empty when the answer omits it, so check it before iterating.
     */
    private List<String> collectorsAvatar;
    private String insertUserAvatar;
    private String insertUserName;
    private boolean collector;

    public String getTitle() { return title; }
    public String getRemark() { return remark; }
    public String getImageUrl() { return imageUrl; }
    public String getBgImageUrl() { return bgImageUrl; }
    public String getRgb() { return rgb; }
    public int getItemCount() { return itemCount; }
    public int getReachCount() { return reachCount; }
    public int getFavoriteCount() { return favoriteCount; }
    public List<String> getCollectorsAvatar() { return collectorsAvatar; }
    public String getInsertUserAvatar() { return insertUserAvatar; }
    public String getInsertUserName() { return insertUserName; }
    public boolean isCollector() { return collector; }
}
