/*
 * getItemOffsets reserves divider px at the right and bottom of every cell, and onDraw fills those
 * strips with the paint's colour on each frame, from the children's current bounds.
 */
package com.velvenia.neets.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin lines between grid cells: under each cell (inset by horizontal px at both ends) and at the
 * right of each cell that isn't last in its row (inset by vertical px at the top and bottom).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int divider;
    private final int horizontal;
    private final int vertical;
    private final Paint paint = new Paint();

    public GridItemDecoration(int divider, int color, int horizontal, int vertical) {
        this.divider = divider;
        this.horizontal = horizontal;
        this.vertical = vertical;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets the same gaps, including the last column and row, so the grid ends with
        // trailing space.
        outRect.set(0, 0, divider, divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            c.drawRect(v.getLeft() + horizontal, v.getBottom(), v.getRight() - horizontal, v.getBottom() + divider, paint);
            // A cell whose right gap would reach the parent's width counts as the last in its row.
            // Example: width 1080, right 1078, divider 2 gives 1080, which is not less, so no
            // vertical line is drawn.
            if (v.getRight() + divider < parent.getWidth()) {
                c.drawRect(v.getRight(), v.getTop() + vertical, v.getRight() + divider, v.getBottom() - vertical, paint);
            }
        }
    }
}
