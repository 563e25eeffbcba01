/*
 * Drives the home feed screen: a RecyclerView whose list mixes header modules (recently watched,
 * type 1; subscriptions, type 2), paged feed entries and a "guess you like" module (type 3), with
 * a collapsing search bar and a network speed tester above it. Requests go through the presenter,
 * and its return callbacks patch the shared dataList and then notify the adapter. The isRefresh
 * flag decides where module results go: they are cached in typeEntityList until page 1 of the feed
 * arrives in returnInfo, or patched straight into the list. EventBus events for login,
 * subscription and watch-history changes set isRefresh to false and re-request the module they
 * affect. Page enter and exit reports come from lifecycle and visibility callbacks and are
 * throttled to one per 1500 ms.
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
import com.velvenia.neets.model.event.DeleteRecentlyVideoEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferRecentlyEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.Discovery.adapter.HomePageAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As the speed listener, the fragment gets each finished measurement in newSpeed.
 */
public class HomePageFragment extends BaseMvpFragment<NewDiscoveryPresenter, NewDiscoveryModel> implements
        NewDiscoveryContract.View, NetWorkSpeedUtils.netSpeedListener {



    @BindView(R.id.swiprefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.net_word_speed)
    TextView netWordSpeed;
    @BindView(R.id.image_netWork)
    ImageView imageNetWork;
    @BindView(R.id.test_net_speed)
    LinearLayout testSpeed;
    @BindView(R.id.linear_search)
    LinearLayout linearSearch;
    @BindView(R.id.tv_hint)
    TextView tvHint;


    /**
     * Created in initNetWorkSpeed with this fragment as its listener.
     */
    NetWorkSpeedUtils netSpeedUtils;
    /**
     * One-based feed page: reset to 1 on pull-to-refresh and raised by the scroll listener;
     * returnRecentlyWatched, returnSubscribe and returnInfo read it to detect a page-1 rebuild.
     */
    int page = 1;
    int pageSize = 6;
    private int scrollDistance;
    /**
     * Starts at 1, a value AppBarLayout never reports because its offsets are zero or negative, so
     * the first callback always applies the layout.
     */
    private int lastOffset = 1;
    /**
     * Shared by onResume, onPause and onHiddenChanged so that at most one enter or exit report is
     * sent per 1500 ms.
     */
    private long lastPagerEventTime = 0;
    private int subscribePosition;  //当前点击订阅的位置

    /**
     * The list handed to HomePageAdapter at creation; each change below is followed by a notify
     * call on the adapter.
     */
    private List<MultDiscoveryInfo> dataList=new ArrayList<>();
    /**
     * Overwritten by every non-empty recommendation answer and appended last on each page-1 merge
     * in returnInfo.
     */
    private MultDiscoveryInfo recommendInfo;//保存推荐数据
    private boolean isTimingRefresh;//判断是否刷新猜你喜欢模块
    private List<MultDiscoveryInfo> typeEntityList = new ArrayList<>();//保存头部正在追、订阅内容两个模块的数据
    /**
     * True while the list is being rebuilt from page 1 (first load or pull-to-refresh). Module
     * results are then cached in typeEntityList. Once returnInfo has merged page 1, or an event has
     * set it false, they are patched into dataList directly instead.
     */
    private boolean isRefresh=true;


    @Override
    protected int getContentView() {
        return R.layout.fragment_new_discovery;
    }

    @Override
    protected void initView(View v) {
        // The guard matters because EventBus throws when the same subscriber is registered twice,
        // which would happen if initView ran again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initNetWorkSpeed();
        initRecyclerView();
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // AppBarLayout reports the offset on every layout, and setting the params asks for
            // another layout, so an unchanged offset must return or the page re-lays out forever.
            if (verticalOffset == lastOffset) return;
            lastOffset = verticalOffset;
            int color =  getResources().getColor(R.color.colorPrimary);
            // scale runs from 0 when fully expanded to 1 when collapsed; for example, an offset of
            // -100 with a scroll range of 200 gives 0.5.
            float scale = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
            int alph = StatusBarUtil.changeAlpha(color, scale);
            toolbar.setBackgroundColor(alph);
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            int max = 72;
            // Height is 72 dp plus 12 dp times scale, so 72 dp expanded and 84 dp collapsed; at
            // scale 0.5 it is 78 dp.
            layoutParams.height = DimenUtil.dip2px(mContext, 12 * scale + max);
            toolbar.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(linearSearch.getLayoutParams());
            // The top margin grows from 12 to 32 dp and the bottom margin shrinks from 20 to 8 dp;
            // at scale 0.5 they are 22 and 14 dp.
            linearParams.setMargins(
                    DimenUtil.dip2px(mContext, 12),
                    DimenUtil.dip2px(mContext, 12 + 20 * scale),
                    DimenUtil.dip2px(mContext, 12),
                    DimenUtil.dip2px(mContext, 20 - 12 * scale));
            linearSearch.setLayoutParams(linearParams);
        });

    }

    HomePageAdapter homeAdapter;
    /**
     * Wires the list, the adapter callbacks (subscribe, feedback, change batch), pull-to-refresh
     * and scroll paging.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        homeAdapter=new HomePageAdapter(dataList);
        homeAdapter.setItemSubscribeListener((bean, position) -> {
            // Clicks are gated by ClickUtil.clickEnable(500); subscribePosition is kept so that
            // returnSubscribeResult and returnCancleSubscribeResult know which recommended item to
            // update.
            if(ClickUtil.clickEnable(500)){
                if(CacheManagerUtil.getinstance().isLogin()){
                    subscribePosition =position;
                    // A null opState or 1 sends a subscribe request and 0 sends a cancel request;
                    // any other value sends nothing.
                    Integer state = bean.getOpState();
                    if(state == null){
                        //未订阅
                        mPresenter.subscribe(bean.getId());
                    }else if(state == 0){
                        //已订阅
                        mPresenter.cancleSubscribe(bean.getId());
                    }else if(state == 1){
                        //未订阅
                        mPresenter.subscribe(bean.getId());
                    }

                }
                else{
                    IntentJump.goLoginActivity(getActivity());
                }
            }

        });
        // Sends the module id and its type as JSON, with reason fixed at 0.
        homeAdapter.setFeedBackListener((id, isLive) -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("moduleId", id);
            map.put("moduleType", isLive);
            map.put("reason", 0);
            mPresenter.feedBack(GsonUtil.getInstance().toJson(map));

        });
        recyclerView.setAdapter(homeAdapter);


        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //设置下拉圆圈上的颜色
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //给SwipeRefreshLayout设置监听器
        swipeRefresh.setOnRefreshListener(() -> {
            swipeRefresh.setRefreshing(true);
            // The reload runs 1200 ms after the pull, with the spinner shown; returnInfo or
            // returnFail turns the spinner off.
            new Handler().postDelayed(() -> {
                // Setting isRefresh and page 1 before the requests makes any module answers that
                // arrive before the feed go into typeEntityList.
                isRefresh=true;
                page = 1;
                if (CacheManagerUtil.getinstance().isLogin()) {
                    mPresenter.getRecentlyWatched();
                    mPresenter.getSubscribe();
                    mPresenter.getRecommendVideo(page, 3);
                }
                // The feed is requested whether or not the user is logged in; header modules are
                // only requested for logged-in users.
                mPresenter.getInfo(page, pageSize);
            }, 1200);

        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = manager.findLastVisibleItemPosition();
                // Loads the next page when the last visible position is within two of the end
                // while scrolling down and TimeUtil.getInterval() allows it; for example, with 10
                // items, position 8 visible gives 8 + 2 >= 10.
                if (last + 2 >= homeAdapter.getItemCount() && dy > 0 && TimeUtil.getInterval()) {
                    page = page + 1;
                    mPresenter.getInfo(page, pageSize);

                }

                // Running total of vertical scroll, passed to MainFrameActivity.changeIcon;
                // goToTop resets it to 0.
                scrollDistance += dy;
                Logger.e("NewDiscoveryFragment", scrollDistance+"");
                MainFrameActivity mainFrame = (MainFrameActivity) getActivity();
                if (mainFrame != null) {
                    mainFrame.changeIcon(scrollDistance);
                }

            }

        });
        // Marks the next recommendation answer as a batch change so returnRecommendVideo patches
        // the existing type-3 module in place.
        homeAdapter.setChangeItemListener(batch -> {
            isTimingRefresh=true;
            mPresenter.getRecommendVideo(batch,3);

        });


    }

    /**
     * Resets the scroll total and icon state first, then jumps to the top and expands the app bar
     * so the search bar shows fully.
     */
    public void goToTop(){
        scrollDistance = 0;
        MainFrameActivity mainActivity=(MainFrameActivity)getActivity();
        if(null!= mainActivity){
            mainActivity.changeIcon(scrollDistance);
        }
        recyclerView.scrollToPosition(0);
        appBar.setExpanded(true,true);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (CacheManagerUtil.getinstance().isLogin()) {
            // Hot words are only requested for logged-in users whose isAudit check is false.
            if (!CacheManagerUtil.getinstance().isAudit(getActivity())) {
                mPresenter.getHotWord();
            }
            mPresenter.getRecentlyWatched();
            mPresenter.getSubscribe();
            mPresenter.getRecommendVideo(page,3);
        }

        mPresenter.getInfo(page, pageSize);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }



    @Override
    public void returnFail(String message) {
        swipeRefresh.setRefreshing(false);
        CustomToastView.showToast(getActivity(), message);
    }

    @Override
    public void returnHotWord(HotWordBean bean) {
        tvHint.setHint(HotWordHelper.subString(bean));

    }

    @Override
    public void returnRecentlyWatched(MultDiscoveryInfo info) {
        if(info!=null&&info.recentlyList!=null&&info.recentlyList.size()!=0){
            //有数据
            boolean isUpdate=false;
            for (MultDiscoveryInfo bean:dataList) {
                if(bean.getItemType()== 1){
                    //更新数据
                    bean.setRecentlyList(info.recentlyList);
                    homeAdapter.notifyDataSetChanged();
                    isUpdate=true;
                }
            }

            if(!isUpdate&&!isRefresh){
                //没有最近模块，要插入
                dataList.add(0,info);
                homeAdapter.notifyItemInserted(0);

            }
            // Cached at index 0, so recently watched comes before subscriptions whichever answer
            // arrives first.
            if(page==1&&isRefresh){
                //下拉刷新时缓存 最前面两个模块数据
                typeEntityList.add(0,info);
            }

        }else{
            //为null
            for (MultDiscoveryInfo bean:dataList) {
                if(bean.getItemType()== 1){
                    //移除最近模块
                    dataList.remove(bean);
                    homeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 订阅成功后刷新
     */
    @Override
    public void returnSubscribe(MultDiscoveryInfo info) {
        // Mirrors returnRecentlyWatched for the type-2 module; an empty or null answer removes
        // that module from the list.
        if(info!=null&&info.subsceibelist!=null&&info.subsceibelist.size()!=0){
            //有数据
            boolean isUpdate=false;
            for (MultDiscoveryInfo bean:dataList) {
                if(bean.getItemType()== 2){
                    //更新数据
                    bean.setSubscribeList(info.subsceibelist);
                    homeAdapter.notifyDataSetChanged();
                    isUpdate=true;
                }
            }

            if(!isUpdate&&!isRefresh){
                //没有订阅布局中没有，要插入
                if(!dataList.isEmpty()&&dataList.get(0).getItemType()== 1){
                    dataList.add(1,info);
                }else {
                    dataList.add(0,info);
                }
                homeAdapter.notifyDataSetChanged();

            }
            // Appended to the cache, behind any recently-watched module cached at index 0.
            if(page==1&&isRefresh){
                //下拉刷新时缓存 最前面两个模块数据
                typeEntityList.add(info);
            }

        }else{
            //为null
            for (MultDiscoveryInfo bean:dataList) {
                if(bean.getItemType()== 2){
                    //移除订阅模块
                    dataList.remove(bean);
                    homeAdapter.notifyDataSetChanged();
                    break;
                }
                
            }
        }
    }

    @Override
    public void returnRecommendVideo(MultDiscoveryInfo data) {
        // Each non-empty answer is kept in recommendInfo; the list is only patched when a batch
        // change is pending, otherwise the data waits for the next page-1 merge.
        if(data!=null&&data.guesslist!=null&&data.guesslist.size()!=0){
            recommendInfo = data;
            if(isTimingRefresh){
                //换一批时更新猜你喜欢模块
                for (MultDiscoveryInfo bean:dataList) {
                    if(bean.getItemType()== 3){
                        bean.setGuessList(data.guesslist);
                        homeAdapter.notifyDataSetChanged();
                        // isTimingRefresh is cleared only when a type-3 module is found and
                        // updated.
                        isTimingRefresh=false;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void returnInfo(List<MultDiscoveryInfo> infos) {
        // Stops the spinner even for an empty answer.
        swipeRefresh.setRefreshing(false);

        if(infos!=null&&infos.size()!=0){
            // Page 1 rebuilds the whole list as cached header modules, then feed entries, then
            // recommendations; for example, 2 cached modules, 6 entries and a recommendation give
            // 9 rows.
            if (page == 1) {
                dataList.clear();
                dataList.addAll(this.typeEntityList);
                dataList.addAll(infos);
                if (recommendInfo != null) {
                    dataList.add(recommendInfo);
                }
                // Cleared after merging so the next refresh does not add the header modules twice;
                // a module answering after this is inserted into the list.
                this.typeEntityList.clear();
                isRefresh = false;
            }else{
                // Later pages are appended after the recommendation module added on page 1.
                dataList.addAll(infos);
            }
            homeAdapter.notifyDataSetChanged();
        }


    }
    @OnClick({ R.id.linear_search, R.id.test_net_speed})
    public void onViewClicked(View view) {
        // The search click logs an analytics event and opens search; the speed-test click starts a
        // measurement or shows the offline state.
        switch (view.getId()) {
            case R.id.linear_search:
                BuriedPointEventUtils.searchClickEvent("首页");
                IntentJump.goSearchVideo(getActivity());
                break;

            case R.id.test_net_speed:
                BuriedPointEventUtils.netToolClickEvent();
                if (NetWorkUtils.isNetConnected(getActivity())) {
                    // A flag is stored under the current date key; on mobile data a true flag is
                    // set to false and the data-usage toast is shown, so the warning appears only
                    // while that flag is true.
                    boolean netSpeed = SPUtils.readBoolean(getActivity(), DateUtil.getDate());
                    if (NetWorkUtils.isMobileConnected(getActivity()) && netSpeed) {
                        SPUtils.saveBoolean(getActivity(), DateUtil.getDate(), false);
                        netSpeedUtils.startShowNetSpeed();
                        imageNetWork.setImageResource(R.mipmap.icon_testspeed);
                        AnimHelper.getHelper(getActivity()).startAnim();
                        AnimHelper.getHelper(getActivity()).setCallBackListener(speed -> netWordSpeed.setText(speed));
                        // The speed button stays disabled until newSpeed re-enables it.
                        testSpeed.setClickable(false);
                        netWordSpeed.setText("网络测速中");
                        CustomToastView.showToast(getActivity(), "频繁测速将消耗流量喵~~");
                    } else {
                        netSpeedUtils.startShowNetSpeed();
                        imageNetWork.setImageResource(R.mipmap.icon_testspeed);
                        AnimHelper.getHelper(getActivity()).startAnim();
                        AnimHelper.getHelper(getActivity()).setCallBackListener(speed -> netWordSpeed.setText(speed));
                        testSpeed.setClickable(false);
                        netWordSpeed.setText("网络测速中");
                    }
                } else {
                    CustomToastView.showToast(getActivity(), "网络不可用,请检查网络!");
                    imageNetWork.setImageResource(R.mipmap.icon_stuck);
                    netWordSpeed.setText("播放卡顿");
                }
                break;
        }
    }

    @Override
    public void returnMultDiscoveryInfo(List<MultDiscoveryInfo> data) {

    }

    @Override
    public void returnSubscribeResult(Result result) {
        CustomToastView.showToast(getActivity(), result.getMessage());
        if(dataList.size()>0&&subscribePosition < dataList.size()){
            for (MultDiscoveryInfo info:dataList){
                if (info.getItemType() == 3){
                    RecommendItem.ListBean bean = info.guesslist.get(subscribePosition);
                    bean.setOpState(0);
                    homeAdapter.notifyDataSetChanged();
                    // This fragment also receives the event, and its SubscribeEvent handler
                    // reloads the subscription module outside the page-1 rebuild.
                    EventBus.getDefault().post(new SubscribeEvent(bean.getId(), ""));
                    return;
                }
            }
        }

    }

    @Override
    public void returnCancleSubscribeResult(Result result) {
        CustomToastView.showToast(getActivity(), result.getMessage());
        if(dataList.size()>0&&subscribePosition < dataList.size()){
            for (MultDiscoveryInfo info:dataList){
                if (info.getItemType() == 3){
                    RecommendItem.ListBean bean = info.guesslist.get(subscribePosition);
                    bean.setOpState(null);
                    homeAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new SubscribeEvent(bean.getId(), ""));
                    return;
                }
            }
        }
    }

    @Override
    public void returnResult(Result data) {

    }

    /**
     * 初始化网络测速
     */
    public void initNetWorkSpeed() {
        // Measurement starts at once when connected; otherwise the stuck icon and label are shown
        // and the button stays clickable.
        netSpeedUtils = new NetWorkSpeedUtils(getActivity());
        netSpeedUtils.setNetSpeedListener(this);
        if (NetWorkUtils.isNetConnected(getActivity())) {
            netSpeedUtils.startShowNetSpeed();
            AnimHelper.getHelper(getActivity()).startAnim();
            AnimHelper.getHelper(getActivity()).setCallBackListener(speed -> netWordSpeed.setText(speed));
            testSpeed.setClickable(false);
            netWordSpeed.setText("网络测速中");
        } else {
            CustomToastView.showToast(getActivity(), "网络不可用,请检查网络!");
            imageNetWork.setImageResource(R.mipmap.icon_stuck);
            netWordSpeed.setText("播放卡顿");
        }
    }


    @Override
    public void newSpeed(String realSpeed) {
        testSpeed.setClickable(true);
        AnimHelper.getHelper(getActivity()).stopAnim();
        netWordSpeed.setText(realSpeed);
        if (realSpeed.equals("可播高清")) {
            imageNetWork.setImageResource(R.mipmap.icon_hd);
        } else if (realSpeed.equals("可播标清")) {
            imageNetWork.setImageResource(R.mipmap.icon_sd);
        } else {
            imageNetWork.setImageResource(R.mipmap.icon_stuck);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent event) {
        isRefresh=false;
        mPresenter.getSubscribe();
    }

    /**
     * 登录成功后刷新正在追、订阅和推荐模块
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent event) {
        // Reloads all three header modules outside the page-1 rebuild; the recommendation answer
        // is only stored, since no batch change is pending.
        if (event.isLoginSuccess()) {
            isRefresh=false;
            mPresenter.getRecentlyWatched();
            mPresenter.getSubscribe();
            mPresenter.getRecommendVideo(1, 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReferRecentlyEvent(ReferRecentlyEvent event) {
        // Reloads the recently-watched module only for a logged-in user.
        if (CacheManagerUtil.getinstance().isLogin()) {
            isRefresh=false;
            mPresenter.getRecentlyWatched();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeleteRecentlyVideoEvent(DeleteRecentlyVideoEvent event) {
        // Only deletions of type 1 reload the recently-watched module.
        if (event.getType() == 1) {
            isRefresh=false;
            mPresenter.getRecentlyWatched();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page entry under NewDiscoveryFragment's simple name while the fragment is
        // visible and at least 1500 ms have passed since the last report.
        if (!isHidden() && (System.currentTimeMillis() - lastPagerEventTime > 1500)) {
            SendMessageService.EnterPager(NewDiscoveryFragment.class.getSimpleName());
            lastPagerEventTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && (System.currentTimeMillis() - lastPagerEventTime > 1500)) {
            SendMessageService.ExitPager();
            lastPagerEventTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume and onPause, this path reports even while the fragment is hidden,
        // choosing exit or entry from the new state.
        if (System.currentTimeMillis() - lastPagerEventTime > 1500) {
            if (hidden) {
                SendMessageService.ExitPager();
            } else {
                SendMessageService.EnterPager(NewDiscoveryFragment.class.getSimpleName());
            }
            lastPagerEventTime = System.currentTimeMillis();
        }
    }
}
