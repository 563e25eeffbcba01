/*
 * The same page as AllFragment, trimmed to the first links, with taps reported to its own
 * listener.
 */
package com.velvenia.neets.module.detail.fragment;

import com.velvenia.neets.module.detail.bean.LinkBean;

import java.util.List;

/** The episode page's "推荐" tab: the three best-rated links of the episode. */
public class RecommendFragment extends AllFragment {
    private eventListener listener;

    public interface eventListener {
        void ItemClick();
    }

    public void setItemClickListener(eventListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<LinkBean> links(List<LinkBean> all) {
        // Keeps the first three in the order given: 5 links give 3, 2 give both, none give an
        // empty list. subList returns a view over the presenter's list, not a copy.
        return all.subList(0, Math.min(3, all.size()));
    }

    @Override
    protected void clicked() {
        // Replaces the parent's call, so allItemClickListener is not invoked here; this listener
        // must be set before a tap.
        listener.ItemClick();
    }
}
