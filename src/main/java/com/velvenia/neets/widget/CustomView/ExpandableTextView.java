/*
 * Reuses the parent's toggle but reports it to its own listener type by overriding changed.
 */
package com.velvenia.neets.widget.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/** An ExpandTextView whose listener is told of this type (the detail page's cast line). */
public class ExpandableTextView extends ExpandTextView {
    /**
     * Separate from the parent's listener: the parent's setter takes the other interface, and only
     * this field is told here.
     */
    private OnExpandListener listener;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void changed(boolean expanded) {
        if (listener != null) {
            if (expanded) {
                listener.onExpand(this);
            } else {
                listener.onShrink(this);
            }
        }
    }

    /**
     * This overloads rather than overrides the parent's setter, because the parameter type
     * differs.
     */
    public void setExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }
}
