/*
 * Shows the home discovery feed: a paged list fetched through the presenter, with a header that
 * holds an ad area, a horizontal subscription row and a recently-watched section. A first lazy
 * load, pull-to-refresh and load-more all go through loadBannerAndList. That method sends the
 * shared paging state (pageIndex, pageSize, totalCount, bucketSortRule, indexStartRule) to the
 * presenter. The presenter answers in onGetBannerAndList or returnFail, which update that state
 * for the next request. IDs of items the user reported are kept as JSON in shared preferences
 * under "home_feed" and filtered out of every page. Page enter and exit statistics are sent from
 * the lifecycle callbacks, with events closer than 1500 ms dropped.
 */
package com.velvenia.neets.module.Discovery.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.DeleteRecentlyVideoEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferRecentlyEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.Discovery.adapter.HomePage2Adapter;
import com.velvenia.neets.module.Discovery.adapter.SubscribeAdapter;
import com.velvenia.neets.module.Discovery.contract.HomePageContract2;
import com.velvenia.neets.module.Discovery.model.BannerAndListBean;
import com.velvenia.neets.module.Discovery.model.HomePageModel2;
import com.velvenia.neets.module.Discovery.model.MultDiscoveryInfo;
import com.velvenia.neets.module.Discovery.model.RecentlyWatchedBean;
import com.velvenia.neets.module.Discovery.model.SubScribeBean;
import com.velvenia.neets.module.Discovery.presenter.HomePagePresenter2;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.util.ToastUitl;
import com.velvenia.neets.widget.CenterChoicePopwindw;
import com.velvenia.neets.widget.PopWindow.homePagePopView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  首页/发现
 */
public class HomePageFragment2 extends BaseMvpFragment<HomePagePresenter2, HomePageModel2>  implements HomePageContract2.View {


