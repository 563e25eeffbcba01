/*
 * Binds each followed drama to a card showing the cover through GlideCacheUtil, the title and the
 * last watched episode; tapping the card opens the drama's detail screen for a result.
 */
package com.velvenia.neets.module.inventory.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GlideCacheUtil;

/**
 * The recently watched followed dramas, side by side; a card opens the drama (request 40).
 */
public class SubItemRecentlyWatchedAdapter extends BaseRvAdapter<BaseRvHolder, SubscribeItemBean.ListBean> {
    public SubItemRecentlyWatchedAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_recently_watched, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRvHolder holder, int position) {
        SubscribeItemBean.ListBean item = mList.get(position);
        GlideCacheUtil.getInstance().loadDramaView(mContext, item.getPhoto(), holder.getImageViewById(R.id.iv_photo));
        holder.setText(R.id.tv_title, item.getTitle());
        // A watched count of 0 or less leaves the text empty, and 3 shows 看到第3集.
        holder.setText(R.id.tv_watched, item.getWatchedSeries() > 0 ? "看到第" + item.getWatchedSeries() + "集" : "");
        // Request code 40 marks this card's return in the host, which has to be an Activity for
        // the cast to hold.
        holder.itemView.setOnClickListener(v -> IntentJump.goToVideoDetailActivityForResult((Activity) mContext, item.getId(), item.getTitle(), 40));
    }
}
