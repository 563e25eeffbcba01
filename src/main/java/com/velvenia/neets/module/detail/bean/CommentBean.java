/*
 * Holds a total next to one page of entries, each with a nickname, content and time, all kept as
 * Strings, with time not parsed as a date; only getters are declared.
 */
package com.velvenia.neets.module.detail.bean;

import java.util.List;

/** A page of a drama's comments. */
public class CommentBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() { return total; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String nickName;
        private String content;
        private String time;

        public String getNickName() { return nickName; }
        public String getContent() { return content; }
        public String getTime() { return time; }
    }
}
