/*
 * Base for list tabs that share fragment_community_list and a Pager. The subclass creates pager in
 * initView and lazyLoad asks it for the current page, so initView must have run before lazyLoad;
 * failures go through returnFail to the pager.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;

import butterknife.BindView;

/** A list tab (fragment_community_list) of rows T that a Pager loads once the view is there; the subclass sets the pager in initView. */
public abstract class PagedListFragment<P, M, T> extends BaseMvpFragment<P, M> {
    @BindView(R.id.lrecyclerview)
    protected LRecyclerView lrecyclerview;
    protected Pager<T> pager;

    /** The tab, for the user ("updateUserId") whose rows it lists. */
    protected static <F extends Fragment> F forUser(F fragment, String userId) {
        // Replaces any arguments the fragment already had, so it must be called before the
        // fragment is added; the same fragment is returned for chaining.
        Bundle args = new Bundle();
        args.putString("updateUserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_community_list;
    }

    @Override
    protected void lazyLoad() {
        pager.load();
    }

    public void returnFail(String msg) {
        pager.fail(msg);
    }
}
