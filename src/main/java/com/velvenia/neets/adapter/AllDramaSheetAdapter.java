/*
 * Binds each drama list into an item_drama_sheet row and chooses its behaviour from flag, which is
 * fixed at construction. With a null flag, the delete button shows; taps and confirmed deletes go
 * to the ItemClickListener. With a flag, a tap opens the list's page and passes the flag along.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GlideCacheUtil;

/**
 * Drama lists, a row each: cover, title, count. Without a flag (the all-lists screen) a row opens
 * and deletes through the ItemClickListener; with one (the lists tab) it opens the list's page.
 */
public class AllDramaSheetAdapter extends BaseRvAdapter<BaseRvHolder, InventoryListBean.ListBean> {
    /**
     * Either null or the value handed to IntentJump.goInventoryDetail; it never changes after
     * construction.
     */
    private final String flag;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void itemClickListener(String id);

        void itemDeleteListener(String id);
    }

    public AllDramaSheetAdapter(Context context) {
        // Passes a null flag, which gives the delete button and the listener-driven taps.
        this(context, null);
    }

    /** flag: "0" for my own lists, "1" for others', as the list's page takes it. */
    public AllDramaSheetAdapter(Context context, String flag) {
        super(context);
        this.flag = flag;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_drama_sheet, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRvHolder holder, int position) {
        InventoryListBean.ListBean item = mList.get(position);
        GlideCacheUtil.getInstance().loadDramaView(mContext, item.getCover(), holder.getImageViewById(R.id.iv_cover));
        holder.setText(R.id.tv_title, item.getTitle());
        // The count is the size of the list's items, so getItems must not be null; three items
        // show "3部剧".
        holder.setText(R.id.tv_count, item.getItems().size() + "部剧");
        View delete = holder.getViewById(R.id.tv_delete);
        delete.setVisibility(flag == null ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (flag == null) {
                // With a null flag, the listener must be set before a row is tapped or deleted.
                listener.itemClickListener(item.getId());
            } else {
                IntentJump.goInventoryDetail(mContext, item.getId(), flag);
            }
        });
        // The row goes at once; the screen counts down and reloads when few rows are left.
        delete.setOnClickListener(v -> new AlertDialog.Builder(mContext).setMessage("确定删除此清单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Removes by object rather than by position, because earlier deletes may have
                    // shifted the bound position. The full redraw renumbers every row before the
                    // screen hears of the delete.
                    mList.remove(item);
                    notifyDataSetChanged();
                    listener.itemDeleteListener(item.getId());
                }).show());
    }
}
