/*
 * A generic page holder; getList returns the deserialized rows, or null when none were set.
 */
package com.velvenia.neets.model.communitybean;

import java.util.List;

/** One page of a community list. */
public class PageBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
