/*
 * Shows the first six topics as # names. A null item is the "more topics" cell, so it must be
 * among the first six to appear.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;

/** The topic grid above the notes: at most 6 cells, a null item is the "more topics" cell. */
public class SearchNoteHeadAdapter extends BaseRvAdapter<BaseRvHolder, SearchTopicBean.ListBean> {
    public SearchNoteHeadAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_search_topic_head, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
        SearchTopicBean.ListBean topic = mList.get(position);
        // A null item takes the search_more_topic text, not a topic name.
        holder.setText(R.id.tv_title, topic == null ? mContext.getString(R.string.search_more_topic) : "#" + topic.getTopicName() + "#");
    }

    @Override
    public int getItemCount() {
        // With 10 items only positions 0 to 5 are bound, while mList still holds all 10.
        return Math.min(6, super.getItemCount());
    }
}
