/*
 * Each tap toggles the text between three ellipsized lines and no line limit. The state is kept as
 * 1 for open and 0 for shut, and changed reports it; subclasses override changed.
 */
package com.velvenia.neets.widget.CustomView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown in 3 lines until tapped. setExpand(current) turns the view from the state it is
 * given: from 1 (open) it shrinks, from 0 it opens.
 */
public class ExpandTextView extends TextView {
    private static final int LINES = 3;
    private int expandState;
    private OnExpandListener listener;

    public interface OnExpandListener {
        void onExpand(ExpandTextView view);

        void onShrink(ExpandTextView view);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // A tap passes the current state, so setExpand flips it.
        setOnClickListener(v -> setExpand(expandState));
    }

    public int getExpandState() {
        return expandState;
    }

    public void setExpand(int current) {
        // Any value other than 1 opens: setExpand(0) and setExpand(5) both give state 1, while
        // setExpand(1) gives 0.
        expandState = current == 1 ? 0 : 1;
        // Integer.MAX_VALUE removes the line limit.
        setMaxLines(expandState == 1 ? Integer.MAX_VALUE : LINES);
        changed(expandState == 1);
    }

    protected void changed(boolean expanded) {
        if (listener != null) {
            if (expanded) {
                listener.onExpand(this);
            } else {
                listener.onShrink(this);
            }
        }
    }

    public void setExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }
}
