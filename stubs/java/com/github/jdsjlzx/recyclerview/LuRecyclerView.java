// Stand-in for LRecyclerView's LuRecyclerView: the same list with load-more only (no pull-to-refresh).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class LuRecyclerView extends LRecyclerView {
    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(false);
    }
}
