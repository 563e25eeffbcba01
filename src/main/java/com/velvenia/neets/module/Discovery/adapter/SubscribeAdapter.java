package com.velvenia.neets.module.Discovery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** The home header's followed-dramas strip; HomePageFragment2 keeps that section hidden and never fills it. */
public class SubscribeAdapter extends RecyclerView.Adapter<Rows.Holder> {
    public SubscribeAdapter(Context context, int type) {
    }

    @Override
    public Rows.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Rows.card(parent);
    }

    @Override
    public void onBindViewHolder(Rows.Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // With zero items, onBindViewHolder is never called.
        return 0;
    }
}
