/*
 * Lists the user's drama lists in a RecyclerView through TextRowAdapter, one title and one count
 * line per list, so one can be picked for videoId. Paging runs on shared state: loading blocks new
 * requests until setData delivers a page and records total. The scroll listener calls loadMore at
 * the list's end while fewer rows than total are shown. The popup registers on EventBus when
 * built, unregisters on dismiss, and closes on a successful AddItemSuccessEvent.
 */
package com.velvenia.neets.widget.PopWindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvenia.neets.R;
import com.velvenia.neets.model.event.AddItemSuccessEvent;
import com.velvenia.neets.module.detail.adapter.TextRowAdapter;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's drama lists, to add a drama to one (with a reason, DramaShareResonActivity) or to make
 * a new list. Scrolling to the end asks the listener for the next page; closes once the drama is added.
 */
public class PopupWindowView extends PopupWindow {
    private final TextRowAdapter<InventoryListBean.ListBean> adapter;
    private referListener listener;
    /**
     * Starts true, so scrolling requests nothing before the first setData call.
     */
    private boolean loading = true;
    /**
     * Item count from the latest page; paging stops once the adapter holds this many rows.
     */
    private int total;

    public interface referListener {
        void loadMore();
    }

    public PopupWindowView(Activity activity, String videoId) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_drama_list, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        adapter = new TextRowAdapter<>((item, title, sub) -> {
            title.setText(item.getTitle());
            // Example: a list of 3 that includes videoId shows 3部剧 · 已添加.
            sub.setText(item.getItems().size() + "部剧" + (item.getItems().contains(videoId) ? " · 已添加" : ""));
        }, (item, position) -> {
            // A list that already holds the video only shows a toast; any other opens the reason
            // screen with the list id and videoId.
            if (item.getItems().contains(videoId)) {
                CustomToastView.showToast(activity, "已在此清单中");
            } else {
                IntentJump.goInventoryShareReson(activity, item.getId(), videoId);
            }
        });
        RecyclerView list = view.findViewById(R.id.drama_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) being false means nothing lies below. Example: total 25
                // with 20 rows loaded triggers one loadMore, and later scroll events are ignored
                // until setData clears loading.
                if (!loading && !recyclerView.canScrollVertically(1) && adapter.getItemCount() < total && listener != null) {
                    loading = true;
                    listener.loadMore();
                }
            }
        });
        view.findViewById(R.id.create_list).setOnClickListener(v -> IntentJump.goCreateInventory(activity));
        EventBus.getDefault().register(this);
        // Pairs with the register above; without it the bus would keep this popup and call
        // onItemAdded after it closed.
        setOnDismissListener(() -> EventBus.getDefault().unregister(this));
    }

    public void setReferListener(referListener listener) {
        this.listener = listener;
    }

    /** Page 1 replaces the rows, later pages add to them. */
    public void setData(InventoryListBean bean, int page) {
        // Cleared before the rows change, so the next end-of-list scroll can request again; each
        // page overwrites total.
        loading = false;
        total = bean.getTotal();
        adapter.set(bean.getList(), page > 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemAdded(AddItemSuccessEvent event) {
        // A failed add leaves the popup open, so another list can be picked.
        if (event.isSuccess()) {
            dismiss();
        }
    }
}
