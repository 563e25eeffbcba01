/*
 * A generic list of two-line rows. set fills the item list, onBindViewHolder hands each item and
 * the row's two TextViews to the binder, and a click reports the item with its current position.
 * The caller decides what the lines show; the adapter only holds the items and the wiring.
 */
package com.velvenia.neets.module.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of two lines (android.R.layout.simple_list_item_2), filled from items by a binder. */
public class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Holder> {
    private final List<T> items = new ArrayList<>();
    private final Binder<T> binder;
    private final OnRowClick<T> click;

    public interface Binder<T> {
        void bind(T item, TextView title, TextView sub);
    }

    public interface OnRowClick<T> {
        void click(T item, int position);
    }

    public TextRowAdapter(Binder<T> binder, OnRowClick<T> click) {
        this.binder = binder;
        this.click = click;
    }

    /** Replaces the rows, or adds to them. */
    public void set(List<T> list, boolean append) {
        // When append is false the rows are replaced; list must not be null, since addAll runs in
        // both cases.
        if (!append) {
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T item = items.get(position);
        binder.bind(item, holder.title, holder.sub);
        // The item is captured at bind time, while the position is read at click time.
        holder.itemView.setOnClickListener(v -> click.click(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView sub;

        Holder(View view) {
            super(view);
            // text1 and text2 are the two TextViews of simple_list_item_2.
            title = view.findViewById(android.R.id.text1);
            sub = view.findViewById(android.R.id.text2);
        }
    }
}
