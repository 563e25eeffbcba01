/*
 * Shows a filtered, paged list of shows inside a collapsing app bar, with subscribe and
 * add-to-list actions on each item and ads placed into the list. Filter taps, pull-to-refresh,
 * login events and scrolling near the bottom all call the presenter's searchCategory with the six
 * current filter ids and a page number. The presenter answers through the return* view callbacks.
 * The page, hasMore and ad-position fields are shared by these paths: refresh, filter taps and
 * referdata set page back to 1 and reset nextAdPosition, while returnSearchResult replaces the
 * list on page 1 and appends on later pages. After each page that has data, an ad config is
 * fetched, and one of three ad sources inserts items at nextAdPosition, which then moves on by
 * adInterval.
 */
package com.velvenia.neets.module.detail;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.model.adplatform.CsjAdParam;
import com.velvenia.neets.model.adplatform.GdtAdParam;
import com.velvenia.neets.model.event.CreateDramaEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.detail.adapter.NewCategoryAdapter;
import com.velvenia.neets.module.detail.bean.CategoryBean;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.detail.bean.SearchBean;
import com.velvenia.neets.module.detail.contract.CategoryContract;
import com.velvenia.neets.module.detail.model.CategorySearchModel;
import com.velvenia.neets.module.detail.other.AppBarStateChangeListener;
import com.velvenia.neets.module.detail.presenter.CategorySearchPresenter;
import com.velvenia.neets.module.detail.widget.CustomCategoryView;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.advertisement.chuanshanjia.config.TTAdManagerHolder;
import com.velvenia.neets.module.my.advertisement.neets.model.NativeAdModel;
import com.velvenia.neets.module.my.advertisement.presenter.CategoryAdPresenter;
import com.velvenia.neets.module.my.advertisement.result.AdMapModel;
import com.velvenia.neets.module.my.advertisement.result.AdResult;
import com.velvenia.neets.module.my.advertisement.result.SelfRunAdModel;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.ClickUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.util.TimeUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.PopWindow.PopupWindowView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Every request here goes through mPresenter, which initInject fills and initPresenter connects to
 * this view and mModel; results come back through the CategoryContract.View callbacks below.
 */
