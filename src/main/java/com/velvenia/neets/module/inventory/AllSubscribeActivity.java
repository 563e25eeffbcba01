/*
 * Shows the user's followed series in two parts: a header with a horizontal recently-watched strip
 * and its total, and a paged vertical list fetched by time. Every full reload sends both requests,
 * whose replies arrive separately at returnByWatchedList and returnByTime, while paging asks only
 * the time list. Tapping an item's menu stores its adapter position and opens a popup whose chosen
 * label becomes a presenter call. Replies to pin and unpin reload both lists from page 1. Replies
 * to marking watched or cancelling remove the stored row locally and refresh only the header
 * strip.
 */
package com.velvenia.neets.module.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AllSubscribeAdapter;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.inventory.adapter.SubItemRecentlyWatchedAdapter;
import com.velvenia.neets.module.inventory.contract.AllSubscribeContract;
import com.velvenia.neets.module.inventory.model.AllSubscribeModel;
import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.inventory.presenter.AllSubscribePresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.PopWindow.AllSubscribePopView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 追剧收藏
 */

public class AllSubscribeActivity extends BaseMvpActivity<AllSubscribePresenter, AllSubscribeModel> implements AllSubscribeAdapter.menuClickListener, AllSubscribeContract.View, AllSubscribePopView.itemClickListener {

    @BindView(R.id.image_back)
    LinearLayout imageBack;
    @BindView(R.id.detail_title)
    TextView detailTitle;
    @BindView(R.id.all_subscribe_recycler)
    LRecyclerView allSubscribeRecycler;
    @BindView(R.id.btn_to_top)
    ImageView btnToTop;
    /**
     * Header label showing the recently-watched total; tapping it opens the full watched list.
     */
    private TextView totalView;
    //最近看过
    private RecyclerView headerRecycler;
    private SubItemRecentlyWatchedAdapter recentlyWatchedAdapter;
    private AllSubscribeAdapter subscribeAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private AllSubscribePopView popView;
    /**
     * One-based page of the time list. returnByTime replaces the rows when it is 1 and appends
     * otherwise.
     */
    private int page = 1;
    private int pageSize = 10;
    /** Set while a load-more page is asked, so that its failure lowers page again. */
    private boolean loadingMore;

