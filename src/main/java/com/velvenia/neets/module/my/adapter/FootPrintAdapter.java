/*
 * Binds watch-history rows: each shows the drama's cover, title and a line of episode and time. A
 * tap on the row opens the drama page, and the delete button calls the listener the screen set.
 */
package com.velvenia.neets.module.my.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.model.FootPrintBean;
import com.velvenia.neets.util.GlideCacheUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The watch history, a row a drama: the episode last watched and when. A row opens the drama; its
 * delete button goes to the screen.
 */
public class FootPrintAdapter extends BaseRvAdapter<BaseRvHolder, FootPrintBean.ListBean> {
    /**
     * One formatter per adapter, used only from onBindViewHolder.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DeleteListener deleteListener;

    public interface DeleteListener {
        void onDelete(FootPrintBean.ListBean item);
    }

    public FootPrintAdapter(Context context) {
        super(context);
    }

    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public BaseRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_foot_print, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRvHolder holder, int position) {
        FootPrintBean.ListBean item = mList.get(position);
        GlideCacheUtil.getInstance().loadDramaView(mContext, item.getPhoto(), holder.getImageViewById(R.id.iv_photo));
        holder.setText(R.id.tv_title, item.getTitle());
        // A seriesNum of 0 drops the episode part and leaves just the time; time is epoch
        // milliseconds, as new Date(long) takes.
        holder.setText(R.id.tv_info, (item.getSeriesNum() > 0 ? "看到第" + item.getSeriesNum() + "集 · " : "")
                + format.format(new Date(item.getTime())));
        // setDeleteListener must be called before a row's delete button is tapped. The listener
        // gets the row's item and does the removal itself.
        holder.getViewById(R.id.tv_delete).setOnClickListener(v -> deleteListener.onDelete(item));
        holder.itemView.setOnClickListener(v -> IntentJump.goVideoDetailActivity(mContext, item.getId(), item.getTitle()));
    }
}
