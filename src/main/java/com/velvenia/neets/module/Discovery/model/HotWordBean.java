/*
 * Holds the parsed hot-word list that HotWordHelper joins into the search hint.
 */
package com.velvenia.neets.module.Discovery.model;

import java.util.List;

/** The hottest search words, hottest first. */
public class HotWordBean {
    private List<String> list;

    public List<String> getList() { return list; }
}
