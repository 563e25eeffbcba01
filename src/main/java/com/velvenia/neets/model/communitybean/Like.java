/*
 * An event carrying a list position, the new liked flag and the count. Position and flag are
 * public and mutable, while size is final and read only through getSize.
 */
package com.velvenia.neets.model.communitybean;

/** Posted when a note at a list position is liked or un-liked elsewhere; size is its new like count. */
public class Like {
    public int position;
    public boolean islike;
    private final int size;

    public Like(int position, boolean islike, int size) {
        this.position = position;
        this.islike = islike;
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
