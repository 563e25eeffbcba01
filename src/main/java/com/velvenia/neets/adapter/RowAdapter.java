/*
 * Gives subclasses one search_item row layout. Each subclass supplies bind, which fills a row,
 * usually through fill, and open, which handles a tap. onBindViewHolder calls both for the item at
 * a position.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;

/** A list of search_item rows (picture, title, a line below); a tap on a row opens its item. */
public abstract class RowAdapter<T> extends BaseRvAdapter<BaseRvHolder, T> {
    public RowAdapter(Context context) {
        super(context);
    }

    /** Shows a picture (a placeholder when it fails), a title and a line in a search_item row. */
    public static void fill(View row, String url, String title, String line) {
        // The placeholder appears only when loading fails; a null url is passed straight to Glide.
        Glide.with(row.getContext()).load(url).apply(RequestOptions.errorOf(R.mipmap.nice))
                .into((ImageView) row.findViewById(R.id.rd_img));
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_content)).setText(line);
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
        T item = mList.get(position);
        bind(holder.itemView, item);
        // The position is captured at bind time, so open receives the index the row had when last
        // bound.
        holder.itemView.setOnClickListener(v -> open(item, position));
    }

    protected abstract void bind(View row, T item);

    protected abstract void open(T item, int position);
}
