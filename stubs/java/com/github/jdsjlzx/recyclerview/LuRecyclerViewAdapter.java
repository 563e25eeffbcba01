// Stand-in for LRecyclerView's LuRecyclerViewAdapter, the adapter of LuRecyclerView: same as LRecyclerViewAdapter.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

public class LuRecyclerViewAdapter extends LRecyclerViewAdapter {
    public LuRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
