/*
 * Shows a scrolling discovery feed in an LRecyclerView backed by NewDiscoveryAdapter, with
 * sections for recently watched videos, subscriptions, recommended videos, articles and a paged
 * inventory list. Loads start from lazyLoad, pull-to-refresh, login and several EventBus events,
 * and the presenter answers through the return* callbacks, which hand each list to its adapter
 * section. pageIndex and loadingMore are shared by the load-more listener, returnInventoryList and
 * returnFail, and decide whether a page replaces or extends the inventory and whether a failed
 * page is rolled back. itemPosition keeps the row of the last collect click so the add or delete
 * result can update that row. Page enter and exit analytics follow onResume, onPause and
 * onHiddenChanged.
 */
package com.velvenia.neets.module.Discovery;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.NewDiscoveryAdapter;
import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.DeleteRecentlyVideoEvent;
import com.velvenia.neets.model.event.LoginOutEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.Discovery.contract.DiscoveryContract;
import com.velvenia.neets.module.Discovery.model.ArticleBean;
import com.velvenia.neets.module.Discovery.model.DiscoveryModel;
import com.velvenia.neets.module.Discovery.model.SubScribeBean;
import com.velvenia.neets.module.Discovery.presenter.DiscoveryPresenter;
import com.velvenia.neets.module.detail.bean.RecommendItem;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.NetWorkSpeedUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts both as the MVP view the presenter reports to and as the click listener the adapter calls
 * for inventory and video rows.
 */
public class DiscoveryFragment extends BaseMvpFragment<DiscoveryPresenter,DiscoveryModel> implements NewDiscoveryAdapter.onClickListener, DiscoveryContract.View {