    /**
     * Adapter index of the item whose menu was opened last. returnWatched and
     * returnCancleSubscribe remove this index, so it refers to the row as it was when the menu
     * opened.
     */
    private int position = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_all_subscribe;
    }

    @Override
    protected void initComponent() {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        detailTitle.setText("追剧清单");
        //头部布局
        View headerView = LayoutInflater.from(this).inflate(R.layout.all_subscribe_header, null, false);
        totalView = (TextView) headerView.findViewById(R.id.total);
        headerRecycler = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        //水平布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecycler.setLayoutManager(manager);
        headerRecycler.setItemAnimator(new DefaultItemAnimator());
        recentlyWatchedAdapter = new SubItemRecentlyWatchedAdapter(this);
        headerRecycler.setAdapter(recentlyWatchedAdapter);
        //recycleView的布局
        LinearLayoutManager recyclerManager = new LinearLayoutManager(this) {
            // Items without their own params get full width as well as content height.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //设置为wrap_content
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerManager.setOrientation(LinearLayoutManager.VERTICAL);

        allSubscribeRecycler.setLayoutManager(recyclerManager);
        allSubscribeRecycler.setItemAnimator(new DefaultItemAnimator());
        subscribeAdapter = new AllSubscribeAdapter(this);
        subscribeAdapter.setMenuClickListener(this);
        wrapperAdapter = new LRecyclerViewAdapter(subscribeAdapter);
        // The header, inflated without a parent, becomes a wrapper header, so it scrolls with the
        // list and sits before the first item.
        wrapperAdapter.addHeaderView(headerView);

        allSubscribeRecycler.setAdapter(wrapperAdapter);

        allSubscribeRecycler.setHeaderViewColor(R.color.color_gray, R.color.umeng_text_color, R.color.color_gray);

        allSubscribeRecycler.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, R.color.umeng_white);

        allSubscribeRecycler.setFooterViewHint("正在为您加载中...", "我也是有底线的(—v—)", "对不起，网络不给力...");
        allSubscribeRecycler.setLoadingMoreProgressStyle(23);
        allSubscribeRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only the time list pages; the recently-watched strip stays as loaded.
                page += 1;
                loadingMore = true;
                mPresenter.getItemByTime(page, pageSize);
            }
        });

        allSubscribeRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh resets to page 1 and refetches both parts, and each reply calls
                // refreshComplete.
                page = 1;
                mPresenter.getItemByWatched(page, pageSize);
                mPresenter.getItemByTime(page, pageSize);
            }
        });

        allSubscribeRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The button shows only when the last visible wrapper position equals the item
                // count plus 2, so 10 items show it at position 12. Any other position, or an
                // empty list, hides it.
                if (lastVisiblePosition == subscribeAdapter.getList().size() + 2 && subscribeAdapter.getList().size() > 0) {
                    btnToTop.setVisibility(View.VISIBLE);
                } else {
                    btnToTop.setVisibility(View.GONE);
                }
            }
        });
        totalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 40. On return, onActivityResult reloads both parts from page 1.
                IntentJump.goAllWatchedForResult(AllSubscribeActivity.this, "Subscribe", 40);
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getItemByWatched(page, pageSize);
        mPresenter.getItemByTime(page, pageSize);
    }

    @OnClick({R.id.image_back, R.id.btn_to_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.btn_to_top:
                allSubscribeRecycler.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void ClickListener(String itemId, int position, long time) {
        this.position = position;
        // A new popup is made on each tap with the item's id and time, and this activity receives
        // the chosen label.
        popView = new AllSubscribePopView(this, itemId, time);
        popView.showAtLocation((View) findViewById(R.id.layout_all_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popView.setItemClickListener(this);
    }


    @Override
    public void itemClickListener(String label, String movieId) {
        // Labels are matched exactly, and a label matching none of the four sends nothing. The
        // watched action sends a JSON body holding reachAllSeries set to 0.
        if (label.equals("已看完")) {
            //追剧项
            Map<String, Object> map = new HashMap<>();
            map.put("reachAllSeries", 0);
            mPresenter.setWatched(movieId, GsonUtil.getInstance().toJson(map));
        } else if (label.equals("取消追剧")) {
            mPresenter.cancleSubscribe(movieId);
        } else if (label.equals("置顶")) {
            mPresenter.itemToTop(movieId);
        } else if (label.equals("取消置顶")) {
            mPresenter.cancleToTop(movieId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code. The page is reset, no-more is cleared so load-more
        // works again, and both parts are reloaded.
        page = 1;
        allSubscribeRecycler.setNoMore(false);
        mPresenter.getItemByWatched(page, pageSize);
        mPresenter.getItemByTime(page, pageSize);
    }


    @Override
    public void returnFail(String msg) {
        // A failed load-more page is asked again by the next load-more, and the indicator stops.
        if (loadingMore && page > 1) page--;
        loadingMore = false;
        allSubscribeRecycler.refreshComplete(pageSize);
        CustomToastView.showToast(mContext, msg);
    }
    @Override
    public void returnByWatchedList(SubscribeItemBean bean) {
        // Both list replies stop the refresh indicator, since a pull refresh sends both requests.
        allSubscribeRecycler.refreshComplete(pageSize);
        // An empty recently-watched response empties the header; the main list pages on.
        if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
            // The label shows the server total, not the number of strip items loaded.
            totalView.setText("全部(" + bean.getTotal() + ")");
            recentlyWatchedAdapter.refresh(bean.getList());
        } else {
            totalView.setText("全部(0)");
            recentlyWatchedAdapter.refresh(null);
        }
    }

    @Override
    public void returnByTime(SubscribeItemBean bean) {
        allSubscribeRecycler.refreshComplete(pageSize);
        // Only this reply clears loadingMore, because load-more asks only the time list.
        loadingMore = false;
        if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
            // E.g. after two load-mores page is 3, so a 10-row reply is appended after the 20 rows
            // shown.
            if (page == 1) {
                subscribeAdapter.refresh(bean.getList());
            } else {
                subscribeAdapter.add(bean.getList());
            }
        } else {
            // A null or empty page marks the end and leaves the shown rows unchanged.
            allSubscribeRecycler.setNoMore(true);
        }
    }

    @Override
    public void returnItemTop(Result result) {
        CustomToastView.showToast(mContext, result.getMessage());
        // Pinning changes the order, so instead of editing rows the whole view reloads from page 1
        // after posting a SubscribeEvent for other registered screens.
        EventBus.getDefault().post(new SubscribeEvent("", "0"));

        page = 1;
        mPresenter.getItemByWatched(page, pageSize);
        mPresenter.getItemByTime(page, pageSize);
    }

    @Override
    public void returnCancleToTop(Result result) {
        CustomToastView.showToast(mContext, result.getMessage());
        EventBus.getDefault().post(new SubscribeEvent("", "0"));
        // Unpinning reloads the same way as pinning.
        page = 1;
        mPresenter.getItemByWatched(page, pageSize);
        mPresenter.getItemByTime(page, pageSize);
    }

    @Override
    public void returnWatched(Result result) {
        CustomToastView.showToast(mContext, result.getMessage());
        // Two events are posted on the default bus: a MarkWatchedEvent and a SubscribeEvent whose
        // second value is "1".
        EventBus.getDefault().post(new MarkWatchedEvent(true));
        EventBus.getDefault().post(new SubscribeEvent("", "1"));
        // The stored row is dropped from the adapter's list. notifyItemRemoved then animates it
        // out, and notifyItemRangeChanged rebinds the rows from that index to the end, which moved
        // up by one.
        subscribeAdapter.getList().remove(position);
        subscribeAdapter.notifyItemRemoved(position);
        subscribeAdapter.notifyItemRangeChanged(position, subscribeAdapter.getItemCount() - position);
        // Page 1 of the strip is asked directly, leaving the page field unchanged so paging of the
        // main list continues where it was.
        mPresenter.getItemByWatched(1, pageSize);
    }

    @Override
    public void returnCancleSubscribe(Result result) {
        CustomToastView.showToast(mContext, result.getMessage());
        // Here the SubscribeEvent's second value is empty, and removal of the row then follows the
        // same steps as returnWatched.
        EventBus.getDefault().post(new SubscribeEvent("", ""));
        subscribeAdapter.getList().remove(position);
        subscribeAdapter.notifyItemRemoved(position);
        subscribeAdapter.notifyItemRangeChanged(position, subscribeAdapter.getItemCount() - position);
        mPresenter.getItemByWatched(1, pageSize);
    }
}
