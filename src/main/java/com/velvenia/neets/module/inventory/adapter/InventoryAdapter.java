/*
 * Holds the dramas of one list in mList plus a trailing footer row. getItemCount adds one when the
 * list is not empty, and position mList.size() is always the footer, whose text follows the more
 * flag. Follow and delete taps go to listeners the screen must set. A delete removes the row at
 * once and passes its former index, so addData can restore it.
 */
package com.velvenia.neets.module.inventory.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.module.inventory.model.InventoryList.PageResultBean.ListBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GlideCacheUtil;

import java.util.List;

/**
 * The dramas of a list, with a follow button; in my own list ("0") a row can be removed. A row
 * opens the drama (request 10); a last row tells whether more pages follow.
 */
public class InventoryAdapter extends BaseRvAdapter<BaseRvHolder, ListBean> {
    /**
     * "0" shows each row's delete button, and any other value hides it.
     */
    private final String flag;
    /**
     * This is read only when the footer is bound, so a change shows after the next rebind.
     */
    private boolean more;
    private itemSubscribeListener subscribeListener;
    private itemDeleteListener deleteListener;

    public interface itemSubscribeListener {
        void itemSubscribe(ListBean item, int position);
    }

    public interface itemDeleteListener {
        void itemDelete(ListBean item, int position);
    }

    public InventoryAdapter(Context context, String flag) {
        super(context);
        this.flag = flag;
    }

    public void setItemSubscribeListener(itemSubscribeListener listener) {
        subscribeListener = listener;
    }

    public void setItemDeleteListener(itemDeleteListener listener) {
        deleteListener = listener;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /** Puts back a removed row (undo). */
    public void addData(ListBean item, int index) {
        // The index is clamped to the current size, so 7 in a list of 5 puts the row last.
        mList.add(Math.min(index, mList.size()), item);
        notifyDataSetChanged();
    }

    public List<ListBean> getDataList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, with no footer; three dramas give four rows.
        return mList.isEmpty() ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? 1 : 0;
    }

    @Override
    public BaseRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(viewType == 1 ? R.layout.item_list_footer : R.layout.item_inventory, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRvHolder holder, int position) {
        if (position == mList.size()) {
            ((TextView) holder.itemView).setText(more ? "正在加载..." : "没有更多了");
            return;
        }
        ListBean item = mList.get(position);
        GlideCacheUtil.getInstance().loadDramaView(mContext, item.getPhoto(), holder.getImageViewById(R.id.iv_photo));
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_info, item.getSubtypeTxt() + " · 更新至第" + item.getCurrentSeries() + "集");
        TextView follow = holder.getTextViewById(R.id.tv_follow);
        // A null opState counts as not followed, and only 0 means followed.
        boolean followed = item.getOpState() != null && item.getOpState() == 0;
        follow.setText(followed ? "已追剧" : "+ 追剧");
        follow.setSelected(followed);
        // The position is looked up at tap time, because deletes shift the rows after binding.
        follow.setOnClickListener(v -> subscribeListener.itemSubscribe(item, mList.indexOf(item)));
        View delete = holder.getViewById(R.id.tv_delete);
        delete.setVisibility("0".equals(flag) ? View.VISIBLE : View.GONE);
        // The row goes at once; the screen sends the removal after its undo time.
        delete.setOnClickListener(v -> {
            // indexOf relies on ListBean's equals, and the index goes with the item so an undo can
            // put it back in the same place.
            int index = mList.indexOf(item);
            mList.remove(index);
            notifyDataSetChanged();
            deleteListener.itemDelete(item, index);
        });
        // Request code 10 lets the host recognise the detail screen's result, and mContext must be
        // an Activity for the cast to hold.
        holder.itemView.setOnClickListener(v -> IntentJump.goToVideoDetailActivityForResult((Activity) mContext, item.getId(), item.getTitle(), 10));
    }
}
