/*
 * Holds the cover URL read back from an image upload; getter only.
 */
package com.velvenia.neets.module.inventory.model;

/**
 * An uploaded list cover: the URL the server keeps it under.
 */
public class UploadInventoryImageBean {
    private String imageUrl;

    public String getImageUrl() { return imageUrl; }
}
