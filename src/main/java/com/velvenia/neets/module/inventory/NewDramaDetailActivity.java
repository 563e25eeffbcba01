/*
 * Shows one drama list: its header (cover, colours, title, watched and total counts, collector
 * avatars), a paged list of its dramas, and the actions on them. The presenter is asked for the
 * detail and the first page, and its answers come back through the return* callbacks, which fill
 * the views. The FLG extra picks between two sets of controls. The set with the setting and add
 * controls offers edit, delete, add and item removal with a five-second undo. The other set offers
 * collecting the list and per-item subscribe. Results reach other screens through setResult codes
 * and EventBus events.
 */
package com.velvenia.neets.module.inventory;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.DeleteEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.detail.other.AppBarStateChangeListener;
import com.velvenia.neets.module.inventory.adapter.InventoryAdapter;
import com.velvenia.neets.module.inventory.contract.InventoryContract;
import com.velvenia.neets.module.inventory.model.InventoryBean;
import com.velvenia.neets.module.inventory.model.InventoryList;
import com.velvenia.neets.module.inventory.model.InventoryModel;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.inventory.presenter.InventoryDetailPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.ClickUtil;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.DisplayUtils;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.TimeUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.PopWindow.InventorySettingPop;
import com.velvenia.neets.widget.PopWindow.SharePopWindow;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 剧单详情
 */
