/*
 * Shows one theme's series as RecyclerView rows through BaseRvAdapter, which supplies mList,
 * mInflater and mContext. Each row is inflated from item_search_series without being attached to
 * the parent. Binding reads the series at the row's position and fills the title from a format
 * string holding the series number, and the content with the series name.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.bean.WebSourceBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;

/** A theme's series, one row each. */
public class SearchThemeAdapter extends BaseRvAdapter<BaseRvHolder, WebSourceBean.ListBean.ThemesBean.SeriesBean> {
    public SearchThemeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_search_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
        WebSourceBean.ListBean.ThemesBean.SeriesBean series = mList.get(position);
        // Concatenating an empty string turns the number into text, so the format resource gets a
        // string argument; for example, series number 3 is passed as "3".
        holder.setText(R.id.tv_title, mContext.getString(R.string.search_series_num, series.getSeriesNum() + ""));
        holder.setText(R.id.tv_content, series.getSeriesName());
    }
}
