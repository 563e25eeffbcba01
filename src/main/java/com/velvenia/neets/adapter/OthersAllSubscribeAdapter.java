/*
 * Fills search_item rows with another user's followed dramas, with no menu or progress.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.view.View;

import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** Another user's followed dramas; a tap opens the drama. */
public class OthersAllSubscribeAdapter extends RowAdapter<SubscribeItemBean.ListBean> {
    public OthersAllSubscribeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(View row, SubscribeItemBean.ListBean item) {
        // A drama at episode 12 reads "更新至12集".
        fill(row, item.getPhoto(), item.getTitle(), "更新至" + item.getCurrentSeries() + "集");
    }

    @Override
    protected void open(SubscribeItemBean.ListBean item, int position) {
        // Opens the plain detail screen, not the for-result one that AllSubscribeAdapter uses.
        IntentJump.goVideoDetailActivity(mContext, item.getId(), item.getTitle());
    }
}
