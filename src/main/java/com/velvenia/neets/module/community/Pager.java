/*
 * Owns the page counter for one LRecyclerView: the refresh listener resets it to 1 and load-more
 * increments it, each then calling the Loader. The presenter's answer must come back through show
 * or fail, which read the same counter to decide how to merge rows and whether to step back.
 */
package com.velvenia.neets.module.community;

import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.adapter.RowAdapter;
import com.velvenia.neets.util.ToastUitl;

import java.util.List;

/** Pages a list into an LRecyclerView: pull to refresh loads page 1, load-more the next page. */
public class Pager<T> {
    /**
     * Called with the page number, starting at 1, and the fixed page size.
     */
    public interface Loader {
        void load(int page, int pageSize);
    }

    private final LRecyclerView view;
    private final RowAdapter<T> adapter;
    private final LRecyclerViewAdapter wrapper;
    private final int pageSize;
    private final Loader loader;
    private int page = 1;

    public Pager(LRecyclerView view, RowAdapter<T> adapter, int pageSize, Loader loader) {
        this.view = view;
        this.adapter = adapter;
        this.pageSize = pageSize;
        this.loader = loader;
        // The view holds the wrapper, not the adapter, so show notifies the wrapper after changing
        // rows.
        wrapper = new LRecyclerViewAdapter(adapter);
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(wrapper);
        view.setOnRefreshListener(() -> {
            page = 1;
            load();
        });
        view.setOnLoadMoreListener(() -> {
            page++;
            load();
        });
    }

    /**
     * Asks for the current page without changing it; used for the first load.
     */
    public void load() {
        loader.load(page, pageSize);
    }

    /** Page 1 replaces the rows, a later page is added; a short page is the last. */
    public void show(List<T> list) {
        view.refreshComplete(pageSize);
        // For example, with page size 10, page 3 answering 7 rows appends them and ends load-more.
        if (page == 1) {
            adapter.refresh(list);
        } else {
            adapter.add(list);
        }
        wrapper.notifyDataSetChanged();
        view.setNoMore(list == null || list.size() < pageSize);
    }

    /** A failed load: the indicator stops, the page is asked again next time, the reason shows. */
    public void fail(String msg) {
        view.refreshComplete(pageSize);
        // Stepping back means the next load-more asks for the failed page again; a failed page 1
        // stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUitl.showShort(msg);
    }
}