public class NewCategoryFragment extends BaseMvpFragment<CategorySearchPresenter,CategorySearchModel> implements CategoryContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiprefresh)
    SwipeRefreshLayout swiprefresh;
    @BindView(R.id.category_view)
    CustomCategoryView categoryView;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.empty_layout)
    LinearLayout emptyView;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.searchBtn)
    ImageView searchBtn;
    @BindView(R.id.navigation_bar)
    Toolbar navigationBar;
    @BindView(R.id.category_main_view)
    CoordinatorLayout mainView;


    /**
     * Recreated on each collect tap; returnItemDramaList fills whichever popup is current.
     */
    private PopupWindowView popupWindow;
    /**
     * Page of the popup's drama-list request, counted apart from page so that paging one list does
     * not move the other.
     */
    private int dramaPage = 1;
    /**
     * Page of the category search; 1 makes the next result replace the list, higher values append
     * to it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Ids of the six filters sent with every searchCategory call; each starts empty and is set by
     * categoryClick.
     */
    private String stateId = "";
    private String typeId = "";
    private String countryId = "";
    private String yearId = "";
    private String weekId = "";
    private String orderId = "";

    /**
     * Display texts of the same six filters, reported by sendEvent; each starts as 不限 until its
     * filter is tapped.
     */
    private String stateText = "不限";
    private String typeText = "不限";
    private String countryText = "不限";
    private String yearText = "不限";
    private String weekText = "不限";
    private String orderText = "不限";

    private NewCategoryAdapter adapter;
    /**
     * Adapter position of the item last tapped for subscribe; both subscribe result callbacks
     * update the item at this position.
     */
    private int selectedPosition;
    /**
     * One single-key map per filter, in the order state, type, country, year, order; addSearchKey
     * replaces values and getText joins them for the header. There is no week entry, so week taps
     * never change the header text.
     */
    private ArrayList<Map<String,String>> filterList = new ArrayList<>();
    /**
     * Set from each search result and checked by the scroll listener before it asks for another
     * page.
     */
    private boolean hasMore = true;
    /**
     * Read from preferences in initView; 1 selects the alternate status bar, toolbar, title and
     * search icon colors.
     */
    private int themeFlag = 0;
    /**以下是广告*/
    private TTAdNative csjAdNative;
    /**
     * Replaced each time an ad config with source 6 arrives.
     */
    private NativeExpressAD gdtExpressAd;
    /**
     * Views from the latest express ad load; only the first one is inserted into the list.
     */
    private List<NativeExpressADView> expressAdViews;

    public  NewCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getContentView() {
        return R.layout.category_layout;
    }

    @Override
    protected void initView(View view){
        // Defaults to 0 when the key was never saved, which keeps the standard colors.
        themeFlag = (int) SPUtils.get(getActivity(),"app_icon_flag",0);
        if(themeFlag == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.status_bar_christmas));
            StatusBarUtil.setStatusBarTranslucent(getActivity(),android.R.color.transparent);
            toolbar.setBackgroundColor(getResources().getColor(R.color.status_bar_christmas));
            tv_title.setTextColor(getResources().getColor(R.color.white));
            searchBtn.setBackgroundResource(R.mipmap.icon_search_white);
        }

        // The isRegistered check stops a repeated initView from registering twice; onDestroy
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this,view);

        //reycleview
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewCategoryAdapter(getActivity());
        //订阅
        adapter.setItemSubscribeListener(new NewCategoryAdapter.itemSubscribeListener() {
            @Override
            public void itemSubscribe(SearchBean.ListBean item, int position) {
                //防止快速点击,0.5秒内点击无效
                if(ClickUtil.clickEnable(500)) {
                    // Logged-out users are sent to login instead, and no request is made.
                    if(CacheManagerUtil.getinstance().isLogin()){
                        // Saved before the request so the result callback knows which row to
                        // update.
                        selectedPosition = position;
                        // null and 1 both send a subscribe and 0 sends a cancel, matching the
                        // states the result callbacks write back; any other value sends nothing.
                        Integer opState = item.getOpState();
                        if(opState == null){
                            mPresenter.subscribe(item.getId());//null是订阅
                        }else if(opState ==0){
                            mPresenter.cancleSubscribe(item.getId());//0是取消订阅
                        }else if(opState ==1){
                            mPresenter.subscribe(item.getId());//1也是订阅
                        }
                    }else{
                        IntentJump.goLoginActivity(getActivity());
                    }
                }
            }
        });
        //收藏/鼓励
        adapter.setCollectListener(new NewCategoryAdapter.itemCollectListener() {
            @Override
            public void itemCollect(SearchBean.ListBean item, int position) {
                //防止快速点击,0.5秒内点击无效
                if(ClickUtil.clickEnable(500)) {
                    // Same login gate as subscribe: without a login nothing is requested and the
                    // login screen opens.
                    if(CacheManagerUtil.getinstance().isLogin()){
                        // A new popup is created for each click before the request, from page 1.
                        // returnItemDramaList writes into this popup, so it must exist by the time
                        // the list returns.
                        popupWindow = new PopupWindowView(getActivity(),item.getId());
                        dramaPage = 1;
                        mPresenter.getItemDramaList(dramaPage, pageSize);
                        popupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
                        // Each load-more from the popup asks for the next drama page;
                        // returnItemDramaList then hands that page number to the popup with the
                        // data.
                        popupWindow.setReferListener(new PopupWindowView.referListener() {
                            @Override
                            public void loadMore() {
                                dramaPage++;
                                mPresenter.getItemDramaList(dramaPage, pageSize);
                            }
                        });
                    }else{
                        IntentJump.goLoginActivity(getActivity());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Loads the next search page when a downward scroll brings the last visible row within two
        // of the end.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 20 items, last visible position 18 gives 18 + 2 >= 20 and triggers a load;
                // dy > 0 ignores upward scrolls, and hasMore stops requests after the server
                // reports the last page.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                //向下滑到接近底部时加载更多
                if (lastVisibleItemPosition + 2 >= adapter.getItemCount() && hasMore && dy > 0) {
                    // onScrolled fires many times while the threshold holds, so
                    // TimeUtil.getInterval limits the requests; page only goes up when a request
                    // is actually sent.
                    if(TimeUtil.getInterval()) {
                        page++;
                        mPresenter.searchCategory(stateId, typeId, countryId, weekId, yearId, orderId, page, pageSize);
                    }
                }
            }
        });

        // The small navigation bar shows only while the app bar is fully collapsed, fading in with
        // alpha_anim; it is hidden when expanded and in between.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //扩张
                    navigationBar.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠
                    navigationBar.setVisibility(View.VISIBLE);
                    navigationBar.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_anim));
                } else {
                    navigationBar.setVisibility(View.GONE);
                }
            }
        });

        swiprefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiprefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swiprefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The ad position resets at once while the search waits, so ads on the new page 1
                // start again at adStartPosition.
                nextAdPosition = adStartPosition; //重新设置广告位
                swiprefresh.setRefreshing(true);
                // The search runs 1200 ms after the pull; the spinner set here stays on until
                // returnSearchResult turns it off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hasMore is reset so that scrolling can load pages again after a list
                        // that had reached its end.
                        hasMore = true;
                        page =1;
                        mPresenter.searchCategory(stateId,typeId,countryId,weekId,yearId,orderId,page, pageSize);
                    }
                }, 1200);
            }
        });

        tvCategory.getPaint().setFakeBoldText(true);
        // Each filter tap starts a new search from page 1 with all six current ids, not just the
        // one tapped.
        categoryView.setCategoryClickListener(new CustomCategoryView.categoryClickListener() {
            @Override
            public void categoryClick(String id, String type,String text) {
                Log.e("categoryView",id +"/"+type+"/"+text);
                hasMore = true;
                page = 1;
                // type picks which id and text pair to update; an unknown type changes neither but
                // still runs the search again.
                if(type.equals("state")){
                    stateId = id;
                    stateText = text;
                }
                else if (type.equals("type")){
                    typeId = id;
                    typeText = text;
                }
                else if(type.equals("country")){
                    countryId = id;
                    countryText = text;
                }
                else if(type.equals("week")){
                    weekId = id;
                    weekText = text;
                }
                else if(type.equals("year")){
                    yearId = id;
                    yearText = text;
                }
                else if(type.equals("order")){
                    orderId = id;
                    orderText = text;
                }
                // Rebuilds the header text; see filterList for which types it covers.
                addSearchKey(type,text);
                nextAdPosition = adStartPosition; //重新设置广告位
                mPresenter.searchCategory(stateId,typeId,countryId,weekId,yearId,orderId,page, pageSize);
                // Jumps to the top right away, before the new first page arrives.
                recyclerView.scrollToPosition(0);

            }
        });
        // Each call appends five more maps to filterList.
        setDefaultTag();

    }

    /**MVP+依赖注入搜索*/
    @Override
    public void initPresenter() {
        // Hands this view and the injected model to the presenter, which calls back through the
        // return* methods.
        mPresenter.setVM(this, mModel);
    }

    /**依赖注入*/
    @Override
    protected void initInject() {
        // Fills mPresenter and mModel through the fragment component.
        getFragmentComponent().inject(this);
    }

    /**懒加载：获取分类并搜索*/
    @Override
    protected void lazyLoad(){
        super.lazyLoad();
        //加载中
        swiprefresh.setRefreshing(true);
        // Filter options and the first result page are requested together; their answers arrive
        // separately in returnCategory and returnSearchResult.
        mPresenter.getCategory();
        mPresenter.searchCategory(stateId,typeId,countryId,weekId,yearId,orderId,page, pageSize);
    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(getActivity(),msg);

    }

    @Override
    public void returnCategory(List<CategoryBean> categoryList) {
        // Passes the filter rows to the category view, whose taps come back through categoryClick.
        categoryView.setCategoryList(categoryList);

    }

    /**
     * Sent as isEmpty by sendEvent: 1 when the latest search returned nothing, 0 otherwise.
     */
    private int emptyFlag = 0; //0有数据，1无数据
    @Override
    public void returnSearchResult(SearchBean result) {
        swiprefresh.setRefreshing(false);
        // hasMore comes from the server, so the scroll listener stops requesting pages once it
        // reports no more, or answers with no result.
        hasMore = result != null && result.isMore();
        // A null result, a null list or an empty list all count as no data. On page 1 the empty
        // view replaces the list; on a later page the rows already shown stay as they are.
        if(result==null || result.getList()==null||result.getList().size()==0){ //无数据
            if(page==1){
                emptyView.setVisibility(View.VISIBLE);//显示无搜索结果
                recyclerView.setVisibility(View.GONE);
            }
            emptyFlag = 1;
            // The filter choice is reported even when it finds nothing.
            sendEvent();
        }else{
            emptyView.setVisibility(View.GONE);//有数据
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter gets the same more flag that the scroll listener uses.
            adapter.setMore(result.isMore());
            // Page 1 replaces the data, as after a refresh or a filter change; later pages append.
            if (page == 1) {
                adapter.refresh(result.getList());
            } else {
                adapter.add(result.getList());
            }
            emptyFlag = 0;
            sendEvent();
            //加载完数据以后检测是否有广告
            new Thread(){
                @Override
                public void run() {
                    getCategoryAdInfo();
                }
            }.start();
        }
    }

    @Override
    public void returnSubscribeResult(Result result) {
        CustomToastView.showToast(getActivity(), result.getMessage());
        // The callback finds its row only through selectedPosition; the bounds check skips the
        // update if the list is now shorter than that position.
        List<SearchBean.ListBean> listBeans = adapter.getDataList();
        if(listBeans.size() >0 && selectedPosition <listBeans.size() ){
            SearchBean.ListBean item = listBeans.get(selectedPosition);
            item.setOpState(0);//0为已订阅
            adapter.notifyItemChanged(selectedPosition);
            // The event carries the item id so that other subscribers can show the new state.
            SubscribeEvent event=new SubscribeEvent(item.getId(),"");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void returnCancleSubscribeResult(Result result) {
        CustomToastView.showToast(getActivity(), result.getMessage());
        List<SearchBean.ListBean> listBeans = adapter.getDataList();
        if(listBeans.size() >0 && selectedPosition <listBeans.size() ){
            SearchBean.ListBean item = listBeans.get(selectedPosition);
            // null puts the item back in the state the subscribe handler treats as not subscribed.
            item.setOpState(null);
            adapter.notifyItemChanged(selectedPosition);
            SubscribeEvent event=new SubscribeEvent(item.getId(),"");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void returnItemDramaList(InventoryListBean inventoryListBean) {
        // A null list, or no popup opened yet, leaves nothing to fill.
        if (inventoryListBean ==null || popupWindow == null){
            return;
        }
        // The page number goes with the data so the popup knows which page it received.
        popupWindow.setData(inventoryListBean,dramaPage);
    }

 //两个点击事件
    @OnClick({R.id.navigation_bar, R.id.searchBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_bar:
                // The navigation bar only shows when the app bar is collapsed, so tapping it
                // expands the header.
                appBar.setExpanded(true);
                //取消列表当前的触摸事件
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0, 0, 0);
                // A made-up ACTION_CANCEL at (0,0) ends any gesture the list is still tracking, so
                // the expand does not also act as a scroll or a tap.
                recyclerView.dispatchTouchEvent(motionEvent);
                break;
            case R.id.searchBtn:
                // Logs the search click, opens search, and stores the source page under FromPage
                // in preferences.
                BuriedPointEventUtils.searchClickEvent("类别页");
                IntentJump.goSearchVideo(getActivity());
                SPUtils.saveString(getActivity(),"FromPage","类别页");
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**登录成功后刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent event){
        if(event.isLoginSuccess()){
           // After login the list reloads from page 1 with the current filters, and ads start
           // again at adStartPosition.
           referdata();
        }
    }
    /**创建新剧单后，刷新剧单列表*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CreateDramaEvent(CreateDramaEvent event){
        // Only creation events reload; the response goes to returnItemDramaList, which drops it if
        // no popup was ever opened.
        if(event.isCreate()){
            // Reloads the drama list shown in the popup from its first page so the newly
            // created list can appear.
            dramaPage = 1;
            mPresenter.getItemDramaList(dramaPage, pageSize);
        }
    }

    //返回值刷新
    public void  setResultData(Intent data) {
        // Reads an opState string extra: 0 and 1 pass through as numbers, 2 becomes null, and any
        // other value changes nothing. Nothing happens before initView has created the adapter.
        if(data!=null){
            if(data.hasExtra("opState")){
                if(adapter !=null){
                    String opState = data.getStringExtra("opState");
                    if(opState.equals("0")){
                        adapter.setOpstate(0);
                    }else if(opState.equals("1")){
                        adapter.setOpstate(1);
                    }else if(opState.equals("2")){
                        adapter.setOpstate(null);
                    }
                }
            }
        }
    }

    /**
     * Starts the search again from page 1 with the current filters; unlike pull-to-refresh it
     * leaves hasMore and the spinner as they are.
     */
    public void referdata(){
        nextAdPosition = adStartPosition; //重新设置广告位
        page = 1;
        mPresenter.searchCategory(stateId,typeId,countryId,weekId,yearId,orderId,page, pageSize);
    }


    /**
     * Builds the starting filterList with every filter at 不限, so getText first returns 全部.
     */
    public void setDefaultTag(){
        for (int i=0;i < 5;i ++){
            Map<String,String> map  = new HashMap<>();
            if(i==0){
                map.put("state","不限");
            }
            else if(i==1){
                map.put("type","不限");
            }
            else if(i==2){
                map.put("country","不限");
            }
            else if(i==3){
                map.put("year","不限");
            }
            else if(i==4){
                map.put("order","不限");
            }
            filterList.add(map);
        }
    }
    /**添加分类key*/
    public void addSearchKey(String type,String text){
        // Finds the map whose single key equals type and overwrites its value; a type that has no
        // map, such as week, leaves filterList unchanged, and the header text is rebuilt either
        // way.
        for (int i=0;i < filterList.size() ;i++){
            Map<String,String> map= filterList.get(i);
            Set<String> keys  = map .keySet();
            for (String key : keys) {
                if(type.equals(key)){
                    map.clear();
                    map.put(key,text);
                    filterList.set(i,map);
                    break;
                }
            }
        }
        tvCategory.setText(getText());
    }

    /**
     * Joins every value other than 不限 with a middle dot, in filterList order. For example, type X
     * and year Y with the rest at 不限 give X·Y; with every value at 不限 the result is 全部.
     */
    public String getText(){
        StringBuilder builder = new StringBuilder();
        for (int i=0;i < filterList.size() ;i++){
            Map<String,String> map= filterList.get(i);
            Set<String> keys  = map .keySet();
            for (String key : keys) {
                String  value= map.get(key);
                if(!value.equals("不限")){
                    builder.append(value);
                    builder.append("·");
                }
            }
        }
        // Drops the trailing separator that the loop adds after each value.
        if(builder.toString().length()>0){
            return builder.toString().substring(0,builder.toString().length()-1);
        }else{
            return  "全部";
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start and end follow onResume and onPause whether or not the fragment is
        // hidden.
        UMengUtils.onPageStart(NewCategoryFragment.class.getSimpleName());
        //页面可见时上报进入页面
        if(!isHidden()){
            SendMessageService.EnterPager(NewCategoryFragment.class.getSimpleName());
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            SendMessageService.ExitPager();
        } else{
            SendMessageService.EnterPager(NewCategoryFragment.class.getSimpleName());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(NewCategoryFragment.class.getSimpleName());
        if(!isHidden()){
            SendMessageService.ExitPager();
        }
    }

    /**上报当前选择的分类条件*/
    public void sendEvent(){
        // If a put throws, the exception is printed and the partly filled object is still sent.
        JSONObject object = null;
        try {
            object = new JSONObject();
            // cat1 to cat6 carry state, type, country, week, year and order, in that order.
            object.put("cat1", stateText);
            object.put("cat2", typeText);
            object.put("cat3", countryText);
            object.put("cat4", weekText);
            object.put("cat5", yearText);
            object.put("cat6", orderText);
            object.put("isEmpty", emptyFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("分类", "CategoryFragment", "videoCat", "count", "类别选择条目", object);
    }


    /**
     * Adapter position for the next inserted ad; each ad source moves it on by adInterval after
     * inserting.
     */
    private int nextAdPosition = 6; //下一个广告位的位置
    /**
     * Where ads start again after a refresh, a filter change or referdata.
     */
    private int adStartPosition = 3; //刷新后第一个广告位的位置
    private int adInterval = 10; //每隔10个加入一个ad item
    /**
     * True until the first ad config arrives; that config's displayIndex, capped at 9, sets the
     * first position. For example, 12 places ads at 9, 19, 29. It is never set back, so later
     * restarts use adStartPosition: 3, 13, 23.
     */
    private boolean firstAdPending = true;//第一个广告是否需要定制位置
    /**
     * Position of the most recent express ad, used to remove it on close; -1 until one loads.
     */
    private int lastAdPosition = -1;
    /**
     * Self-run ads already inserted; containsSameNativeAd checks it so the same ad id is not
     * inserted twice.
     */
    ArrayList<NativeAdModel> nativeAdList = new ArrayList<>(); //缓存自有的广告
    /**有数据时尝试获取广告*/
    public void getCategoryAdInfo() {
        // Only the adMap entry under key 5 is used, and only when adTypeList is non-empty; empty
        // responses are ignored.
        CategoryAdPresenter.getCategoryAdInfo(getActivity(), "7", new CategoryAdPresenter.OnCategoryAdSuccess() {
            @Override
            public void onCategoryAdSuccess(String result) {
                System.out.println(result);
                if(!TextUtils.isEmpty(result)){
                    /**
                     "adTypeList": [5],
                     "adMap": {
                         "5":{}
                     }
                     */
                    AdResult adResult = JSON.parseObject(result,new TypeReference<AdResult>(){});
                    if(adResult != null ){
                        ArrayList<Integer> adTypeList =adResult.getAdTypeList(); //包含的广告类型
                        HashMap<String, AdMapModel> adMap = adResult.getAdMap();//封装的广告字典
                        if(adTypeList != null && adTypeList.size()>0){
                            if(adMap.containsKey("5")){
                                AdMapModel mapModel= adMap.get("5");
                                // adSource picks the path: 1 builds a self-run ad from the config,
                                // while 4 and 6 load from the two third-party ad SDKs using
                                // parameters parsed from thirdPartyAd. Any other value inserts
                                // nothing.
                                Integer adSource = mapModel.getAdSource();
                                Integer everyCountDisplay = mapModel.getEveryCountDisplay();
                                Integer displayIndex = mapModel.getDisplayIndex(); //第一个广告出现的位置
                                String thirdPartyAd = mapModel.getThirdPartyAd();//第三方广告数据,需要解析参数
                                if(firstAdPending){
                                    // With displayIndex 12 the first ad goes to position 9; with 4
                                    // it stays at 4.
                                    if(displayIndex > 9) displayIndex =9;
                                    nextAdPosition =displayIndex;
                                    firstAdPending= false;
                                }

                                if(adSource == 1 ){ //neets自有广告
                                    SelfRunAdModel adModel = mapModel.getSelfRunAd();
                                    if(adModel != null ){
                                        adModel.getAdDuration();
                                        String adLinkUrl =  adModel.getAdLinkUrl();
                                        int adDetailId = adModel.getAdDetailId();
                                        int adResType =   adModel.getAdResType();
                                        String infoStreamAdTitle =  adModel.getInfoStreamAdTitle();
                                        String infoStreamAdContent =  adModel.getInfoStreamAdContent();
                                        NativeAdModel nativeAdModel =    new NativeAdModel();
                                        ArrayList<String> urlList =adModel.getAdResUrlList();
                                        // An ad is only built when the resource list has at least
                                        // one url; only the first url is used, as the image for
                                        // resource types 1 and 2.
                                        if(urlList != null && urlList.size() >0 ){
                                            String url = urlList.get(0);
                                            if(!TextUtils.isEmpty(url)){
                                                if(adResType ==1){
                                                    nativeAdModel.setImageUrl(url);
                                                }
                                                else if(adResType ==2){
                                                    nativeAdModel.setImageUrl(url);
                                                }
                                            }
                                            if(adDetailId >0){
                                               nativeAdModel.setAdDetailId(adDetailId);
                                            }
                                            if(!TextUtils.isEmpty(infoStreamAdTitle)){
                                                nativeAdModel.setTitle(infoStreamAdTitle);
                                            }
                                            if(!TextUtils.isEmpty(infoStreamAdContent)){
                                                nativeAdModel.setDesc(infoStreamAdContent);
                                            }
                                            if(!TextUtils.isEmpty(adLinkUrl)){
                                                nativeAdModel.setAdLinkUrl(adLinkUrl);
                                            }
                                            //同一广告ID只加入一次
                                            if(!containsSameNativeAd(nativeAdModel)){
                                                nativeAdList.add(nativeAdModel);
                                                // loadNeetsAd inserts the ad at nextAdPosition and
                                                // reports the impression.
                                                loadNeetsAd(nativeAdModel);
                                            }
                                        }
                                    }
                                }
                                else if(adSource ==4){ //加载常用TT广告
                                    if(!TextUtils.isEmpty(thirdPartyAd )){
                                        if(!TextUtils.isEmpty(thirdPartyAd )){
                                            // Only slotId is required here; the ad slot is built
                                            // from it alone.
                                            CsjAdParam thirdPartyAdBean = JSON.parseObject(thirdPartyAd,new TypeReference<CsjAdParam>(){});
                                            String appId = thirdPartyAdBean.getAppId();
                                            String slotId = thirdPartyAdBean.getSlotId();
                                            if(!TextUtils.isEmpty(slotId)){
                                                loadCsjFeedAd(appId,slotId);
                                            }
                                        }
                                    }
                                }
                                else  if(adSource ==6){//广点通
                                    if(!TextUtils.isEmpty(thirdPartyAd )){
                                        if(!TextUtils.isEmpty(thirdPartyAd )){
                                            GdtAdParam gdtAdParam= JSON.parseObject(thirdPartyAd,new TypeReference<GdtAdParam>(){});
                                            String appId = gdtAdParam.getMediaId();
                                            String slotId = gdtAdParam.getSlotId();
                                            // Both the media id and the slot id must be present.
                                            if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId)) {
                                                initGdtExpressAD(appId,slotId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads native express ads at full width with automatic height. onADLoaded inserts only the
     * first returned view at nextAdPosition, stores that spot in lastAdPosition and moves
     * nextAdPosition on by adInterval.
     */
    public void initGdtExpressAD( String appId,  String slotId){
        //ADSize：广告期望被展示的尺寸，宽度铺满，高度自适应
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        gdtExpressAd =
                new NativeExpressAD(getActivity(), adSize,
                        appId, slotId, new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        expressAdViews = list;
                        //刷新数据页面
                        int targetPosition = nextAdPosition;
                        lastAdPosition = targetPosition;
                        // The loop runs once, so of the three views requested only index 0 is
                        // added.
                        for (int i=0;i < 1 ;i++){
                            if(expressAdViews.get(0) != null) {
                                adapter.addAdItemAtPosition(targetPosition,expressAdViews.get(i));//设置新的广告位
                            }
                        }
                        adapter.notifyItemChanged(targetPosition);
                        nextAdPosition = nextAdPosition + adInterval;
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {

                    }

                    //关闭卡片，由此刷新
                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        //从适配器中删除条目，关闭卡片回调
                        if(lastAdPosition >-1){
                            // Only the latest express ad position is kept, so closing removes the
                            // item at lastAdPosition and redraws the whole list.
                            adapter.removeADItem(lastAdPosition);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }


                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {//关闭落地页时移除广告并刷新
                        // Leaving the landing page removes the same item, in the same way as
                        // closing the card.
                        if(lastAdPosition >-1){
                            adapter.removeADItem(lastAdPosition);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {

                    }
                });
       // Three ads are requested, although onADLoaded inserts only one.
       gdtExpressAd.loadAD(3);//请求3条广告

    }


    /**自有广告加载显示*/
    public void loadNeetsAd(NativeAdModel nativeAdModel){
       // The insert lands at the position chosen before the call; the loop body runs once.
       int targetPosition =  nextAdPosition;
        for (int i=0;i <1;i++){
       adapter.addNativeAD(targetPosition,nativeAdModel);
        }
         adapter.notifyItemChanged(targetPosition);
         nextAdPosition = nextAdPosition +adInterval;//重新设置下一个广告位置

        //汇报广告数据
        int adId = nativeAdModel.getAdDetailId();
        // Only ads with a positive detail id are reported, tagged with the tracer id saved in
        // preferences for the current version name.
        if (adId >0) {
            String idString = ""+adId;
            String version = VersionUtil.getVersionNameSimple();
            String tracerId = SPUtils.readString(getActivity(), "TracerId" + version);
            StatisticsPresenter.getInstance().adEnter("AdvertisementActivity", "分类页广告", tracerId, idString);
        }
    }

    //加载显示头条广告
    private void loadCsjFeedAd(String appId, String slotId) {
        //step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        csjAdNative = TTAdManagerHolder.getInstance(getActivity()).createAdNative(getActivity());

        // The slot asks for three feed ads with 640x320 images and deep-link support; appId is not
        // part of it.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640,320)
                .setAdCount(3)
                .build();
        //step4:请求广告，对请求回调的广告作渲染处理
        csjAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            // Load errors are ignored, so nothing is inserted and nextAdPosition stays where it
            // is.
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null list leaves nextAdPosition unchanged.
                if (list == null) {
                    return;
                }
                // Every non-null ad in the list is inserted at the same targetPosition, and
                // nextAdPosition moves on only once for the whole batch.
                int targetPosition = nextAdPosition;
                for (int i=0;i < list.size() ;i++){
                    TTFeedAd feedAd = list.get(i);
                    if(feedAd != null){
                        adapter.addTTADFeed(targetPosition,feedAd);//设置新的广告位
                    }
                }
                adapter.notifyItemChanged(targetPosition);
                nextAdPosition = nextAdPosition +adInterval;//重新设置下一个广告位置
            }
        });

    }

    /**
     * Compares by adDetailId value; an empty cache returns false, so the first self-run ad is
     * always inserted.
     */
    public boolean containsSameNativeAd(NativeAdModel nativeAdModel){
        if(nativeAdList !=null && nativeAdList.size() >0 ){
            for (int i=0;i < nativeAdList.size();i++){
                 NativeAdModel oldModel = nativeAdList.get(i);
                if(oldModel.getAdDetailId().intValue() ==nativeAdModel.getAdDetailId().intValue()){
                    return  true;
                }
            }
        }
        return  false;
    }
}
