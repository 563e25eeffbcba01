/*
 * Runs the discovery home page: a collapsing app bar with a search entry and hot-word hint, a
 * paged feed list with subscribe and feedback actions, a network speed check widget, and page
 * enter/exit reporting. initView registers for EventBus events, starts a speed check and wires the
 * list, and lazyLoad then sends the first presenter requests. The presenter answers through the
 * returnX callbacks, which hand modules or pages to the adapter. The fields page, clickedPosition,
 * scrollDistance and lastPagerChangeTime carry state between the scroll, tap and lifecycle
 * callbacks and those responses.
 */
package com.velvenia.neets.module.Discovery.ui;

import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferRecentlyEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.Discovery.adapter.NewDiscoveryAdapter;
import com.velvenia.neets.module.Discovery.contract.NewDiscoveryContract;
import com.velvenia.neets.module.Discovery.helper.AnimHelper;
import com.velvenia.neets.module.Discovery.helper.HotWordHelper;
import com.velvenia.neets.module.Discovery.model.HotWordBean;
import com.velvenia.neets.module.Discovery.model.MultDiscoveryInfo;
import com.velvenia.neets.module.Discovery.model.NewDiscoveryModel;
import com.velvenia.neets.module.Discovery.presenter.NewDiscoveryPresenter;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.detail.bean.RecommendItem;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.ClickUtil;
import com.velvenia.neets.util.DateUtil;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.Logger;
import com.velvenia.neets.util.NetWorkSpeedUtils;
import com.velvenia.neets.util.NetWorkUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.util.TimeUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing netSpeedListener lets speedTester report its result back through newSpeed.
 */