    @BindView(R.id.top_bar)
    RelativeLayout top_bar;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.discovery_recycleView)
    LRecyclerView discoveryRecycleView;
    private NewDiscoveryAdapter discoveryAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    @BindView(R.id.edit_search)
    LinearLayout editSearch;
    @BindView(R.id.image_foot)
    ImageView imageFoot;

    /**
     * A value of 1 makes returnInventoryList replace the inventory and a higher value makes it
     * append. Refresh, CollectionDramaEvent and ReferDrama reset it to 1.
     */
    private int pageIndex = 1;
    private boolean loadingMore;//加载更多的请求未返回
    private int pageSize = 10;
    /**
     * Adapter position of the last collect click. updateInventoryState reads it later, when the
     * presenter answers, so a second click before that answer overwrites it.
     */
    private int itemPosition = 0;
    /**
     * Cleared to an empty string each time the view is built; being static, it is shared by every
     * instance of this fragment.
     */
    public static String extInfo;
    /**
     * A value of 1 selects the alternate status bar, top bar, icon and refresh header colors; any
     * other value keeps the defaults.
     */
    private int iconFlag = 0;

    @Override
    protected int getContentView() {
        return R.layout.fragment_index_discovery;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    protected void initView(View view) {
        iconFlag = (int) SPUtils.get(getActivity(), "app_icon_flag", 0);
        if(iconFlag == 1){
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.status_bar_christmas));
            StatusBarUtil.setStatusBarTranslucent(getActivity(),android.R.color.transparent);
            top_bar.setBackgroundResource(R.mipmap.top_bg);
            iv_search.setBackgroundResource(R.mipmap.icon_search_red);
            imageFoot.setBackgroundResource(R.mipmap.icon_history_white);
            tv_title.setTextColor(getResources().getColor(R.color.status_bar_christmas));
            tv_title.setHintTextColor(getResources().getColor(R.color.status_bar_christmas));
        }
        extInfo = "";
        // The guard lets initView run again without a second registration, which EventBus would
        // reject with an exception; the only unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        discoveryRecycleView.setLayoutManager(manager);
        discoveryRecycleView.setItemAnimator(new DefaultItemAnimator());

        discoveryAdapter = new NewDiscoveryAdapter(getActivity());
        discoveryAdapter.setOnClickListener(this);
        // The wrapper supplies the refresh header and load-more footer around the adapter's own
        // rows.
        lRecyclerAdapter = new LRecyclerViewAdapter(discoveryAdapter);
        discoveryRecycleView.setAdapter(lRecyclerAdapter);
        discoveryRecycleView.setFooterViewColor(R.color.recycleview_footer_textcolor, R.color.recycleview_footer_textcolor, android.R.color.white);
        if(iconFlag == 1){
            discoveryRecycleView.setHeaderViewColor(R.color.status_bar_christmas, R.color.umeng_white,R.color.status_bar_christmas);
        }else{
            discoveryRecycleView.setHeaderViewColor(R.color.category_select_color, R.color.umeng_white,R.color.category_select_color);
        }
        discoveryRecycleView.setFooterViewHint("正在为您加载中...", "我也是有底线的(—v—)", "对不起，网络不给力...");
        discoveryRecycleView.setLoadingMoreProgressStyle(23);
        discoveryRecycleView.setNestedScrollingEnabled(false);


        // Resetting to page 1 makes the inventory answer replace the list. The user-specific
        // sections are asked for only while logged in, but articles and inventory are always asked
        // for.
        discoveryRecycleView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                if (CacheManagerUtil.getinstance().isLogin()) {
                    mPresenter.getRecentlyWatched();
                    mPresenter.getSubscribe();
                    mPresenter.getRecommendVideo(pageIndex, pageSize);
                }
                mPresenter.getArticle();
                mPresenter.getInventoryList(pageIndex, pageSize);
            }
        });


        discoveryRecycleView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before the request, so returnInventoryList sees pageIndex above 1 and
                // appends; returnFail takes it back if the page fails.
                pageIndex++;
                loadingMore = true;
                mPresenter.getInventoryList(pageIndex, pageSize);
            }
        });

        new NetWorkSpeedUtils(getActivity()).startShowNetSpeed();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (CacheManagerUtil.getinstance().isLogin()) {
            mPresenter.getRecentlyWatched();
            mPresenter.getSubscribe();
            mPresenter.getRecommendVideo(pageIndex, pageSize);
        }
        mPresenter.getArticle();
        mPresenter.getInventoryList(pageIndex, pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent.isLoginSuccess()) {
            mPresenter.getRecentlyWatched();
            mPresenter.getSubscribe();
            mPresenter.getRecommendVideo(pageIndex, pageSize);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(LoginOutEvent loginOutEvent) {
        if (loginOutEvent.isLoginOut()) {
             discoveryAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent eventData) {
        mPresenter.getSubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MarkWatchedEvent(MarkWatchedEvent watchedEvent) {
        if (watchedEvent.isWatched()) {
            mPresenter.getSubscribe();
        }
    }

    /**
     * Builds the analytics payload for a recommended video click. videoItemClick passes a 1-based
     * sort, so a click at position 0 sends sort 1.
     */
    public void dramaEvent(int type, String extendValues, String videoId, int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("favorited", type);
            jsonObject.put("name", extendValues);
            jsonObject.put("itemId", videoId);
            jsonObject.put("sort", position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("首页", DiscoveryFragment.class.getSimpleName(),
                "recommList", "count", "首页推荐清单", jsonObject);
    }

    /**
     * Sent when an add request is made, before the presenter reports whether it succeeded.
     */
    public void CollectEvent() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("src", "首页");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("首页", DiscoveryFragment.class.getSimpleName(),
                "rlFavorite", "count", "推荐清单收藏", jsonObject);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CollectionDramaEvent(CollectionDramaEvent eventData) {
        if(eventData.isCollection()){
            pageIndex = 1;
            mPresenter.getInventoryList(pageIndex, pageSize);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart("DiscoveryFragment");
        if (!isHidden()) {
            SendMessageService.EnterPager(DiscoveryFragment.class.getSimpleName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd("DiscoveryFragment");
        if (!isHidden()) {
            SendMessageService.ExitPager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            SendMessageService.ExitPager();
        } else {
            SendMessageService.EnterPager(DiscoveryFragment.class.getSimpleName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReferDrama(ReferDrama referDrama) {
        pageIndex = 1;
        mPresenter.getInventoryList(pageIndex, pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeleteRecentlyVideoEvent(DeleteRecentlyVideoEvent deleteRecentlyVideoEvent) {
        if (deleteRecentlyVideoEvent.getType() == 1) {
            mPresenter.getRecentlyWatched();
        }
    }



    @Override
    public void returnFail(String msg) {
        // A failed load-more page is asked again by the next load-more, and the indicator stops.
        if (loadingMore && pageIndex > 1) pageIndex--;
        // Cleared after the rollback check, so a failed refresh or first load (loadingMore false)
        // never lowers pageIndex. For example, a failed load-more of page 3 leaves pageIndex at 2,
        // and the next load-more asks for 3 again.
        loadingMore = false;
        // Together with returnInventoryList, this is the only place the header or footer spinner
        // is stopped; the other sections' answers do not stop it.
        discoveryRecycleView.refreshComplete(pageSize);
        CustomToastView.showToast(mContext,msg);
    }

    @Override
    public void returnRecentlyWatched(SubScribeBean bean) {
        // An empty list clears the rows, as after the last one was deleted; a missing one leaves them.
        if(bean != null && bean.getList() != null){
            discoveryAdapter.addRecentlyList(bean.getList());
        }
    }

    @Override
    public void returnSubscribe(SubScribeBean bean) {
        if(bean != null && bean.getList() != null && bean.getList().size() != 0){
            discoveryAdapter.addSubscribelist(bean.getList(),bean.getTotal());
        }
    }

    @Override
    public void returnRecommendVideo(RecommendItem bean) {
        if(bean != null && bean.getList() != null && bean.getList().size() != 0){
            discoveryAdapter.setRecommendList(bean.getList());
        }
    }

    @Override
    public void returnInventoryList(DiscoveryDramaBean bean) {
        discoveryRecycleView.refreshComplete(pageSize);
        loadingMore = false;
        if(bean != null && bean.getList() != null && bean.getList().size() != 0){
            if(pageIndex == 1){
                discoveryAdapter.referInventory(bean.getList());
            }else{
                discoveryAdapter.addInventory(bean.getList());
            }
        }
    }

    @Override
    public void returnAddResult(ResultBean bean) {
        //添加成功or失败
        CustomToastView.showToast(mContext,bean.getMessage());

        //局部刷新当前item，修改收藏状态和图标
        if(discoveryAdapter.getInventory().size() > 0){
            updateInventoryState(1);
        }
    }

    @Override
    public void returnDeleteResult(ResultBean bean) {
        //删除成功or失败
        CustomToastView.showToast(mContext,bean.getMessage());

        //局部刷新当前item,item收藏状态改为未收藏
        if(discoveryAdapter.getInventory().size() > 0){
            updateInventoryState(0);
        }
    }

    /**
     * Converts the clicked adapter position into an index in the inventory list by subtracting the
     * rows above it: 4 when logged in with a non-empty recommend list, otherwise 3. For example, a
     * click at position 6 gives index 2 when logged in with recommendations, or index 3 when not
     * logged in. The redraw uses the unconverted position.
     */
    private void updateInventoryState(int type){
        int currentItem = 0;
        if (CacheManagerUtil.getinstance().isLogin()){
            if(discoveryAdapter.getRecommendList().size() > 0){
                currentItem = itemPosition - 4;
            }else{
                currentItem = itemPosition - 3;
            }
        }else{
            currentItem = itemPosition - 3;
        }
        discoveryAdapter.getInventory().get(currentItem).setState(type);
        discoveryAdapter.notifyItemChanged(itemPosition);
    }

    @Override
    public void returnGetArticle(ArticleBean bean) {
        if(bean != null && bean.getList() != null && bean.getList().size() != 0){
            discoveryAdapter.setArticleList(bean.getList());
        }
    }

    @OnClick({R.id.edit_search,R.id.image_foot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_search:
                IntentJump.goSearchVideo(getActivity());
                SPUtils.saveString(getActivity(), "FromPage", "首页");
                break;
            case R.id.image_foot:
                if (CacheManagerUtil.getinstance().isLogin()) {
                    IntentJump.goFootPrint(getActivity());
                } else {
                    IntentJump.goNewLoginActivity(getActivity());
                }
                break;
        }
    }


    @Override
    public void inventoryCollect(DiscoveryDramaBean.ListBean dataBean, int position) {
        itemPosition = position;
        if (CacheManagerUtil.getinstance().isLogin()) {
            if (dataBean.getState() == 0) {
                //收藏清单
                mPresenter.addInventory(dataBean.getId());
                CollectEvent();
            } else if (dataBean.getState() == 1) {
                //取消收藏
                mPresenter.deleteInventory(dataBean.getId());
            }
        } else {
            IntentJump.goNewLoginActivity(getActivity());
        }
    }

    @Override
    public void inventoryTitleClick(DiscoveryDramaBean.ListBean dramaBean, int position) {
        IntentJump.goInventoryDetail(getActivity(), dramaBean.getId(), "1");
    }


    @Override
    public void videoItemClick(DiscoveryDramaBean.ListBean.SeriesVosBean videoBean, int type, int position) {
        IntentJump.goVideoDetailActivity(getActivity(), videoBean.getVideoId(), videoBean.getVideoName());
        dramaEvent(type, videoBean.getVideoName(), videoBean.getVideoId(), position + 1);
    }

    @Override
    public void videoMoreClick(String inventoryId, int position) {
        IntentJump.goInventoryDetail(getActivity(), inventoryId, "1");
    }
}
