/*
 * Lists searched topics through RowAdapter's two hooks. bind fills a row from the topic, and open,
 * run on a tap, starts the topic detail screen with the topic's id.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.view.View;

import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** Topics; a tap opens the topic. */
public class TopicAdapter extends RowAdapter<SearchTopicBean.ListBean> {
    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(View row, SearchTopicBean.ListBean item) {
        // The third text is the join count with a fixed suffix; a null count would show as "null"
        // followed by the suffix.
        fill(row, item.getImageUrl(), item.getTopicName(), item.getJoinCount() + "人参与");
    }

    @Override
    protected void open(SearchTopicBean.ListBean item, int position) {
        IntentJump.goTopicDetailsActivity(mContext, item.getId());
    }
}
