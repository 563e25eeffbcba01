// Stand-in for LRecyclerView's LRecyclerViewAdapter: wraps an adapter with the refresh row, added header views and the load-more footer.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Positions run in this order: the refresh row (when set), the added headers, the inner items,
 * then the footer. offset() counts what comes before the first inner item and shifts every change
 * the inner adapter reports. Header types count down from TYPE_HEADER and map back to headers:
 * with a refresh row and two headers, position 2 gets -2001 and is built from headers.get(1).
 * Inner view types must avoid these negative values.
 */
@SuppressWarnings("unchecked")
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH = -1000;
    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_HEADER = -2000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    // Set by LRecyclerView.setAdapter
    View refreshHeader;
    View footer;
    private OnItemClickListener clickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + offset(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + offset(), to + offset());
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /** The refresh row or an added header view. */
    public boolean isHeader(int position) {
        return position < offset();
    }

    public boolean isFooter(int position) {
        return footer != null && position == getItemCount() - 1;
    }

    int offset() {
        return (refreshHeader != null ? 1 : 0) + headers.size();
    }

    int innerCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return offset() + inner.getItemCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int h = position - (refreshHeader != null ? 1 : 0);
        if (h < 0) {
            return TYPE_REFRESH;
        }
        if (h < headers.size()) {
            return TYPE_HEADER - h;
        }
        int i = position - offset();
        return i < inner.getItemCount() ? inner.getItemViewType(i) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH) {
            return new RecyclerView.ViewHolder(refreshHeader) { };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footer) { };
        }
        if (viewType <= TYPE_HEADER && viewType > TYPE_HEADER - headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(TYPE_HEADER - viewType)) { };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int i = position - offset();
        if (i < 0 || i >= inner.getItemCount()) {
            return;
        }
        inner.onBindViewHolder(holder, i, payloads);
        if (clickListener != null) {
            holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, holder.getAdapterPosition() - offset()));
        }
    }
}
