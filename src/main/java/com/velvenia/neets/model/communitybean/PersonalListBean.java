/*
 * A read-only summary of a drama list: id, title, cover image and the number of dramas it holds,
 * which is 0 when not set.
 */
package com.velvenia.neets.model.communitybean;

/** A drama list a user made. */
public class PersonalListBean {
    private String id;
    private String title;
    private String cover;
    private int count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getCount() {
        return count;
    }
}
