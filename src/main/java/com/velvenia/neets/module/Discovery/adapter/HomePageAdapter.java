/*
 * Draws discovery modules, each a titled row of cards, from a list that the caller passes in and
 * the adapter shares without copying. onBindViewHolder chooses the title, cards and action button
 * by the module's item type. It hands follow, change-batch and not-interested taps back through
 * three listener interfaces. When noMore is set, one extra row after the list shows the end line.
 */
package com.velvenia.neets.module.Discovery.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.module.Discovery.model.MultDiscoveryInfo;
import com.velvenia.neets.module.detail.bean.RecommendItem;
import com.velvenia.neets.module.mvp.helper.IntentJump;

import java.util.List;

/** The discovery modules: recently watched (1), followed (2), guess-you-like (3), video modules (4); the end line last when noMore. */
public class HomePageAdapter extends RecyclerView.Adapter<Rows.Holder> {
    /**
     * Shared with whoever built the adapter and with NewDiscoveryAdapter, which edits it directly.
     */
    final List<MultDiscoveryInfo> items;
    /**
     * Package-visible so that NewDiscoveryAdapter can set it. When true, it adds one row to
     * getItemCount.
     */
    boolean noMore;
    /**
     * Guess-you-like batch last asked for. It starts at 1, so the first change asks for 2.
     */
    private int batch = 1;
    private ItemSubscribeListener subscribeListener;
    private FeedBackListener feedBackListener;
    private ChangeItemListener changeItemListener;

    public HomePageAdapter(List<MultDiscoveryInfo> items) {
        this.items = items;
    }

    public void setItemSubscribeListener(ItemSubscribeListener listener) {
        subscribeListener = listener;
    }

    public void setFeedBackListener(FeedBackListener listener) {
        feedBackListener = listener;
    }

    public void setChangeItemListener(ChangeItemListener listener) {
        changeItemListener = listener;
    }

    @Override
    public Rows.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Rows.module(parent);
    }

    @Override
    public void onBindViewHolder(Rows.Holder holder, int position) {
        // A position past the list is the end row. The new type-0 module falls into the default
        // branch.
        MultDiscoveryInfo info = position < items.size() ? items.get(position) : new MultDiscoveryInfo(0);
        // Holders are recycled, so the cards, title listener and action left by the previous
        // binding are cleared first.
        holder.items.removeAllViews();
        holder.title.setOnClickListener(null);
        holder.action.setVisibility(View.GONE);
        switch (info.getItemType()) {
            case 1:
                holder.title.setText("最近观看");
                Rows.videos(holder, info.recentlyList);
                break;
            case 2:
                holder.title.setText("我的追剧");
                Rows.videos(holder, info.subsceibelist);
                break;
            case 3:
                holder.title.setText("猜你喜欢");
                for (int i = 0; i < info.guesslist.size(); i++) {
                    RecommendItem.ListBean bean = info.guesslist.get(i);
                    int index = i;
                    Rows.Holder card = Rows.add(holder, bean.getPhoto(), bean.getTitle(), "",
                            Integer.valueOf(0).equals(bean.getOpState()) ? "已追" : "追剧");
                    card.itemView.setOnClickListener(v -> IntentJump.goVideoDetailActivity(v.getContext(), bean.getId(), bean.getTitle()));
                    // Reports the guess together with its index in guesslist, which is not the
                    // adapter position.
                    card.action.setOnClickListener(v -> subscribeListener.itemSubscribe(bean, index));
                }
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText("换一批");
                // Pre-increments, so each tap asks for the next batch: 2, 3, 4 and so on. Nothing
                // here resets the count.
                holder.action.setOnClickListener(v -> changeItemListener.changeItem(++batch));
                break;
            case 4:
                holder.title.setText(info.getTitle());
                holder.title.setOnClickListener(v -> IntentJump.goVideosModuleActivity((Activity) v.getContext(),
                        info.getModuleType(), info.getModuleId(), info.getBgColor(), info.getImageUrl(), v));
                Rows.videos(holder, info.getVideos());
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText("不感兴趣");
                holder.action.setOnClickListener(v -> {
                    // Removes the module before the listener is told, so the row disappears at
                    // once. MultDiscoveryInfo defines no equals here, so remove matches this exact
                    // object.
                    items.remove(info);
                    notifyDataSetChanged();
                    feedBackListener.feedBack(info.getModuleId(), info.getModuleType());
                });
                break;
            default:
                holder.title.setText("我也是有底线的(—v—)");
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 modules with noMore set give 6 rows, and the last row is the end line.
        return items.size() + (noMore ? 1 : 0);
    }

    public interface ItemSubscribeListener {
        void itemSubscribe(RecommendItem.ListBean bean, int position);
    }

    public interface FeedBackListener {
        void feedBack(String moduleId, int moduleType);
    }

    /** batch: the next batch of guesses to ask for. */
    public interface ChangeItemListener {
        void changeItem(int batch);
    }
}
