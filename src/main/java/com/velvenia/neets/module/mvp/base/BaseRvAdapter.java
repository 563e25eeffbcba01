/*
 * Keeps the rows in mList and redraws the whole list on each change. refresh replaces the list
 * with a copy, add appends, and the payload form of onBindViewHolder binds a row and then sets its
 * click listener. Subclasses supply onCreateViewHolder and the two-argument onBindViewHolder.
 */
package com.velvenia.neets.module.mvp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mList; a row tap goes to the OnItemClickListener.
 */
public abstract class BaseRvAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    public BaseRvAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void refresh(List<T> list) {
        // Copying means later changes to the caller's list don't reach the adapter; null gives an
        // empty list.
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void add(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // Adding null still redraws, with the count unchanged.
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /** Binds the row, then hands a tap on it to the OnItemClickListener. */
    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
        // With no listener set, a row keeps any click listener from an earlier bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(mList.get(position), position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
