/*
 * Binds each system notice's content and time into an item_notice row, with no click handling.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;

/** System notices: their text and time. */
public class NoticeAdapter extends BaseRvAdapter<BaseRvHolder, SysConversation> {
    public NoticeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
        // Both texts come straight from the item, unformatted.
        holder.setText(R.id.tv_content, mList.get(position).getContent());
        holder.setText(R.id.tv_time, mList.get(position).getTime());
    }
}
