/*
 * Binds each hot topic with its 1-based rank, its name in # marks and a formatted join count.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.SearchHotTopicBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;

/** Hot topics, ranked; the first three in red. */
public class SearchHotTopicAdapter extends BaseRvAdapter<BaseRvHolder, SearchHotTopicBean> {
    public SearchHotTopicAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_search_hot_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
        SearchHotTopicBean topic = mList.get(position);
        // Ranks start at 1: position 0 shows "1".
        holder.setText(R.id.tv_rank, String.valueOf(position + 1));
        // Opaque ARGB colours: positions 0 to 2 get red, the rest grey.
        holder.getTextViewById(R.id.tv_rank).setTextColor(position < 3 ? 0xFFD91515 : 0xFF999999);
        holder.setText(R.id.tv_title, "#" + topic.getTopicName() + "#");
        // The join count is formatted into the search_join_count resource string.
        holder.setText(R.id.tv_content, mContext.getString(R.string.search_join_count, topic.getJoinCount()));
    }
}
