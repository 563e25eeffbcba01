/*
 * Extends HomePageAdapter with its own list, which starts empty and is kept in order. The recently
 * watched, followed and guess modules (types 1 to 3) come first, by type, and the paged feed
 * follows them. setModule slots the top modules in whatever order they arrive, addInfo appends or
 * replaces feed pages, and getGuessList reads back the current guesses.
 */
package com.velvenia.neets.module.Discovery.adapter;

import android.content.Context;

import com.velvenia.neets.module.Discovery.model.MultDiscoveryInfo;
import com.velvenia.neets.module.detail.bean.RecommendItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** NewDiscoveryFragment's modules, kept here: modules 1 to 3 first, in that order, then the feed. */
public class NewDiscoveryAdapter extends HomePageAdapter {
    public NewDiscoveryAdapter(Context context) {
        super(new ArrayList<>());
    }

    /** Puts a recently watched, followed or guess module in place of the one of its kind. */
    public void setModule(MultDiscoveryInfo info) {
        // Insertion point is just after the last module of a lower type. With [3, feed], inserting
        // a 2 leaves at = 0, giving [2, 3, feed]. With [1, 3], inserting a 2 gives at = 1, giving
        // [1, 2, 3].
        int at = 0;
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getItemType();
            if (type == info.getItemType()) {
                // A module of the same type that is already present is replaced where it stands.
                items.set(i, info);
                notifyDataSetChanged();
                return;
            }
            if (type < info.getItemType()) {
                at = i + 1;
            }
        }
        items.add(at, info);
        notifyDataSetChanged();
    }

    /** Adds a page of the feed, the first page in place of the feed; an empty page ends the list. */
    public void addInfo(List<MultDiscoveryInfo> page, boolean first) {
        if (first) {
            for (Iterator<MultDiscoveryInfo> it = items.iterator(); it.hasNext(); ) {
                // Keeps only types up to 3, so a first page replaces the old feed but leaves the
                // top modules in place.
                if (it.next().getItemType() > 3) {
                    it.remove();
                }
            }
        }
        items.addAll(page);
        // An empty page sets noMore, which adds the end row. A non-empty page clears it.
        setNoMore(page.isEmpty());
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        notifyDataSetChanged();
    }

    public List<RecommendItem.ListBean> getGuessList() {
        for (MultDiscoveryInfo info : items) {
            if (info.getItemType() == 3) {
                return info.guesslist;
            }
        }
        // When there is no guess module yet, a new empty list is returned instead of null.
        return new ArrayList<>();
    }
}
