/*
 * Reserves spacing along the list's orientation through item offsets only; nothing is drawn.
 */
package com.velvenia.neets.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A gap (showing the list's background) of size px between rows (or columns), optionally also before the first and after the last. */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final boolean first;
    private final boolean last;

    public MyDividerItemDecoration(Context context, int orientation, int size, boolean first, boolean last) {
        this.orientation = orientation;
        this.size = size;
        this.first = first;
        this.last = last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every item gets size before it, except position 0 when first is false. Example: size 10
        // with first false gives 0 for position 0 and 10 for position 1.
        int before = position == 0 && !first ? 0 : size;
        // Only the last item gets trailing space, and only when last is true. The count comes from
        // state, so it matches the current layout pass.
        int after = position == state.getItemCount() - 1 && last ? size : 0;
        if (orientation == OrientationHelper.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
