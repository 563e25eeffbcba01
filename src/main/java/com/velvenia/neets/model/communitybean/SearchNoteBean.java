/*
 * A page of notes plus a total. The total is a separate field from the list, so it need not equal
 * getList().size().
 */
package com.velvenia.neets.model.communitybean;

/** A page of notes found by a keyword. */
public class SearchNoteBean extends PageBean<SearchNoteBean.ListBean> {
    private int total;

    public int getTotal() {
        return total;
    }

    /** A note found; the list changes its like in place. */
    public static class ListBean extends NoteBean {
    }
}
