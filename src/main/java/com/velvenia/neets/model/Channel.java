/*
 * A tab label fixed at construction; getTitle returns it unchanged.
 */
package com.velvenia.neets.model;

/** A tab; the search tabs have no id, only a title. */
public class Channel {
    private final String title;

    public Channel(String id, String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
