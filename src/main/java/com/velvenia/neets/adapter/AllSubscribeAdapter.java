/*
 * Binds each followed drama into an item_subscribe row: cover, latest episode, watch progress and
 * a pin marker. The menu button reports the item, its current index and its pin time to the
 * menuClickListener. Only when listType is null does a row tap open the drama for a result, with
 * request code 40.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GlideCacheUtil;

/**
 * Followed dramas, a row each with its menu button; a row opens the drama (request 40).
 */
public class AllSubscribeAdapter extends BaseRvAdapter<BaseRvHolder, SubscribeItemBean.ListBean> {
    /** null here; AllWatchedAdapter's list ("Watched" or "Subscribe"), whose screen opens rows itself. */
    protected String listType;
    /**
     * Must be set before a menu button is tapped.
     */
    private menuClickListener listener;

    public interface menuClickListener {
        void ClickListener(String itemId, int position, long time);
    }

    public AllSubscribeAdapter(Context context) {
        super(context);
    }

    public void setMenuClickListener(menuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_subscribe, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRvHolder holder, int position) {
        SubscribeItemBean.ListBean item = mList.get(position);
        GlideCacheUtil.getInstance().loadDramaView(mContext, item.getPhoto(), holder.getImageViewById(R.id.iv_photo));
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_update, "更新至第" + item.getCurrentSeries() + "集");
        // "Watched" lists always say finished. Otherwise a watched count of 5 shows "看到第5集", and 0
        // shows "还没看".
        holder.setText(R.id.tv_watched, "Watched".equals(listType) ? "已看完"
                : item.getWatchedSeries() > 0 ? "看到第" + item.getWatchedSeries() + "集" : "还没看");
        // A top value above 0 marks the row as pinned.
        holder.getViewById(R.id.tv_top).setVisibility(item.getTop() > 0 ? View.VISIBLE : View.GONE);
        // The time passed is the pin time: the menu offers "取消置顶" when it is set.
        holder.getViewById(R.id.iv_menu).setOnClickListener(v -> listener.ClickListener(item.getId(), mList.indexOf(item), item.getTop()));
        if (listType == null) {
            // The cast needs an adapter built with an Activity, whose onActivityResult receives
            // request code 40.
            holder.itemView.setOnClickListener(v -> IntentJump.goToVideoDetailActivityForResult((Activity) mContext, item.getId(), item.getTitle(), 40));
        }
    }
}