    @Override
    protected int getContentView() {
        return R.layout.fragment_home_page2;
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and the model; the EventBus registration is guarded
        // by isRegistered because EventBus throws when the same subscriber registers twice.
        mPresenter.setVM(this, mModel);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    private RecyclerView subscribeRecycler;
    private TextView referTag;
    private SubscribeAdapter subscribeAdapter;
    @BindView(R.id.image_netWork)
    ImageView imageNetWork;
    /**
     * Running sum of every dy from onScrolled since the last goToTop, handed to the host activity
     * to pick its icon.
     */
    private int scrollOffset = 0;
    /**
     * Time in milliseconds of the last page enter or exit statistics event; onResume, onPause and
     * onHiddenChanged drop events within 1500 ms of it.
     */
    private long lastPagerTime = 0;
    private homePagePopView feedbackPopup;
    private CenterChoicePopwindw reportPopup;
    /**
     * Filters passed unchanged with every list request.
     */
    private String categoryId, regionId;
    @BindView(R.id.swiprefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.linear_search)
    LinearLayout linearSearch;
    @BindView(R.id.test_net_speed)
    LinearLayout testSpeed;
    @BindView(R.id.net_word_speed)
    TextView netWordSpeed;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    LuRecyclerView recyclerView;
    private List<MultDiscoveryInfo> items = new ArrayList<>();
    private boolean pendingRefresh = false;
    private List<MultDiscoveryInfo> pendingItems = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * Copied from the server's isMore flag; load-more only advances pageIndex while it is true.
     */
    private boolean hasMore;
    private HomePage2Adapter homeAdapter;
    /**
     * Sum of the reasons ticked in the report dialog, as 1, 2, 4, 8, 16 and 32; for example
     * discomfort plus advertising gives 1 + 8 = 9.
     */
    private int reportFlags;
    /**
     * Page 1 replaces the list and every later page appends to it.
     */
    private int pageIndex = 1, pageSize = 10, totalCount = 0;//总数由后台获取
    private boolean loadingMore;//加载更多的请求未返回
    /**
     * Both values are taken from the page-1 response and sent back unchanged with later pages.
     */
    private String bucketSortRule = "", indexStartRule = "";//分页查询用
    /**
     * Comma-terminated reason text built by the report dialog and sent with the feedback request.
     */
    private String feedbackReasons = "";

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        showProgressDialog();
        // A zero delay still defers the load to a later pass of the main thread's message queue,
        // after the current lifecycle work.
        recyclerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadBannerAndList();
                if (!CacheManagerUtil.getinstance().isLogin()) {
                    //未登录 不显示订阅+最近观看
                    recentlyWatchLayout.setVisibility(View.GONE);
                    subscribeLayout.setVisibility(View.GONE);
                }

            }
        }, 0);
    }

    @Override
    protected void initView(View view) {
        tvHint.setText("请输入搜索内容");
        setupRecyclerView();
        // An offset of zero leaves the toolbar as it is. Otherwise percent = |offset| /
        // totalScrollRange, from 0 to 1. For example, an offset of -60 with a range of 120 gives
        // 0.5: half-alpha toolbar colour, toolbar height 72 + 6 = 78dp, search top margin 12 + 10
        // = 22dp and bottom margin 20 - 6 = 14dp.
        appBar.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            if (verticalOffset == 0) {

            } else {
                // The posted runnable can run after the fragment has detached, so a null context
                // ends it before getResources is touched.
                appBar.post(() -> {
                    if (getContext() == null) return;
                    int color = getResources().getColor(R.color.colorPrimary);
                    float percent = Math.abs(verticalOffset * 1f) / appBarLayout1.getTotalScrollRange();
                    int resultColor = StatusBarUtil.changeAlpha(color, percent);
                    toolbar.setBackgroundColor(resultColor);
                    //toolbar高度变化
                    ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
                    lp.height = DimenUtil.dip2px(mContext, 72 + percent * 12);
                    toolbar.setLayoutParams(lp);
                    //searchView 间距变换
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(linearSearch.getLayoutParams());
                    params.setMargins(DimenUtil.dip2px(mContext, 12), DimenUtil.dip2px(mContext, 12 + percent * 20), DimenUtil.dip2px(mContext, 12), DimenUtil.dip2px(mContext, 20 - percent * 12));
                    linearSearch.setLayoutParams(params);
                });
            }
        });
    }

    /**
     * Header views filled by addSubscribeHeader; they stay null until setupRecyclerView has run.
     */
    private View recentlyWatchLayout;
    private RoundedImageView cover1;
    private TextView title1;
    private TextView series1Text;
    private LinearLayout continueLine1;
    private LinearLayout episodeLine1;
    private RoundedImageView cover2;
    private TextView title2;
    private TextView series2;
    private LinearLayout continueLine2;
    private LinearLayout episodeLine2;
    private View noMoreView;
    private View item1Layout;
    private View item2Layout;
    private FrameLayout adLayout;
    private View subscribeLayout;

    private void setupRecyclerView() {
        recyclerView.setFooterViewColor(R.color.recycleview_footer_textcolor, R.color.recycleview_footer_textcolor, android.R.color.white);
        recyclerView.setFooterViewHint("正在为您加载中...", "我也是有底线的(—v—)", "对不起，网络不给力...");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        homeAdapter = new HomePage2Adapter(getContext(), mRxManager);
        // The wrapper adapter holds the header and the loading footer around homeAdapter's rows.
        LuRecyclerViewAdapter adapter = new LuRecyclerViewAdapter(homeAdapter);
        recyclerView.setAdapter(adapter);
        addSubscribeHeader(adapter);
        homeAdapter.setClickListener(new HomePage2Adapter.ClickListener() {
            @Override
            public void clickMore(Object info, View view, int adapterPosition) {
                showFeedbackMenu((BannerAndListBean.ListBean) info, view, adapterPosition);
            }
        });
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Resetting pageIndex to 1 makes the response replace the list. The old sort rules are
        // sent once more and then replaced from the page-1 response, and setNoMore(false) turns
        // footer loading back on.
        swipeRefresh.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadBannerAndList();
            recyclerView.setNoMore(false);
            if (!CacheManagerUtil.getinstance().isLogin()) {
                //未登录 不显示订阅+最近观看
                recentlyWatchLayout.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // With hasMore false, only the footer switches to its end hint. Otherwise the
                    // page advances and loadingMore stays true until a response or failure. For
                    // example, if page 3 fails, returnFail moves pageIndex back to 2.
                    pageIndex++;
                    loadingMore = true;
                    loadBannerAndList();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No clamping: the sum can grow in either direction until goToTop zeroes it.
                scrollOffset += dy;
                // The cast assumes the host is MainFrameActivity; getActivity is null once the
                // fragment has detached.
                MainFrameActivity activity = (MainFrameActivity) getActivity();
                if (activity != null) {
                    activity.changeIcon(scrollOffset);
                }
            }
        });
    }

    private void addSubscribeHeader(LuRecyclerViewAdapter adapter) {
        // Inflating against the list with attachToRoot false gives the header the list's layout
        // params without adding it to the list directly.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_home, recyclerView, false);
        adLayout = headerView.findViewById(R.id.layout_ad);
        subscribeLayout = headerView.findViewById(R.id.layout_subscribe);
        referTag = subscribeLayout.findViewById(R.id.refer_tag);
        subscribeLayout.findViewById(R.id.intent_layout).setOnClickListener(v -> {
            BuriedPointEventUtils.myRssModuleClickEvent("rightOfTitle");
            IntentJump.goAllSubscribeActivity(mContext);
        });
        subscribeRecycler = subscribeLayout.findViewById(R.id.recyclerView);
        // Fixed size lets adapter changes skip a relayout of the row. With nested scrolling off,
        // horizontal drags in the row do not drive the outer nested-scroll parent that collapses
        // the app bar.
        subscribeRecycler.setHasFixedSize(true);
        subscribeRecycler.setNestedScrollingEnabled(false);
        subscribeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        subscribeAdapter = new SubscribeAdapter(getContext(), 0);
        subscribeRecycler.setAdapter(subscribeAdapter);
        subscribeRecycler.setItemAnimator(new DefaultItemAnimator());

        recentlyWatchLayout = headerView.findViewById(R.id.layout_recently_watch);
        cover1 = recentlyWatchLayout.findViewById(R.id.image1);
        title1 = recentlyWatchLayout.findViewById(R.id.tv1_title);
        series1Text = recentlyWatchLayout.findViewById(R.id.tv1_series);
        continueLine1 = recentlyWatchLayout.findViewById(R.id.line1_continue);
        episodeLine1 = recentlyWatchLayout.findViewById(R.id.line1_episode);
        cover2 = recentlyWatchLayout.findViewById(R.id.image2);
        title2 = recentlyWatchLayout.findViewById(R.id.tv2_title);
        series2 = recentlyWatchLayout.findViewById(R.id.tv2_series);
        continueLine2 = recentlyWatchLayout.findViewById(R.id.line2_continue);
        episodeLine2 = recentlyWatchLayout.findViewById(R.id.line2_episode);
        item1Layout = recentlyWatchLayout.findViewById(R.id.layout1);
        item2Layout = recentlyWatchLayout.findViewById(R.id.layout2);
        noMoreView = recentlyWatchLayout.findViewById(R.id.tv_no_more);
        // Both sections start hidden.
        recentlyWatchLayout.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
    }

    private void loadBannerAndList() {
        // Sends the current paging state; the answer arrives in onGetBannerAndList or returnFail.
        mPresenter.getBannerAndList(categoryId, regionId, pageIndex, pageSize, totalCount, bucketSortRule, indexStartRule);
    }

    /**
     * 展示反馈菜单（选择“举报”时进入举报弹框）
     */
    private void showFeedbackMenu(BannerAndListBean.ListBean info, View view, int adapterPosition) {
        // Index 0 and 1 only show a toast; only index 2 leads on to a request, through the report
        // dialog.
        String[] menu = new String[]{"喜欢", "不喜欢", "举报"};
        feedbackPopup = new homePagePopView(getContext(), Arrays.asList(menu));
        feedbackPopup.setOnItemClickListener(whichButton -> {
            if (whichButton == 0) {
                ToastUitl.showShort("谢谢 mun~~");
            }
            if (whichButton == 1) {
                ToastUitl.showShort("谢谢反馈~");
            }
            if (whichButton == 2) {
                showReportDialog(info, adapterPosition);
            }
        });
        feedbackPopup.show(view);
    }

    /**
     * 举报弹框
     */
    private void showReportDialog(BannerAndListBean.ListBean info, int adapterPosition) {
        // Cleared each time the dialog opens so reasons from a previous report are not resent.
        feedbackReasons = "";
        reportPopup = new CenterChoicePopwindw(getContext());
        reportPopup.setBottonChoiceClickListener(new CenterChoicePopwindw.BottonChoiceClickListener() {
            @Override
            public void BottonChoiceClick(boolean status, boolean abusive, boolean salacity, boolean politicalReaction, boolean advertising, boolean other) {
                // The first reason assigns with "=" and the rest append, so the text keeps a fixed
                // order. For example, political plus other gives "政治反动,其他,".
                if (status) {
                    feedbackReasons = "引起不适,";
                    reportFlags = 1;
                }
                if (politicalReaction) {
                    feedbackReasons += "政治反动,";
                    reportFlags = reportFlags + 2;
                }
                if (abusive) {
                    feedbackReasons += "语言恶意攻击,";
                    reportFlags = reportFlags + 4;
                }
                if (advertising) {
                    feedbackReasons += "广告传销,";
                    reportFlags = reportFlags + 8;
                }
                if (salacity) {
                    feedbackReasons += "淫秽色情,";
                    reportFlags = reportFlags + 16;
                }
                if (other) {
                    feedbackReasons += "其他,";
                    reportFlags = reportFlags + 32;
                }

                // Submits whatever was collected; with nothing ticked, the reason text stays
                // empty.
                submitFeedback(info, adapterPosition);
            }
        });
        reportPopup.show();
    }

    private void submitFeedback(BannerAndListBean.ListBean info, int adapterPosition) {
        // Sends the item ID, the adapter position and the reason text to the presenter.
        mPresenter.homepageFeedBack(adapterPosition, info.getId(), feedbackReasons);
    }

    /**
     * Builds a new list in the original order, leaving out items whose ID is a key in the stored
     * map. For example, [a, b, c] with b stored gives [a, c], so a page can hold fewer than
     * pageSize rows.
     */
    private List<BannerAndListBean.ListBean> getNoLike(List<BannerAndListBean.ListBean> list) {
        //读取已反馈的条目ID，过滤
        HashMap<String, String> map = readFeedbackMap();
        List<BannerAndListBean.ListBean> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!map.containsKey(list.get(i).getId())) {
                temp.add(list.get(i));
            }
        }
        return temp;
    }

    private HashMap<String, String> readFeedbackMap() {
        String json = SPUtils.readString(getContext(), "home_feed");
        HashMap<String, String> map = GsonUtil.getInstance().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // A null parse result becomes an empty map, so callers can call containsKey and put
        // without a null check.
        return map == null ? new HashMap<>() : map;
    }


    public void goToTop() {
        // scrollToPosition reports no dy through onScrolled, so the running sum is zeroed here and
        // the activity told directly.
        scrollOffset = 0;
        MainFrameActivity activity = (MainFrameActivity) getActivity();
        if (activity != null) {
            activity.changeIcon(scrollOffset);
        }
        recyclerView.scrollToPosition(0);
        // Expands the collapsed app bar with animation, which sends the offset listener back
        // toward zero.
        appBar.setExpanded(true, true);
    }

    @OnClick({R.id.linear_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_search:
                BuriedPointEventUtils.searchClickEvent("首页");
                IntentJump.goSearchVideo(getActivity());
                break;
        }
    }

    @Override
    public void onGetBannerAndList(BannerAndListBean info) {
        // Every response, even null, first ends the progress dialog, the footer, the refresh
        // spinner and the loading-more flag.
        dismissProgressDialog();
        recyclerView.refreshComplete(pageSize);
        swipeRefresh.setRefreshing(false);
        loadingMore = false;
        if (info == null) {
            return;
        }

        BannerAndListBean.ColItemListBean list = info.getColItemList();
        // Page 1 replaces the list and stores the total, the more flag and both sort rules. A
        // page-1 response without a list leaves all of these unchanged.
        if (pageIndex == 1) {
            if (list == null || list.getList() == null) return;
            homeAdapter.refresh(getNoLike(list.getList()));
            totalCount = list.getTotal();
            hasMore = list.isMore();
            bucketSortRule = list.getBucketSortRule();
            indexStartRule = list.getIndexStartRule();
        } else {
            // On a later page, an empty or missing list ends paging; otherwise the page is
            // appended and the more flag decides whether the footer shows its end hint.
            if (list == null || list.getList() == null || list.getList().size() == 0) {
                recyclerView.setNoMore(true);
            } else {
                homeAdapter.add(getNoLike(list.getList()));
                hasMore = list.isMore();
                if (!hasMore) recyclerView.setNoMore(true);
            }

        }
    }

    @Override
    public void onFeedBack(String appId, int position) {
        ToastUitl.showShort("谢谢反馈，neets和你一起维护健康网络环境");
        // The ID is stored as a key with an empty value so getNoLike filters it from every later
        // page, including after a restart.
        HashMap<String, String> map = readFeedbackMap();
        map.put(appId, "");
        SPUtils.saveString(getContext(), "home_feed", GsonUtil.getInstance().toJson(map));
        // Removes the reported row from the adapter's own list at the given position.
        homeAdapter.getList().remove(position);
        homeAdapter.notifyItemRemoved(position);
        homeAdapter.notifyDataSetChanged();
        // Restores the footer's end hint to match hasMore after the list changed.
        recyclerView.setNoMore(!hasMore);
    }

    @Override
    public void onGetRecentlyWatched(RecentlyWatchedBean recentlyWatchedBean) {

    }

    @Override
    public void onGetSubscribe(SubScribeBean subScribeBean) {

    }

    @Override
    public void returnFail(String msg) {
        // Mirrors the cleanup in onGetBannerAndList so the dialog, footer and spinner do not stay
        // active after an error.
        dismissProgressDialog();
        // A failed load-more page is asked again by the next load-more.
        if (loadingMore && pageIndex > 1) pageIndex--;
        loadingMore = false;
        recyclerView.refreshComplete(pageSize);
        swipeRefresh.setRefreshing(false);
        ToastUitl.showShort(msg);
    }

    /**
     * EventBus delivers this on the main thread; it asks the presenter to load the subscriptions
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent subscribeEvent) {
        mPresenter.getSubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        //接受登录成功/失败消息
        if (!loginSuccessEvent.isLoginSuccess()) {
            //登录失败
            recentlyWatchLayout.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReferRecentlyEvent(ReferRecentlyEvent recentlyEvent) {
        CacheManagerUtil.getinstance().isLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeleteRecentlyVideoEvent(DeleteRecentlyVideoEvent deleteRecentlyEvent) {
        if (CacheManagerUtil.getinstance().isLogin()) {
            deleteRecentlyEvent.getType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While hidden, onHiddenChanged handles the enter and exit events instead.
        if (isHidden()) return;
        long now = System.currentTimeMillis();
        // For example, a resume 1000 ms after the last event is dropped and does not move
        // lastPagerTime.
        if (now - lastPagerTime > 1500) {
            SendMessageService.EnterPager(NewDiscoveryFragment.class.getSimpleName());
            lastPagerTime = now;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isHidden()) return;
        long now = System.currentTimeMillis();
        if (now - lastPagerTime > 1500) {
            SendMessageService.ExitPager();
            lastPagerTime = now;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initPresenter.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        long now = System.currentTimeMillis();
        // Hidden sends exit and shown sends enter, within the same 1500 ms window as onResume and
        // onPause.
        if (now - lastPagerTime > 1500) {
            if (hidden) {
                SendMessageService.ExitPager();
            } else {
                SendMessageService.EnterPager(NewDiscoveryFragment.class.getSimpleName());
            }
            lastPagerTime = now;
        }
    }

}