public class NewDramaDetailActivity extends BaseMvpActivity<InventoryDetailPresenter,InventoryModel> implements
        InventoryContract.View,InventorySettingPop.viewClickListener,WXEntryActivity.ShareListener {

     @BindView(R.id.iamge_add)
     ImageView imageAdd;
     @BindView(R.id.image_collect)
     ImageView imageCollect;
     @BindView(R.id.image_setting)
     ImageView imageSetting;
     @BindView(R.id.image_share)
     ImageView imageShare;
     @BindView(R.id.app_bar)
     AppBarLayout appBar;
     @BindView(R.id.image_list)
     RelativeLayout imageList;
     @BindView(R.id.btn_add)
     Button btnAdd;
     @BindView(R.id.btn_collect)
     Button btnCollect;
     @BindView(R.id.coordinatorLayout)
     CoordinatorLayout coordinatorLayout;

     @BindView(R.id.iamge_line)
     ImageView imageLine;

     @BindView(R.id.pic)
     ImageView pic;
     @BindView(R.id.hint_view)
     Toolbar hintView;
     @BindView(R.id.tv_describe)
     TextView tvDescribe;
     @BindView(R.id.tv_empty_hint)
     TextView tvEmptyHint;
     @BindView(R.id.empty_layout)
     LinearLayout linearEmpty;
     @BindView(R.id.collect_num)
     TextView tvCollectNum;
     @BindView(R.id.tv_title)
     TextView tvTitle;
     @BindView(R.id.toolbar)
     Toolbar toolbar;
     @BindView(R.id.toolbar_layout)
     CollapsingToolbarLayout toolbarLayout;
     @BindView(R.id.user_list)
     LinearLayout userList;
     @BindView(R.id.recyclerView)
     RecyclerView recyclerView;
     @BindView(R.id.toolbar_title)
     TextView toolbarTitle;
     @BindView(R.id.shadow)
     ImageView shadow;
     @BindView(R.id.image_back)
     ImageView imageBack;
     @BindView(R.id.tv_hint)
     TextView tvHint;
     @BindView(R.id.user_info_layout)
     LinearLayout userInfoLayout;
     @BindView(R.id.user_add_image)
     RoundedImageView userAddImage;
     @BindView(R.id.user_add_name)
     TextView userAddName;

    /**
     * Copied from the last non-empty page's isMore flag; the scroll listener loads another page
     * only while it is true.
     */
    private boolean hasMore=false;
    /**
     * Whether the current user has collected this list. It picks the action on a collect tap and
     * is set by returnDetail, returnAddResult and returnDeleteResult.
     */
    private boolean collected=false;
    private String collectionId; // 清单id
    /**
     * Entry mode from the FLG extra. "0" shows the setting and add controls; any other value shows
     * the collect button. Only "1" fills the adder's avatar and name.
     */
    private String flag;
    private InventoryAdapter adapter;
    private String title;
    /**
     * Local copy of the list's item count, taken from the detail and lowered once per confirmed
     * item delete, so the header text can change without reloading the detail.
     */
    private int totalItemCount=0;
    /**
     * Last loaded detail; share and edit read it, so both need returnDetail to have run first.
     */
    InventoryBean inventoryBean;
    /**
     * The one removed item still waiting for its undo window to end; null when nothing is pending.
     * It is sent to the server when the timer finishes, on back press, or when another item is
     * removed.
     */
    InventoryList.PageResultBean.ListBean removedItem;
    /**
     * Adapter position the pending item came from; the undo puts it back there.
     */
    int removedIndex;
    /**
     * Five-second undo timer; only one runs at a time because startUndoCountdown cancels the
     * previous one.
     */
    CountDownTimer hintTimer;
    /**
     * Position of the last tapped subscribe button, read by both subscribe callbacks to update
     * that row.
     */
    private int subscribePosition;
    InventorySettingPop settingPop;
    SharePopWindow sharePopWindow;
    /**
     * Page number of the last list request, starting at 1. Page 1 replaces the adapter data; later
     * pages are appended.
     */
    private int pageIndex=1;
    private  int pageSize=10;
    /**
     * Result codes handed back to the caller: 100 after an edit, 101 after collecting, 300 after
     * uncollecting.
     */
    private int resultCodeUpdated=100;
    private int resultCodeAdded=101;
    private int resultCodeDeleted=300;
    /**
     * Both sizes are set in pixels in initComponent and used to lay out the collector avatars in
     * returnDetail.
     */
    private int paddingSmall;
    private int avatarSize;
    /**
     * Read from SPUtils under "isCategoryTabShow"; when false, the add button and add icon stay
     * hidden and add taps do nothing.
     */
    private boolean categoryTabShown;

    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                mPresenter.getInventoryDetail(collectionId);
        }
    };
    @Override
    protected int getContentView() {
        return R.layout.activity_new_drama_detail;
    }
    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }
    
    @Override
    protected void initComponent() {
        // Converted once here so the avatar loop in returnDetail does not convert on every pass.
        paddingSmall = DisplayUtils.dp2px(this, 1f);
        avatarSize = DisplayUtils.dp2px(this, 25);
        categoryTabShown = SPUtils.readBoolean(this, "isCategoryTabShow");
        DeviceUtils.hideBottomUIMenu(this);
        StatusBarUtil.setTranslucentForCoordinatorLayout(this, 0);
        WXEntryActivity.setShareListener(this);
        // Without the ID extra, collectionId stays null and every request below is sent with null.
        if (getIntent().hasExtra("ID")){
            collectionId =getIntent().getStringExtra("ID");
        }
        if (getIntent().hasExtra("FLG")){
            flag =getIntent().getStringExtra("FLG");
        }
        // The detail and the first page are requested separately, so returnDetail and
        // returnInventoryList may arrive in either order.
        mPresenter.getInventoryDetail(collectionId);
        mPresenter.getInventoryList(collectionId,pageIndex,pageSize);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // flag must already hold the FLG extra here, because equals is called on it. Mode "0"
        // hides collecting and the adder info. Any other mode hides setting and add and shows the
        // collect button.
        setSupportActionBar(toolbar);
        //判断进入方式
        if (flag.equals("0")){
            imageCollect.setVisibility(View.GONE);
            btnCollect.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            if(categoryTabShown){
                btnAdd.setVisibility(View.VISIBLE);
                imageAdd.setVisibility(View.VISIBLE);
            }else {
                btnAdd.setVisibility(View.GONE);
                imageAdd.setVisibility(View.GONE);
            }
        }else {
            imageSetting.setVisibility(View.GONE);
            imageAdd.setVisibility(View.GONE);
            imageCollect.setVisibility(View.GONE);
            btnCollect.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
        }
        //标题栏折叠监听
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Collapsing shows the toolbar title and the toolbar icon for the current mode
                // (add or collect). Expanding clears both, because the large header already shows
                // them. Other states leave the views unchanged.
                if (state == State.EXPANDED) {
                    //展开状态
                    if (flag.equals("0")){
                        imageAdd.setVisibility(View.GONE);
                    }else {
                        imageCollect.setVisibility(View.GONE);
                    }
                    toolbarTitle.setText("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (flag.equals("0")){
                        if (categoryTabShown){
                            imageAdd.setVisibility(View.VISIBLE);
                        }else {
                            imageAdd.setVisibility(View.GONE);
                        }

                    }else {
                        imageCollect.setVisibility(View.VISIBLE);
                    }
                    toolbarTitle.setText(title);
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new InventoryAdapter(this, flag);
        recyclerView.setAdapter(adapter);
        //监听recyclerView的滑动事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);
                // Next-page trigger: with 10 items and last visible position 8, 8+2 >= 10, so a
                // downward scroll loads page 2 if hasMore is set. TimeUtil.getInterval must also
                // pass, which limits how quickly repeat requests go out.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见view的位置
                int lastItemPosition = manager.findLastVisibleItemPosition();
                //判断是否滑动到了最后一个item，并且是向上滑动
                if (lastItemPosition+2>=adapter.getItemCount()&&hasMore&&dy>0) {
                    // pageIndex is raised before the request, so returnInventoryList sees it above
                    // 1 and appends.
                    if(TimeUtil.getInterval()){
                        pageIndex++;
                        mPresenter.getInventoryList(collectionId,pageIndex,pageSize);
                    }
                }
            }
        });
        //关注的接口请求
        adapter.setItemSubscribeListener(new InventoryAdapter.itemSubscribeListener() {
            @Override
            public void itemSubscribe(InventoryList.PageResultBean.ListBean bean, int position) {
                // The adapter position is stored because the server answer does not carry it; both
                // subscribe callbacks use it.
                subscribePosition = position;
                Integer opState = bean.getOpState();
                // The state rules that follow from the callbacks: after a subscribe succeeds the
                // row gets state 0, so 0 leads to cancel; null and 1 both lead to subscribe.
                if (opState == null){
                    //没有订阅
                    mPresenter.subscribe(bean.getId());
                } else if (opState == 0) {
                    //取消订阅
                    mPresenter.cancleSubscribe(bean.getId());
                }else if (opState == 1) {
                    mPresenter.subscribe(bean.getId());
                }
            }
        });
        //删除item
        adapter.setItemDeleteListener(new InventoryAdapter.itemDeleteListener() {
            @Override
            public void itemDelete(InventoryList.PageResultBean.ListBean info, int position) {
                // Only one removal can be held for undo, so a still-pending earlier removal is
                // sent to the server now; startUndoCountdown cancels its timer, so its onFinish would
                // never send it.
                if (removedItem!=null){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("itemId",removedItem.getId());
                    map.put("colId",collectionId);
                    mPresenter.deleteInventoryItem(map);
                }
                startUndoCountdown(info);
                removedIndex=position;
                removedItem=info;
            }

        });

    }
    /**
     * Shows the hint bar and starts the five-second window. If it runs out, the stored item is
     * deleted on the server and removedItem is cleared. The title text is replaced only when
     * non-empty, so an item with no title keeps the previous hint. The item is captured by the
     * timer, so onFinish deletes this exact item even if removedItem changes.
     */
    public void startUndoCountdown(InventoryList.PageResultBean.ListBean item){
        hintView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getTitle())){
            tvHint.setText("您从此清单移除了 ["+item.getTitle()+"]");
        }
        if (hintTimer!=null){
            hintTimer.cancel();
        }
        //倒计时
        hintTimer = new CountDownTimer(5*1000, 1000) {
            // The second argument asks for a tick each second, but nothing is shown per tick; only
            // onFinish matters.
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Hiding the bar first keeps the undo tap from acting on an item whose delete has
                // already been sent.
                hintView.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<>();
                map.put("itemId",item.getId());
                map.put("colId",collectionId);
                mPresenter.deleteInventoryItem(map);
                removedItem=null;
            }

        };
        hintTimer.start();
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // A removal still inside its undo window is committed before leaving, since the timer
        // would not get to finish it.
        if (removedItem!=null){
            HashMap<String, String> map = new HashMap<>();
            map.put("itemId",removedItem.getId());
            map.put("colId",collectionId);
            mPresenter.deleteInventoryItem(map);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from touching views or the presenter after destroy; the static
        // share listener is cleared for the same reason.
        if (hintTimer!=null){
            hintTimer.cancel();
        }
        hintTimer=null;
        removedItem=null;
        inventoryBean=null;
        WXEntryActivity.setShareListener(null);
        refreshHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void returnFail(String message) {
        CustomToastView.showToast(this,message);
    }

    @Override
    public void returnDetail(InventoryBean bean) {
        // Kept for share, edit and the header updates in returnDeleteItem.
        inventoryBean = bean;
        GlideCacheUtil.getInstance().loadBlurTransFormationNoCache(mContext,bean.getBgImageUrl(),pic);
        // The server colour is used without a leading #. The gradient runs from that colour at
        // alpha 80 hex (about half opacity) to the same colour fully opaque, so the cover fades
        // into the page background set just below.
        int colors[] = {Color.parseColor("#80"+bean.getRgb()),Color.parseColor("#"+bean.getRgb())};//分别为开始颜色，结束颜色
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        shadow.setBackground(gd);
        coordinatorLayout.setBackgroundColor(Color.parseColor("#"+bean.getRgb()));
        toolbarLayout.setContentScrimColor(Color.parseColor("#"+bean.getRgb()));
        title = bean.getTitle();
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        // With reach 3 and items 10 the text is "已看完3部/共10部剧"; with reach 0 only "共10部剧" is shown.
        totalItemCount = bean.getItemCount();
        if (bean.getReachCount()==0){
            tvDescribe.setText("共"+bean.getItemCount()+"部剧");
        }else {
            tvDescribe.setText("已看完"+bean.getReachCount()+"部/共"+bean.getItemCount()+"部剧");
        }
        // 1 to 3 collectors show the plain count, 0 hides the line, and any other value gets the
        // "等" prefix. A reload after the first collector shows the line again.
        tvCollectNum.setVisibility(View.VISIBLE);
        if (bean.getFavoriteCount()>0&&bean.getFavoriteCount()<4){
            tvCollectNum.setText(bean.getFavoriteCount()+"人已收藏此清单");
        }else if (bean.getFavoriteCount()==0){
            tvCollectNum.setVisibility(View.GONE);
        }else {
            tvCollectNum.setText("等"+bean.getFavoriteCount()+"人已收藏此清单");
        }
        List<String> avatarUrls = bean.getCollectorsAvatar();
        // The detail is loaded again after follows and edits, so the old avatars go first.
        imageList.removeAllViews();
        // Avatars are stacked in a RelativeLayout with a growing start margin. With avatarSize 50
        // px the step is 50-12=38 px (integer division), so each avatar covers the last 12 px of
        // the one before it: i=2 starts at 76 px.
        if (avatarUrls != null) {
            for (int i = 0; i < avatarUrls.size(); i++) {
                ImageView image = new ImageView(this);
                image.setBackgroundResource(R.drawable.shape_bg_inventory_round_user);
                image.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                layoutParams.setMarginStart((avatarSize-avatarSize/4)*i);
                image.setLayoutParams(layoutParams);
                String imageUrl = avatarUrls.get(i);
                Glide.with(this).load(imageUrl)
                        .apply(RequestOptions.errorOf(R.mipmap.placeholder_head)
                                .placeholder(R.mipmap.placeholder_head)
                                .transforms(new CenterCrop(), new CircleCrop()))
                        .into(image);
                imageList.addView(image);
            }
        }
        // Only mode "1" shows the adder and collected state; any other value leaves those views as
        // set in initView. The highlighted collect style is applied only when collected, so a
        // reload that finds it uncollected does not reset the button.
        if (flag.equals("1")){
            //剧单页面填充信息
            GlideCacheUtil.getInstance().loadUserImage(mContext,bean.getInsertUserAvatar(),userAddImage);
            if (StringUtil.isNotEmpty(bean.getInsertUserName())){
                userAddName.setText(bean.getInsertUserName());
            }else {
                userAddName.setVisibility(View.GONE);
            }
            //收藏状态
            collected = bean.isCollector();
            if (bean.isCollector()){
                btnCollect.setText("已收藏");
                imageCollect.setImageResource(R.mipmap.icon_collect_highlight);
                btnCollect.setTextColor(mContext.getResources().getColor(R.color.select_text_color));
                btnCollect.setBackground(mContext.getResources().getDrawable(R.drawable.inventory_btn_collected_bg_shape));
            }
        }

    }

    @Override
    public void returnInventoryList(InventoryList bean) {
        // A page counts as data only when every level is non-null and the list is non-empty;
        // otherwise the else branch runs.
        if (bean!=null&&bean.getPageResult()!=null&&bean.getPageResult().getList()!=null&&bean.getPageResult().getList().size()!=0){
            linearEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // hasMore changes only on a non-empty page, so an empty later page leaves it unchanged
            // and the shown rows stay.
            hasMore = bean.getPageResult().isMore();
            adapter.setMore(hasMore);
            if (pageIndex == 1) {
                adapter.refresh(bean.getPageResult().getList());
            } else {
                adapter.add(bean.getPageResult().getList());
            }
        }else {
            // The empty view appears only for page 1; an empty later page changes nothing on
            // screen.
            if (pageIndex == 1) {
                linearEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (flag.equals("0")){
                    tvEmptyHint.setText("此清单还没有影片\n快去添加影片吧~");
                }else {
                    tvEmptyHint.setText("此清单还没有添加影片\n看看其他清单吧~");
                }

            }
        }
    }

    @Override
    public void returnAddResult(ResultBean bean) {
        // Success of addInventory: the button and icon switch to the collected look, the caller
        // gets 101, and CollectionDramaEvent lets other screens refresh.
        collected=true;
        CustomToastView.showToast(this,bean.getMessage());
        btnCollect.setText("已收藏");
        btnCollect.setTextColor(mContext.getResources().getColor(R.color.select_text_color));
        btnCollect.setBackground(mContext.getResources().getDrawable(R.drawable.inventory_btn_collected_bg_shape));
        imageCollect.setImageResource(R.mipmap.icon_collect_highlight);
        setResult(resultCodeAdded);
        EventBus.getDefault().post(new CollectionDramaEvent(true));
    }

    @Override
    public void returnDeleteResult(ResultBean bean) {
        // Mirror of returnAddResult for deleteInventory: the uncollected look, code 300 and the
        // same event.
        collected=false;
        CustomToastView.showToast(this,bean.getMessage());
        btnCollect.setText("收藏");
        btnCollect.setTextColor(mContext.getResources().getColor(R.color.white));
        btnCollect.setBackground(mContext.getResources().getDrawable(R.drawable.inventory_btn_shape));
        imageCollect.setImageResource(R.mipmap.icon_category_collect);
        setResult(resultCodeDeleted);
        EventBus.getDefault().post(new CollectionDramaEvent(true));
    }

    @Override
    public void returnSubscribeResult(Result bean) {
        CustomToastView.showToast(this,bean.getMessage());
        // The non-empty check only covers an empty adapter; subscribePosition must still be inside
        // the current list.
        List<InventoryList.PageResultBean.ListBean> dataList = adapter.getDataList();
        if (dataList.size() > 0){
            InventoryList.PageResultBean.ListBean listBean = dataList.get(subscribePosition);
            listBean.setOpState(0);
            adapter.notifyItemChanged(subscribePosition);
            EventBus.getDefault().post(new SubscribeEvent(listBean.getId(),""));
        }
        // The detail is reloaded after subscribing but not after cancelling, so only a subscribe
        // refreshes the collector count and avatars.
        mPresenter.getInventoryDetail(collectionId);
    }

    @Override
    public void returnCancleSubscribeResult(Result bean) {
        // Setting the state back to null makes the next tap on this row subscribe again.
        CustomToastView.showToast(this,bean.getMessage());
        List<InventoryList.PageResultBean.ListBean> dataList = adapter.getDataList();
        if (dataList.size() > 0){
            InventoryList.PageResultBean.ListBean listBean = dataList.get(subscribePosition);
            listBean.setOpState(null);
            adapter.notifyItemChanged(subscribePosition);
            EventBus.getDefault().post(new SubscribeEvent(listBean.getId(),""));
        }
    }

    @Override
    public void returnDeleteMyResult(ResultBean bean) {
        // Success of deleteMyInventory: the toast is shown, then the screen closes.
        CustomToastView.showToast(this,bean.getMessage());
        //刷新我的列表
        EventBus.getDefault().post(new DeleteEvent(true));
        finish();
    }

    @Override
    public void returnDeleteItem(ResultBean bean) {
        // The count drops by the removed drama, with or without watched ones.
        totalItemCount--;
        // Example: 5 items, reach 2, one delete confirmed gives "已看完2部/共4部剧". Reach is not lowered
        // here.
        if (inventoryBean.getReachCount()==0){
            tvDescribe.setText("共"+totalItemCount+"部剧");
        }else {
            tvDescribe.setText("已看完"+inventoryBean.getReachCount()+"部/共"+totalItemCount+"部剧");
        }
        // Both must be zero: the adapter may be empty while more pages remain on the server, and
        // the count may be above zero while rows are loaded.
        if (adapter.getDataList().size()==0&&totalItemCount==0){
            linearEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvEmptyHint.setText("此清单还没有影片\n快去添加影片吧~");
        }
    }

    @OnClick({R.id.btn_collect, R.id.hint_view, R.id.image_collect, R.id.iamge_add, R.id.image_back, R.id.btn_add, R.id.image_share, R.id.image_setting})
    public void onViewClicked(View view) {
        // btn_collect and image_collect run the same logic. The add icon and add button both call
        // addItem, and only when categoryTabShown is set.
        switch (view.getId()) {
            case R.id.btn_collect:
                //收藏
                if (CacheManagerUtil.getinstance().isLogin()) {
                    // Returns without a request when ClickUtil.clickEnable(500) rejects the tap.
                    if (!ClickUtil.clickEnable(500)) return;
                    // Logged-in users toggle by the current collected flag; CollectEvent is logged
                    // only on uncollect, before the request. Logged-out users are sent to login
                    // with no request.
                    if (collected){
                        //取消收藏
                        CollectEvent();
                        mPresenter.deleteInventory(collectionId);
                    }else {
                        //添加收藏
                        mPresenter.addInventory(collectionId);
                    }
                } else {
                    IntentJump.goLoginActivity(this);
                }
                break;
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.hint_view:
                //点击撤销按钮
                hintTimer.cancel();
                // Undo: the timer is cancelled so onFinish never deletes the item, and the item is
                // put back at its old position. This case reads hintTimer and removedItem, so it
                // relies on a removal having started the timer.
                hintView.setVisibility(View.GONE);
                adapter.addData(removedItem,removedIndex);
                removedItem=null;
                break;
            case R.id.iamge_add:
                // The add icon and add button only act when categoryTabShown is set, matching
                // their visibility in initView.
                if(categoryTabShown){
                    addItem();
                }
                break;
            case R.id.btn_add:
                if(categoryTabShown){
                    addItem();
                }
                break;
            case R.id.image_setting:
                //点击设置
                settingPop = new InventorySettingPop(this);
                // A new pop is built on each tap, and this activity takes its edit and delete
                // callbacks through editClick and deleteClick.
                settingPop.showAtLocation((View) findViewById(R.id.coordinatorLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                settingPop.setViewClickListener(NewDramaDetailActivity.this);
                break;
            case R.id.image_collect:
                //收藏
                if (CacheManagerUtil.getinstance().isLogin()) {
                    if (!ClickUtil.clickEnable(500)) return;
                    // Same as the btn_collect case, including the 500 ms tap limit from
                    // ClickUtil.clickEnable.
                    if (collected){
                        //取消收藏
                        CollectEvent();
                        mPresenter.deleteInventory(collectionId);
                    }else {
                        //添加收藏
                        mPresenter.addInventory(collectionId);
                    }
                } else {
                    IntentJump.goLoginActivity(this);
                }
                break;
            case R.id.image_share:
                // The share link is built from collectionId. Title, remark and image come from the
                // loaded detail, so before returnDetail a share tap does nothing.
                String url="http://neets.cc/colvideolist/?colId="+collectionId+"&flag=2";
                if (inventoryBean!=null){
                    sharePopWindow = new SharePopWindow(this,url,inventoryBean.getTitle(),inventoryBean.getRemark(),inventoryBean.getImageUrl(),null,"1");
                    sharePopWindow.showAtLocation((View) findViewById(R.id.coordinatorLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    sharePopWindow.setShareSuccessListener(new SharePopWindow.shareSuccessListener() {

                        @Override
                        public void shareSuccess() {
                            // This success callback logs the share; onShareResult also logs when
                            // its message equals "分享成功".
                            SendMessageService.marketEvent("share_list",collectionId);
                        }
                    });
                }
                break;

        }
    }
    //添加影片事件
    public void addItem(){
        // The FLG extra "add_video" is passed to MainFrameActivity.
        Intent intent = new Intent();
        intent.putExtra("FLG", "add_video");
        intent.setClass(this, MainFrameActivity.class);
        startActivity(intent);
    }

    //埋点（来源）取消收藏
    public void CollectEvent(){
        // JSONObject.put can throw a checked exception, so it is wrapped; the event is still sent
        // with attr even if put fails.
        JSONObject attr = null;
        try {
            attr = new JSONObject();
            attr.put("src","清单页");
        }catch (Exception e){
            e.printStackTrace();
        }
        SendMessageService.sendEvent("清单页", "DramaSheetActivity","rlFavorite","count","推荐清单收藏",attr);
    }

    /**
     * 页分享
     */
    @Override
    public void onShareResult(String msg) {
        // Callback from WXEntryActivity, registered in initComponent: the pop is closed, the
        // message is shown, and only the exact success text is logged.
        if (sharePopWindow!=null){
            sharePopWindow.dismiss();
        }
        CustomToastView.showToast(this,msg);
        if (StringUtil.isNotEmpty(msg)&&msg.equals("分享成功")){
            SendMessageService.marketEvent("share_list",collectionId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the edit screen started by editClick, and result 1 counts as a finished
        // edit. The detail reloads after one second through refreshHandler, while the title is
        // updated at once from the returned extra.
        if (requestCode==0&&resultCode ==1){
            //编辑完成返回
            refreshHandler.sendEmptyMessageDelayed(0,1000);//重新获取接口，刷新页面
          if (data!=null&&data.hasExtra("title")){
                title = data.getStringExtra("title");
                tvTitle.setText(title);
          }
            // The caller gets 100 and the current title under "name"; if no title came back, the
            // one from the last detail is sent.
            Intent intent = getIntent();
            intent.putExtra("name", title);
            setResult(resultCodeUpdated, intent);
        }else if(requestCode==10){
            // Request code 10 resets to page 1 and reloads both the detail and the list, so
            // returnInventoryList replaces the adapter data.
            pageIndex = 1;
            mPresenter.getInventoryDetail(collectionId);
            mPresenter.getInventoryList(collectionId, pageIndex, pageSize);
        }
        // Every result is also passed to the Tencent SDK while a share pop with a QQ listener
        // exists, whatever the request code.
        if (sharePopWindow!=null&& sharePopWindow.qqShareListener!=null){
            Tencent.onActivityResultData(requestCode, resultCode, data, sharePopWindow.qqShareListener);
            // Only request 10100 with result 10103, 10104 or 11103 is also sent to
            // Tencent.handleResultData.
            if(requestCode == 10100) {
                if (resultCode == 10103||
                        resultCode == 10104||
                        resultCode == 11103) {
                    Tencent.handleResultData(data, sharePopWindow.qqShareListener);
                } }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this activity is given to the share pop, which reads the share
        // result from it.
        if (sharePopWindow!=null){
            sharePopWindow.setResultCallback(intent);
        }
    }

    /**
     * pop窗口对应事件
     */
    @Override
    public void editClick() {
        // Reads the loaded detail; before returnDetail arrives the tap does nothing.
        if (inventoryBean==null) return;
        // The edit screen gets the current ID, title, image and remark, so it opens already
        // filled.
        Intent intent = new Intent();
        intent.setClass(this, EditDramaSheetActivity.class);
        intent.putExtra("ID", collectionId);
        // Request code 0 is matched in onActivityResult.
        intent.putExtra("Title", inventoryBean.getTitle());
        intent.putExtra("ImageUrl", inventoryBean.getImageUrl());
        intent.putExtra("Remark", inventoryBean.getRemark());
        startActivityForResult(intent, 0);
    }

    @Override
    public void deleteClick() {
        // Deleting the whole list always goes through the confirm dialog first.
        showDeleteDialog();
    }
    //二次确认提示框
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewDramaDetailActivity.this);
        builder.setMessage("确定删除此清单？");
        // The negative button has no code; tapping it only dismisses the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the whole list; returnDeleteMyResult then posts DeleteEvent and
                        // closes this screen.
                        mPresenter.deleteMyInventory(collectionId);
                        return;
                    }
                });
        // Only the dialog from show() appears on screen; the positive button sends the delete
        // request.
        builder.create();
        builder.show();
    }
}
