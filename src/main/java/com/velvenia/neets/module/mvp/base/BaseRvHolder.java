/*
 * Looks up a row's child views by id on each call, with no caching. setText needs the id to name a
 * TextView in this row; an id that is absent makes it throw.
 */
package com.velvenia.neets.module.mvp.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row's views by id.
 */
public class BaseRvHolder extends RecyclerView.ViewHolder {
    public BaseRvHolder(View itemView) {
        super(itemView);
    }

    public View getViewById(int id) {
        return itemView.findViewById(id);
    }

    public TextView getTextViewById(int id) {
        return itemView.findViewById(id);
    }

    public ImageView getImageViewById(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, String text) {
        getTextViewById(id).setText(text);
    }
}
