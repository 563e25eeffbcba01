/*
 * Lays out a fixed set of head rows followed by one row per drama list, all built on Rows' module
 * holder. The head count comes from heads(), which is recomputed on every call, so logging in with
 * guesses adds a row before the lists. Each setter swaps in its list and redraws everything.
 * inventory alone is appended to, which lets the screen page in more lists. Taps on drama lists go
 * to the onClickListener with the adapter position.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.module.Discovery.adapter.Rows;
import com.velvenia.neets.module.Discovery.model.ArticleBean;
import com.velvenia.neets.module.Discovery.model.SubScribeBean;
import com.velvenia.neets.module.detail.bean.RecommendItem;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DiscoveryFragment's rows: recently watched, followed, guessed (logged in with guesses only),
 * articles, then one row a drama list with its first three dramas.
 */
public class NewDiscoveryAdapter extends RecyclerView.Adapter<Rows.Holder> {
    private final Context context;
    private onClickListener listener;
    /**
     * Replaced by reference in the setters, so later changes to the caller's list show on the next
     * bind.
     */
    private List<SubScribeBean.ListBean> recently = new ArrayList<>(), subscribes = new ArrayList<>();
    private int subscribeTotal;
    private List<RecommendItem.ListBean> recommend = new ArrayList<>();
    private List<ArticleBean.ListBean> articles = new ArrayList<>();
    /**
     * Final, and only cleared or appended. getInventory hands out this same list, so a caller's
     * edits change what the rows show.
     */
    private final List<DiscoveryDramaBean.ListBean> inventory = new ArrayList<>();

    public NewDiscoveryAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public void addRecentlyList(List<SubScribeBean.ListBean> list) {
        recently = list;
        notifyDataSetChanged();
    }

    public void addSubscribelist(List<SubScribeBean.ListBean> list, int total) {
        subscribes = list;
        subscribeTotal = total;
        notifyDataSetChanged();
    }

    public void setRecommendList(List<RecommendItem.ListBean> list) {
        recommend = list;
        notifyDataSetChanged();
    }

    public void setArticleList(List<ArticleBean.ListBean> list) {
        articles = list;
        notifyDataSetChanged();
    }

    /**
     * Clears and then appends, so a refresh replaces the lists while addInventory pages in more.
     */
    public void referInventory(List<DiscoveryDramaBean.ListBean> list) {
        inventory.clear();
        addInventory(list);
    }

    public void addInventory(List<DiscoveryDramaBean.ListBean> list) {
        inventory.addAll(list);
        notifyDataSetChanged();
    }

    public List<DiscoveryDramaBean.ListBean> getInventory() {
        return inventory;
    }

    public List<RecommendItem.ListBean> getRecommendList() {
        return recommend;
    }

    /** The rows before the drama lists. */
    private int heads() {
        // 4 when logged in with at least one guess (recent, followed, guessed, articles), else 3
        // with no guessed row.
        return CacheManagerUtil.getinstance().isLogin() && !recommend.isEmpty() ? 4 : 3;
    }

    @Override
    public int getItemCount() {
        return heads() + inventory.size();
    }

    @Override
    public Rows.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Rows.module(parent);
    }

    @Override
    public void onBindViewHolder(Rows.Holder holder, int position) {
        boolean login = CacheManagerUtil.getinstance().isLogin();
        // Holders are reused between row kinds, so the old child views, title click and action
        // button are cleared first.
        holder.items.removeAllViews();
        holder.title.setOnClickListener(null);
        holder.action.setVisibility(View.GONE);
        if (position == 0) {
            holder.title.setText(login ? "最近观看" : "登录后查看最近观看");
            if (login) {
                Rows.videos(holder, recently);
            } else {
                // When logged out, the title opens login instead of showing videos.
                holder.title.setOnClickListener(v -> IntentJump.goNewLoginActivity(context));
            }
        } else if (position == 1) {
            // subscribeTotal is the total passed in with the list, which can exceed the rows
            // shown.
            holder.title.setText(login ? "我的追剧(" + subscribeTotal + ")" : "我的追剧");
            if (login) {
                Rows.videos(holder, subscribes);
            }
        } else if (position == heads() - 1) {
            holder.title.setText("剧评文章");
            holder.title.setOnClickListener(v -> IntentJump.goArticleCategory(context));
            for (ArticleBean.ListBean article : articles) {
                Rows.add(holder, article.getImageUrl(), article.getTitle(), article.getSourceName(), null)
                        .itemView.setOnClickListener(v -> IntentJump.goArticleDetail(context, article.getId()));
            }
        } else if (position == 2) {
            holder.title.setText("为你推荐");
            for (RecommendItem.ListBean bean : recommend) {
                Rows.add(holder, bean.getPhoto(), bean.getTitle(), "", null)
                        .itemView.setOnClickListener(v -> IntentJump.goVideoDetailActivity(context, bean.getId(), bean.getTitle()));
            }
        } else {
            // Lists start after the heads: with 4 heads, position 4 is inventory index 0.
            DiscoveryDramaBean.ListBean bean = inventory.get(position - heads());
            holder.title.setText(bean.getTitle());
            // listener must be set before a list row is tapped; each callback gets the adapter
            // position, not the inventory index.
            holder.title.setOnClickListener(v -> listener.inventoryTitleClick(bean, position));
            List<DiscoveryDramaBean.ListBean.SeriesVosBean> videos = bean.getSeriesVos();
            // At most three dramas are shown. A list of 5 adds a fourth child, "查看全部5部", that goes
            // to videoMoreClick.
            for (int i = 0; i < videos.size() && i < 3; i++) {
                DiscoveryDramaBean.ListBean.SeriesVosBean video = videos.get(i);
                Rows.add(holder, null, video.getVideoName(), "", null)
                        .itemView.setOnClickListener(v -> listener.videoItemClick(video, bean.getState(), position));
            }
            if (videos.size() > 3) {
                Rows.add(holder, null, "查看全部" + videos.size() + "部", "", null)
                        .itemView.setOnClickListener(v -> listener.videoMoreClick(bean.getId(), position));
            }
            holder.action.setVisibility(View.VISIBLE);
            // state 1 shows the list as collected; any other value offers to collect it.
            holder.action.setText(bean.getState() == 1 ? "已收藏" : "收藏");
            holder.action.setOnClickListener(v -> listener.inventoryCollect(bean, position));
        }
    }

    public interface onClickListener {
        void inventoryCollect(DiscoveryDramaBean.ListBean dataBean, int position);

        void inventoryTitleClick(DiscoveryDramaBean.ListBean dramaBean, int position);

        /** type: the list's collected state. */
        void videoItemClick(DiscoveryDramaBean.ListBean.SeriesVosBean videoBean, int type, int position);

        void videoMoreClick(String inventoryId, int position);
    }
}