public class NewDiscoveryFragment extends BaseMvpFragment<NewDiscoveryPresenter, NewDiscoveryModel> implements NewDiscoveryContract.View, NetWorkSpeedUtils.netSpeedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.linear_search)
    LinearLayout linearSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiprefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.net_word_speed)
    TextView netWordSpeed;

    @BindView(R.id.test_net_speed)
    LinearLayout testSpeed;
    @BindView(R.id.image_netWork)
    ImageView imageNetWork;
    /**
     * Created in initNetWorkSpeed; each startShowNetSpeed call ends with a newSpeed callback to
     * this fragment.
     */
    NetWorkSpeedUtils speedTester;
    /**
     * One-based page of the main feed: it is reset to 1 on refresh and incremented on scroll near
     * the end, and returnInfo reads it to choose between replacing and appending.
     */
    int page = 1;
    /**
     * Item count asked for in each getInfo and getMultInfo request.
     */
    int pageSize = 6;
    NewDiscoveryAdapter adapter;
    /**
     * Guess-list index stored on a subscribe tap and read back when the result arrives; a second
     * tap before the first reply overwrites it.
     */
    private int clickedPosition;

    //滑动距离的长度
    private int scrollDistance = 0;
    /**
     * AppBarLayout offsets are zero or negative, so starting at 1 makes the first reported offset
     * differ and get applied.
     */
    private int lastOffset = 1;

    @Override
    protected int getContentView() {
        return R.layout.fragment_new_discovery;
    }

    @Override
    protected void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initNetWorkSpeed();
        initRecyclerView();

        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // AppBarLayout reports the offset on every layout, and setting the params asks for
            // another layout, so an unchanged offset must return or the page re-lays out forever.
            if (verticalOffset == lastOffset) return;
            lastOffset = verticalOffset;
            int baseColor = getResources().getColor(R.color.colorPrimary);
            // Fraction collapsed, from 0 when expanded to 1 when collapsed; an offset of -50 with
            // a scroll range of 100 gives 0.5.
            float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
            int color = StatusBarUtil.changeAlpha(baseColor, alpha);
            toolbar.setBackgroundColor(color);
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            // Toolbar height goes from 72dp expanded to 84dp collapsed; at alpha 0.5 it is 78dp.
            layoutParams.height = DimenUtil.dip2px(mContext, 72 + 12 * alpha);
            toolbar.setLayoutParams(layoutParams);

            // Built from the current params, so the search bar keeps its width and height while
            // its margins are replaced.
            RelativeLayout.LayoutParams linearSearchParams = new RelativeLayout.LayoutParams(linearSearch.getLayoutParams());
            // Top margin grows from 12dp to 32dp while bottom shrinks from 20dp to 8dp; at alpha
            // 0.5 they are 22dp and 14dp.
            linearSearchParams.setMargins(DimenUtil.dip2px(mContext, 12), DimenUtil.dip2px(mContext, 12 + 20 * alpha), DimenUtil.dip2px(mContext, 12), DimenUtil.dip2px(mContext, 20 - 12 * alpha));
            linearSearch.setLayoutParams(linearSearchParams);
        });

    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewDiscoveryAdapter(getActivity());
        adapter.setItemSubscribeListener((bean, position) -> {
            // Taps are handled only when ClickUtil.clickEnable(500) allows it; logged-out users
            // are sent to login instead.
            if (ClickUtil.clickEnable(500)) {
                if (CacheManagerUtil.getinstance().isLogin()) {
                    clickedPosition = position;
                    // A null or 1 state subscribes and 0 cancels; the result callbacks set 0 after
                    // subscribing and null after cancelling, so repeated taps toggle. Any other
                    // value does nothing.
                    Integer opState = bean.getOpState();
                    if (opState == null) {
                        mPresenter.subscribe(bean.getId());
                    } else if (opState == 0) {
                        mPresenter.cancleSubscribe(bean.getId());
                    } else if (opState == 1) {
                        mPresenter.subscribe(bean.getId());
                    }
                } else {
                    IntentJump.goLoginActivity(getActivity());
                }
            }
        });
        adapter.setFeedBackListener((moduleId, moduleType) -> {
            // Feedback body is a JSON object with the module id, module type and a reason fixed at
            // 0.
            Map<String, Object> feedBackMap = new HashMap<>();
            feedBackMap.put("moduleId", moduleId);
            feedBackMap.put("moduleType", moduleType);
            feedBackMap.put("reason", 0);
            mPresenter.feedBack(GsonUtil.getInstance().toJson(feedBackMap));
        });
        recyclerView.setAdapter(adapter);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // After a 1200ms delay the first page is reloaded; logged-in users also reload the hot
        // word (skipped in audit mode), recently watched, subscriptions and recommendations.
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(true);
            new Handler().postDelayed(() -> {
                // Clears the adapter's no-more flag before paging restarts from 1.
                adapter.setNoMore(false);
                page = 1;
                if (CacheManagerUtil.getinstance().isLogin()) {
                    if (!CacheManagerUtil.getinstance().isAudit(getActivity())) {
                        mPresenter.getHotWord();
                    }
                    mPresenter.getRecentlyWatched();
                    mPresenter.getSubscribe();
                    mPresenter.getRecommendVideo(page, 3);
                }
                mPresenter.getInfo(page, pageSize);
            }, 1200);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Loads the next page when the last visible item is within two of the end while
                // scrolling down and TimeUtil.getInterval() allows; with 20 items, last visible 18
                // gives 20 >= 20 and triggers. Because page is already above 1, returnInfo
                // appends.
                if (lastVisibleItem + 2 >= adapter.getItemCount() && dy > 0 && TimeUtil.getInterval()) {
                    page++;
                    mPresenter.getInfo(page, pageSize);
                }
                // scrollDistance is the signed sum of dy, the net downward scroll in pixels, which
                // the host activity uses to change its icon; goToTop resets it.
                if (dy > 0) {
                    scrollDistance += dy;
                } else if (dy < 0) {
                    scrollDistance += dy;
                }
                Logger.e("NewDiscoveryFragment", scrollDistance + "");
                // getActivity is null once the fragment is detached; the cast expects
                // MainFrameActivity as host.
                MainFrameActivity activity = (MainFrameActivity) getActivity();
                if (activity != null) {
                    activity.changeIcon(scrollDistance);
                }

            }
        });

        // The adapter passes a count that is used as the page number for a new batch of three
        // recommendations.
        adapter.setChangeItemListener(count -> mPresenter.getRecommendVideo(count, 3));
    }


    /**
     * Resets the scroll total and tells the host, then jumps to the first item and expands the app
     * bar with animation so the view matches the zero distance.
     */
    public void goToTop() {
        scrollDistance = 0;
        MainFrameActivity activity = (MainFrameActivity) getActivity();
        if (activity != null) {
            activity.changeIcon(scrollDistance);
        }
        recyclerView.scrollToPosition(0);
        appBar.setExpanded(true, true);
    }


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * The hot word is requested for everyone unless in audit mode; the personal modules only when
     * logged in. Both the first feed page and the multi-module info are then requested with the
     * current page.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!CacheManagerUtil.getinstance().isAudit(getActivity())) {
            mPresenter.getHotWord();
        }
        if (CacheManagerUtil.getinstance().isLogin()) {
            if (!CacheManagerUtil.getinstance().isAudit(getActivity())) {
                mPresenter.getRecentlyWatched();
            }
            mPresenter.getRecentlyWatched();
            mPresenter.getSubscribe();
            mPresenter.getRecommendVideo(page, 3);
        }
        mPresenter.getInfo(page, pageSize);
        mPresenter.getMultInfo(page, pageSize);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * Stops the refresh spinner so a failed reload does not leave it running.
     */
    @Override
    public void returnFail(String msg) {
        swipeRefresh.setRefreshing(false);
        CustomToastView.showToast(getActivity(), msg);
    }

    @Override
    public void returnMultDiscoveryInfo(List<MultDiscoveryInfo> info) {

    }

    @Override
    public void returnHotWord(HotWordBean bean) {
        // HotWordHelper.subString builds the hint text from the bean.
        tvHint.setHint(HotWordHelper.subString(bean));
    }

    @Override
    public void returnRecentlyWatched(MultDiscoveryInfo info) {
        // Each of the three module callbacks hands one module to adapter.setModule; placing it is
        // left to the adapter.
        adapter.setModule(info);
    }

    @Override
    public void returnSubscribe(MultDiscoveryInfo info) {
        adapter.setModule(info);
    }

    @Override
    public void returnRecommendVideo(MultDiscoveryInfo info) {
        adapter.setModule(info);
    }

    @Override
    public void returnInfo(List<MultDiscoveryInfo> infos) {
        // page == 1 means a first load or refresh, so the list is replaced; later pages are
        // appended. page is read when the reply arrives, not when it was requested.
        swipeRefresh.setRefreshing(false);
        adapter.addInfo(infos, page == 1);
    }

    @Override
    public void returnSubscribeResult(Result result) {
        // The bounds check skips the update if the guess list has shrunk below the stored position
        // since the tap.
        CustomToastView.showToast(getActivity(), result.getMessage());
        List<RecommendItem.ListBean> guessList = adapter.getGuessList();
        if (guessList.size() > 0 && clickedPosition < guessList.size()) {
            RecommendItem.ListBean listBean = guessList.get(clickedPosition);
            // State 0 makes the next tap on this item cancel; the posted SubscribeEvent also
            // reaches this fragment's own handler, which reloads subscriptions.
            listBean.setOpState(0);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new SubscribeEvent(listBean.getId(), ""));
        }

    }

    @Override
    public void returnCancleSubscribeResult(Result result) {
        CustomToastView.showToast(getActivity(), result.getMessage());
        List<RecommendItem.ListBean> guessList = adapter.getGuessList();
        if (guessList.size() > 0 && clickedPosition < guessList.size()) {
            RecommendItem.ListBean listBean = guessList.get(clickedPosition);
            // A null state makes the next tap subscribe again; the event then makes subscribers
            // refresh.
            listBean.setOpState(null);
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new SubscribeEvent(listBean.getId(), ""));
        }
    }

    @Override
    public void returnResult(Result result) {

    }

    /**
     * Both speed-check paths disable the button until newSpeed re-enables it.
     */
    @OnClick({R.id.linear_search, R.id.test_net_speed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_search:
                BuriedPointEventUtils.searchClickEvent("首页");
                IntentJump.goSearchVideo(getActivity());
                break;
            case R.id.test_net_speed:
                BuriedPointEventUtils.netToolClickEvent();
                // When offline no check is run and the stuck icon and label are shown right away.
                if (!NetWorkUtils.isNetConnected(getActivity())) {//没有网
                    CustomToastView.showToast(getActivity(), "网络不可用,请检查网络!");
                    imageNetWork.setImageResource(R.mipmap.icon_stuck);
                    netWordSpeed.setText("播放卡顿");
                } else {
                    // The flag is stored under today's date as key. On mobile data with the flag
                    // true it is cleared and a data-usage toast is shown, so the toast is not
                    // repeated while the flag stays false. Otherwise the same check runs without
                    // the toast.
                    boolean isTestSpeed = SPUtils.readBoolean(getActivity(), DateUtil.getDate());
                    if (NetWorkUtils.isMobileConnected(getActivity()) && isTestSpeed) {
                        SPUtils.saveBoolean(getActivity(), DateUtil.getDate(), false);
                        speedTester.startShowNetSpeed();
                        imageNetWork.setImageResource(R.mipmap.icon_testspeed);
                        AnimHelper.getHelper(getActivity()).startAnim();
                        AnimHelper.getHelper(getActivity()).setCallBackListener(value -> netWordSpeed.setText(value));
                        testSpeed.setClickable(false);
                        netWordSpeed.setText("网络测速中");
                        CustomToastView.showToast(getActivity(), "频繁测速将消耗流量喵~~");
                    } else {
                        speedTester.startShowNetSpeed();
                        imageNetWork.setImageResource(R.mipmap.icon_testspeed);
                        AnimHelper.getHelper(getActivity()).startAnim();
                        AnimHelper.getHelper(getActivity()).setCallBackListener(value -> netWordSpeed.setText(value));
                        testSpeed.setClickable(false);
                        netWordSpeed.setText("网络测速中");
                    }
                }
                break;
        }
    }


    /**
     * Runs from initView, so a check starts automatically whenever the view is built while
     * connected.
     */
    public void initNetWorkSpeed() {
        speedTester = new NetWorkSpeedUtils(getActivity());
        speedTester.setNetSpeedListener(this);
        if (!NetWorkUtils.isNetConnected(getActivity())) {//没有网
            CustomToastView.showToast(getActivity(), "网络不可用,请检查网络!");
            imageNetWork.setImageResource(R.mipmap.icon_stuck);
            netWordSpeed.setText("播放卡顿");
        } else {
            speedTester.startShowNetSpeed();
            AnimHelper.getHelper(getActivity()).startAnim();
            AnimHelper.getHelper(getActivity()).setCallBackListener(value -> netWordSpeed.setText(value));
            testSpeed.setClickable(false);
            netWordSpeed.setText("网络测速中");
        }
    }

    @Override
    public void newSpeed(String newSpeed) {
        // Re-enables the button disabled when the check started and stops the animation whose
        // callback was writing the label.
        testSpeed.setClickable(true);
        AnimHelper.getHelper(getActivity()).stopAnim();
        netWordSpeed.setText(newSpeed);
        // The two labels matched here select the HD and SD icons; any other text shows the stuck
        // icon.
        if (newSpeed.equals("可播高清")) {
            imageNetWork.setImageResource(R.mipmap.icon_hd);
        } else if (newSpeed.equals("可播标清")) {
            imageNetWork.setImageResource(R.mipmap.icon_sd);
        } else {
            imageNetWork.setImageResource(R.mipmap.icon_stuck);
        }
    }


    /**
     * Runs on the main thread and reloads subscriptions, including after events this fragment
     * posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent subscribeEvent) {
        mPresenter.getSubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent successEvent) {
        // Loads the personal modules after login, asking for the first recommendation page
        // regardless of the current page.
        if (successEvent.isLoginSuccess()) {
            mPresenter.getRecentlyWatched();
            mPresenter.getSubscribe();
            mPresenter.getRecommendVideo(1, 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReferRecentlyEvent(ReferRecentlyEvent recentlyEvent) {
        // Reloads recently watched only for a logged-in user.
        if (CacheManagerUtil.getinstance().isLogin()) {
            mPresenter.getRecentlyWatched();
        }
    }

    /**
     * Shared by onResume, onPause and onHiddenChanged: an enter or exit report within 1500ms of
     * the last one is dropped. A resume at t followed by a hide at t+1000 sends no exit.
     */
    private long lastPagerChangeTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments are skipped here; their visibility changes are reported by
        // onHiddenChanged.
        if (!isHidden() && System.currentTimeMillis() - lastPagerChangeTime > 1500) {
            SendMessageService.EnterPager(NewDiscoveryFragment.class.getSimpleName());
            lastPagerChangeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && System.currentTimeMillis() - lastPagerChangeTime > 1500) {
            SendMessageService.ExitPager();
            lastPagerChangeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, whose isRegistered check avoids registering twice
        // when the view is rebuilt before onDestroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sends an exit when hidden and an enter when shown, under the same 1500ms window as
        // resume and pause.
        if (System.currentTimeMillis() - lastPagerChangeTime > 1500) {
            if (hidden) {
                SendMessageService.ExitPager();
            } else {
                SendMessageService.EnterPager(NewDiscoveryFragment.class.getSimpleName());
            }
            lastPagerChangeTime = System.currentTimeMillis();
        }
    }
}
