/*
 * Draws the home feed's banners and cards from a list that the caller replaces with refresh or
 * extends with add, and every change redraws the whole list. Binding sets two taps per row.
 * Tapping the row opens the card's target through open, and tapping the action button reports the
 * card, its view and its position to the ClickListener. Banners are bound with a null action, so
 * they show no action button.
 */
package com.velvenia.neets.module.Discovery.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.module.Discovery.model.BannerAndListBean.ListBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.mvp.rx.RxManager;

import java.util.ArrayList;
import java.util.List;

/** The home tab's banners and cards: a tap opens what the card names, its "···" opens the card menu. */
public class HomePage2Adapter extends RecyclerView.Adapter<Rows.Holder> {
    private final Context context;
    /**
     * Owned by the adapter. getList returns this same list, so changes made through it appear on
     * the next redraw.
     */
    private final List<ListBean> list = new ArrayList<>();
    /**
     * Must be set before a card's action can be tapped, because the action handler calls it
     * directly.
     */
    private ClickListener clickListener;

    public HomePage2Adapter(Context context, RxManager rxManager) {
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces every item, as when the first page is loaded again.
     */
    public void refresh(List<ListBean> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends another page after the current items.
     */
    public void add(List<ListBean> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public Rows.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Rows.card(parent);
    }

    @Override
    public void onBindViewHolder(Rows.Holder holder, int position) {
        ListBean item = list.get(position);
        Rows.bind(holder, item.getImageUrl(), item.getTitle(), item.getSubTitle(), item.isBanner() ? null : "···");
        holder.itemView.setOnClickListener(v -> open(item));
        // The position reported is the one captured when the row was bound.
        holder.action.setOnClickListener(v -> clickListener.clickMore(item, v, position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** target 0 drama, 1 drama list, 2 topic, 3 article, 4 video module, 5 the article categories at a tab. */
    private void open(ListBean item) {
        // targetId is a string. Targets 2, 3 and 5 parse it with Integer.parseInt, so a
        // non-numeric id throws NumberFormatException on those taps. A target outside 0 to 5 makes
        // the tap do nothing.
        String id = item.getTargetId();
        switch (item.getTarget()) {
            case 0:
                IntentJump.goVideoDetailActivity(context, id, item.getTitle());
                break;
            case 1:
                IntentJump.goInventoryDetail(context, id, "1");
                break;
            case 2:
                IntentJump.goTopicDetailsActivity(context, Integer.parseInt(id));
                break;
            case 3:
                IntentJump.goArticleDetail(context, Integer.parseInt(id));
                break;
            case 4:
                // Casts the context to Activity, so this target needs an adapter built with an
                // Activity. The card's bgColor and image are passed along with the module id.
                IntentJump.goVideosModuleActivity((Activity) context, item.getModuleType(), id, item.getBgColor(), item.getImageUrl(), null);
                break;
            case 5:
                IntentJump.goArticleCategory(context, Integer.parseInt(id));
                break;
        }
    }

    public interface ClickListener {
        void clickMore(Object info, View view, int adapterPosition);
    }
}
