/*
 * Shows category search results page by page, with a footer row after the last drama, and attaches
 * ads to individual dramas. Callers fill the rows with refresh or add, then attach ads by row
 * position. addAd turns that position into the drama object at that moment, so ads are keyed by
 * bean and each bind looks the ad up from its bean. A row click remembers the opened drama, so
 * that setOpstate can later update its follow state and redraw.
 */
package com.velvenia.neets.module.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.detail.bean.SearchBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.advertisement.neets.model.NativeAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The category search results. An ad placed at a position shows above the drama at that
 * position, so row positions stay those of getDataList(). The last row tells if more follow.
 */
public class NewCategoryAdapter extends RecyclerView.Adapter<NewCategoryAdapter.Holder> {
    private final Context context;
    /**
     * Row i of the adapter is data.get(i) for every i below data.size().
     */
    private final List<SearchBean.ListBean> data = new ArrayList<>();
    /**
     * SearchBean.ListBean declares no equals or hashCode, so keys match by identity: two beans
     * with the same id still carry separate ads.
     */
    private final Map<SearchBean.ListBean, Object> ads = new HashMap<>();
    /**
     * Only the footer text depends on this; setMore does not redraw by itself.
     */
    private boolean more;
    /**
     * Kept until another row is clicked; refresh does not clear it.
     */
    private SearchBean.ListBean opened;
    private itemSubscribeListener subscribeListener;
    private itemCollectListener collectListener;

    public interface itemSubscribeListener {
        void itemSubscribe(SearchBean.ListBean item, int position);
    }

    public interface itemCollectListener {
        void itemCollect(SearchBean.ListBean item, int position);
    }

    public NewCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setItemSubscribeListener(itemSubscribeListener listener) {
        subscribeListener = listener;
    }

    public void setCollectListener(itemCollectListener listener) {
        collectListener = listener;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Ads are cleared together with the rows because they are keyed by the old bean objects; the
     * new page has no ads until they are added again.
     */
    public void refresh(List<SearchBean.ListBean> list) {
        data.clear();
        ads.clear();
        add(list);
    }

    /**
     * Appends and redraws every row, footer included; list must not be null, since addAll is
     * called on it.
     */
    public void add(List<SearchBean.ListBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so changes made through it do not call notifyDataSetChanged.
     */
    public List<SearchBean.ListBean> getDataList() {
        return data;
    }

    /** The state the detail page reports for the drama last opened from here. */
    public void setOpstate(Integer opState) {
        // Does nothing before any row has been clicked. Example: tap a row, the detail page
        // reports 0, that bean's opState becomes 0 and its button rebinds as "已追".
        if (opened != null) {
            opened.setOpState(opState);
            notifyDataSetChanged();
        }
    }

    public void addAdItemAtPosition(int position, NativeExpressADView view) {
        addAd(position, view);
    }

    public void addNativeAD(int position, NativeAdModel model) {
        addAd(position, model);
    }

    public void addTTADFeed(int position, TTFeedAd ad) {
        addAd(position, ad);
    }

    /**
     * The position becomes a bean right away; a position at or past data.size(), e.g. 20 on a
     * 20-row list, is dropped. A second ad for the same bean replaces the first. Nothing redraws
     * here, so the ad appears on the next bind.
     */
    private void addAd(int position, Object ad) {
        if (position < data.size()) {
            ads.put(data.get(position), ad);
        }
    }

    /**
     * Removes the ad of the bean now at that position; positions past the end do nothing, and
     * nothing redraws.
     */
    public void removeADItem(int position) {
        if (position < data.size()) {
            ads.remove(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows one row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer at index data.size(); every other index is a drama of type 0.
        return position == data.size() ? 1 : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.item_list_footer : R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        View v = h.itemView;
        // The footer's root view is cast to TextView, so item_list_footer must have a TextView as
        // its root.
        if (position == data.size()) {
            ((TextView) v).setText(more ? "加载中..." : "没有更多了");
            return;
        }
        SearchBean.ListBean bean = data.get(position);
        Glide.with(context).load(bean.getPhoto()).into((ImageView) v.findViewById(R.id.iv_photo));
        text(v, R.id.tv_title).setText(bean.getTitle());
        // With pubYear 2019, subtypeTxt "剧集", countries "韩国" and rating 8.5 this reads "2019/剧集/韩国
        // 8.5分"; a null string prints as "null".
        text(v, R.id.tv_info).setText(bean.getPubYear() + "/" + bean.getSubtypeTxt() + "/" + bean.getCountries() + "  " + bean.getRating() + "分");
        // A state of 0 shows the latest episode, e.g. currentSeries 12 gives "更新至12集"; 1 gives
        // "已完结"; any other value gives "未开播".
        text(v, R.id.tv_state).setText(bean.getState() == 0 ? "更新至" + bean.getCurrentSeries() + "集" : bean.getState() == 1 ? "已完结" : "未开播");
        Integer op = bean.getOpState();
        TextView subscribe = text(v, R.id.tv_subscribe);
        // null, 0 and any other value map to the three labels; only 0 marks the button as
        // selected.
        subscribe.setText(op == null ? "追剧" : op == 0 ? "已追" : "已看完");
        subscribe.setSelected(op != null && op == 0);
        // getAdapterPosition is read at click time, so the reported position is the row's current
        // one. The listeners are set again on every bind, which replaces those of a recycled row;
        // both must be set before a tap.
        subscribe.setOnClickListener(x -> subscribeListener.itemSubscribe(bean, h.getAdapterPosition()));
        v.findViewById(R.id.iv_collect).setOnClickListener(x -> collectListener.itemCollect(bean, h.getAdapterPosition()));
        v.setOnClickListener(x -> {
            // Remembered before leaving so that setOpstate knows which bean the detail page's
            // answer belongs to; the cast requires context to be an Activity.
            opened = bean;
            IntentJump.goToVideoDetailActivityForResult((Activity) context, bean.getId(), bean.getTitle(), 40);
        });
        Object ad = ads.get(bean);
        View adLayout = v.findViewById(R.id.ad_layout);
        ImageView adImage = v.findViewById(R.id.ad_image);
        FrameLayout adContainer = v.findViewById(R.id.ad_container);
        // The ad views are reset on every bind because holders are recycled; without this, a row
        // would keep the previous drama's ad.
        adLayout.setVisibility(ad == null ? View.GONE : View.VISIBLE);
        adImage.setVisibility(ad instanceof NativeAdModel ? View.VISIBLE : View.GONE);
        // Clears any express ad view left from the last drama bound to this holder.
        adContainer.removeAllViews();
        if (ad instanceof NativeAdModel) {
            NativeAdModel model = (NativeAdModel) ad;
            Glide.with(context).load(model.getImageUrl()).into(adImage);
            text(v, R.id.ad_title).setText(model.getTitle());
            adLayout.setOnClickListener(x -> context.startActivity(new Intent(context, ProblemWebviewActivity.class)
                    .putExtra("URL", model.getAdLinkUrl()).putExtra("Title", model.getTitle())));
        } else if (ad instanceof TTFeedAd) {
            text(v, R.id.ad_title).setText(((TTFeedAd) ad).getTitle());
        } else if (ad instanceof NativeExpressADView) {
            NativeExpressADView view = (NativeExpressADView) ad;
            // A view can have only one parent, and this ad view may still sit in another recycled
            // row, so it is detached before it is added here.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            adContainer.addView(view);
            // render runs on every bind that shows this ad, including when the user scrolls back
            // to it.
            view.render();
        }
    }

    /**
     * The id must exist in the row layout.
     */
    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }
}
