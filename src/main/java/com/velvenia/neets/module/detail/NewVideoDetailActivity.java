/*
 * Shows the detail page of one video item: the header with poster, colours, rating stars and
 * labels, plus a pager whose tabs are built from the item data. The item id and name come from the
 * launching intent, and every presenter call here depends on that id. A skeleton placeholder
 * covers the page until the presenter delivers the item to returnDetail, which fills the views and
 * stores the item in itemDetail. User actions (follow, mark watched, collection popup, new topic,
 * share) go through the presenter. Their callbacks update the buttons, post EventBus events and
 * set result code 50 with an opState extra. Fragments register listener objects that this activity
 * calls back on tab re-taps and on returns from other screens.
 */
package com.velvenia.neets.module.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.CreateDramaEvent;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.ReferRecentlyEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.community.AddTopicActivity;
import com.velvenia.neets.module.detail.adapter.ViewPagerFragmentAdapter;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.detail.bean.ItemDetailBean;
import com.velvenia.neets.module.detail.bean.LatestSeriesBean;
import com.velvenia.neets.module.detail.contract.ItemDetailContract;
import com.velvenia.neets.module.detail.model.ItemDetailModel;
import com.velvenia.neets.module.detail.other.AppBarStateChangeListener;
import com.velvenia.neets.module.detail.presenter.ItemDetailPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.ClickUtil;
import com.velvenia.neets.util.CreateBitmapUtils;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.PermissionRequestUtil;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.CustomView.ExpandTextView;
import com.velvenia.neets.widget.CustomView.ExpandableTextView;
import com.velvenia.neets.widget.PopWindow.PopupWindowView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情页面
 */
public class NewVideoDetailActivity extends BaseMvpActivity<ItemDetailPresenter, ItemDetailModel> implements ItemSourceCommentFragment.itemCommentResult, ItemDetailContract.View {
    /**
     * This view and expandView below are kept in step by the click handlers and the expand
     * listeners set up in initView.
     */
    @BindView(R.id.tv_actor)
    ExpandableTextView tvActor;
    @BindView(R.id.tv_expandview)
    ExpandTextView expandView;
    @BindView(R.id.brief_introduction)
    TextView briefIntroduction;
    @BindView(R.id.describe)
    LinearLayout describe;
    @BindView(R.id.collect)
    LinearLayout collect;
    @BindView(R.id.watch)
    LinearLayout watch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_watch)
    TextView tvWatch;
    @BindView(R.id.tv_hot_point)
    TextView tvHotPoint;
    @BindView(R.id.tv_rat)
    TextView tvRat;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.grade_one)
    ImageView gradeOne;
    @BindView(R.id.grade_two)
    ImageView gradeTwo;
    @BindView(R.id.grade_three)
    ImageView gradeThree;
    @BindView(R.id.grade_four)
    ImageView gradeFour;
    @BindView(R.id.grade_five)
    ImageView gradeFive;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.iamge_item)
    RoundedImageView imageItem;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.image_continue)
    ImageView imageContinue;
    @BindView(R.id.image_subscribe)
    ImageView imageSub;
    @BindView(R.id.image_collect)
    ImageView imageCollect;
    @BindView(R.id.image_watch)
    ImageView imageWatch;
    @BindView(R.id.line_grade)
    LinearLayout lineGrade;
    @BindView(R.id.actor)
    TextView actor;
    @BindView(R.id.stl_tabs)
    SlidingTabLayout tablayout;
    /**
     * Rebuilt on every returnDetail call, together with the tab titles it is given.
     */
    private ViewPagerFragmentAdapter viewPagerAdapter;
    /**
     * Holds one title in audit mode and two otherwise. It is cleared before each rebuild so
     * repeated detail loads do not add duplicate tabs.
     */
    private List<String> tabTitles = new ArrayList<>();
    @BindView(R.id.image_share)
    ImageView imageShare;
    @BindView(R.id.arc_iamge)
    ImageView arcImage;
    @BindView(R.id.image_item_lable)
    ImageView imageItemLabel;
    @BindView(R.id.tv_item_title)
    TextView tvItemTitle;
    @BindView(R.id.tv_item_deacribe)
    TextView tvItemDescribe;
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_item_lable)
    TextView tvItemLabel;
    @BindView(R.id.recentlyWatch)
    RelativeLayout recently;
    @BindView(R.id.recently_title)
    TextView tvRecently;
    /**
     * Set only when returnLatestSeries reports more to watch. The app bar listener checks it so
     * that expanding the header shows the continue-watching bar again only if there is one.
     */
    private boolean hasRecentlyWatch=false;
    /**
     * Shared by the popup's load-more callback, by returnGetItemDramaList and by CreateDramaEvent.
     * Each new list request either resets it to 1 or increments it.
     */
    private int dramaPage=1;                                                      //合集列表的页码
    /**
     * Stays null when the intent has no "VideoId" extra. It is passed unchanged to every presenter
     * request.
     */
    private String videoId;
    private String videoName;
    /**
     * Registered by a fragment. It is only called when the tab at position 0 is re-tapped quickly.
     */
    private doubleClickListener doubleClickCallback;        //双击当前页面
    /**
     * Replaced on each tap of the collection button. Paged results are delivered only to the
     * latest instance.
     */
    private PopupWindowView referPopup;                                    //合集列表
    @BindView(R.id.item_actor)
    LinearLayout itemActor;
    private boolean unusedFlagJ=false;
    private boolean unusedFlagK=false;
    private boolean unusedFlagL=false;
    /**
     * Set when AddTopicActivity returns with result 200.
     */
    private boolean topicAdded=false;
    @Override
    protected int getContentView() {
        return R.layout.activity_new_video_detail;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Gives the presenter its view (this activity) and its model. The presenter's return callbacks
     * land on the methods of this class.
     */
    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }
    /**
     * The latest watched episode is requested only for logged-in users. The item detail is
     * requested in every case.
     */
    @Override
    public void initData() {
        if (CacheManagerUtil.getinstance().isLogin()){
            mPresenter.getLatestSeries(videoId);
        }
        mPresenter.getItemDetail(videoId);
    }

    /**
     * Reads the item id and name from the intent. Registration is guarded so that a second call
     * does not register the same subscriber twice.
     */
    @Override
    protected void initComponent() {
        if (getIntent().hasExtra("VideoId")) {
            videoId = getIntent().getStringExtra("VideoId");
        }
        if (getIntent().hasExtra("VideoName")) {
            videoName=getIntent().getStringExtra("VideoName");
        }
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets up the translucent status bar and toolbar, the app bar state reactions, the coupling
     * between the two expandable texts and tab re-tap handling. It then shows the skeleton
     * placeholder.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtil.translucentBar(this);
        setSupportActionBar(toolbar);
        // When fully expanded, the collapsed title is hidden and the continue-watching bar is
        // shown if one exists. When fully collapsed, the title is shown and the bar is hidden.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    if (hasRecentlyWatch) {
                        recently.setVisibility(View.VISIBLE);
                    }
                    itemTitle.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    recently.setVisibility(View.GONE);
                    itemTitle.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    if (tvActor.getExpandState() == 1) {
                        // In any in-between state, each of the two texts whose expand state is 1
                        // is sent setExpand(1).
                        tvActor.setExpand(1);
                    }
                    if (expandView.getExpandState() == 1) {
                        expandView.setExpand(1);
                    }
                }
            }
        });
        // Tapping the cast label sends each text its own current state (0 or 1) back through
        // setExpand.
        actor.setOnClickListener(view -> {
            int actorExpandState = tvActor.getExpandState();
            int summaryExpandState = expandView.getExpandState();
            if (actorExpandState == 1) {
                tvActor.setExpand(1);
            } else {
                tvActor.setExpand(0);
            }
            if (summaryExpandState == 1) {
                expandView.setExpand(1);
            } else {
                expandView.setExpand(0);
            }
        });
        // Same handling as the cast label, for taps on the introduction label.
        briefIntroduction.setOnClickListener(v -> {
            int actorExpandState = tvActor.getExpandState();
            int summaryExpandState = expandView.getExpandState();
            if (actorExpandState == 1) {
                tvActor.setExpand(1);
            } else {
                tvActor.setExpand(0);
            }
            if (summaryExpandState == 1) {
                expandView.setExpand(1);
            } else {
                expandView.setExpand(0);
            }
        });
        // When the summary text expands or shrinks, the cast text gets setExpand with its own
        // state, but only if that state is 0 on expand or 1 on shrink.
        expandView.setExpandListener(new ExpandTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandTextView view) {
                if (tvActor.getExpandState() == 0) {
                    tvActor.setExpand(0);
                }
            }

            @Override
            public void onShrink(ExpandTextView view) {
                if (tvActor.getExpandState() == 1) {
                    tvActor.setExpand(1);
                }
            }
        });
        // Mirror of the summary listener: cast text events drive the summary text under the same
        // 0/1 conditions.
        tvActor.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                if (expandView.getExpandState() == 0) {
                    expandView.setExpand(0);
                }
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                if (expandView.getExpandState() == 1) {
                    expandView.setExpand(1);
                }
            }
        });

        // A plain tab selection does nothing extra. Only re-taps on the current tab trigger
        // callbacks.
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                // Re-taps are acted on only when ClickUtil.doubleClick(500) returns true. Position
                // 0 then goes to the double-click listener and position 1 to the add-topic
                // listener.
                if (ClickUtil.doubleClick(500)){
                    if (doubleClickCallback!=null) {
                        if (position == 0) {
                            doubleClickCallback.doubleClick();
                        }
                    }
                    // The tab that receives the add-topic call is the comment tab, index 1 after the
                    // sources tab. This reads itemDetail, which returnDetail sets.
                    if (itemDetail.getVersion().getReviewStatus() == 1 || itemDetail.getItem().getHideResource() == 1) {
                        if (topicListener!=null&&position==1){
                            topicListener.addTopic();
                        }
                    } else {
                        if (topicListener!=null&&position==1){
                            topicListener.addTopic();
                        }
                    }
                }
            }
        });
        // The skeleton layout overlays rootView without shimmer until returnDetail calls hide.
        skeletonScreen= Skeleton.bind(rootView)                     //增加骨架屏
                .load(R.layout.activity_new_video_detail_skeleton)
                .shimmer(false)
                .duration(1000)
                .color(R.color.shimmer_color)
                .angle(0)
                .show();
    }

    /**
     * Request 10 is the add-topic screen launched from the topic label. Result 200 marks the topic
     * as added and asks the registered tab to refresh. Request 20 with result 2 asks the series
     * listener to refresh its list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10&&resultCode==200){
            topicAdded = true;
            if (topicListener!=null){
                topicListener.addTopic();
            }
        }else if (requestCode==20&&resultCode==2){
            if (referSeriesListener!=null){
                referSeriesListener.referSeriesList();
            }
        }
    }

    /**
     * Taps on collect, watch, follow and topic are throttled by ClickUtil.clickEnable(500). Back
     * and share are not.
     */
    @OnClick({R.id.collect, R.id.describe, R.id.image_back, R.id.image_share, R.id.tv_topic, R.id.watch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back://返回
                finish();
                break;
            case R.id.collect://合集
                // Without a login, the user is sent to the login screen instead of opening the
                // popup.
                if (ClickUtil.clickEnable(500)){
                    if (CacheManagerUtil.getinstance().isLogin()){
                        // A new popup is built on every tap, from page 1. List results are
                        // delivered only to the most recently created one.
                        referPopup = new PopupWindowView(NewVideoDetailActivity.this,videoId);
                        dramaPage=1;
                        // Requests the first page of 10 entries. The result arrives in
                        // returnGetItemDramaList together with the current page.
                        mPresenter.getItemDramaList(dramaPage,10);
                        referPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        // Each load-more request from the popup asks for the next page of 10. For
                        // example, after the first load, dramaPage goes from 1 to 2.
                        referPopup.setReferListener(() -> {
                            dramaPage++;
                            mPresenter.getItemDramaList(dramaPage,10);
                        });
                    }else {
                        IntentJump.goLoginActivity(NewVideoDetailActivity.this);
                    }
                }
                break;
            case R.id.watch://看完操作
                if (ClickUtil.clickEnable(500)){
                    if (CacheManagerUtil.getinstance().isLogin()){
                        // Which request is sent depends on the label currently shown. Text other
                        // than the two expected labels sends nothing.
                        if (tvWatch.getText().toString().equals("未看完")) {
                            // The request body is the JSON object with reachAllSeries set to 0.
                            Map<String,Object> watchedMap = new HashMap<>();
                            watchedMap.put("reachAllSeries",0);
                           mPresenter.setWatched(videoId, GsonUtil.getInstance().toJson(watchedMap));
                        } else if (tvWatch.getText().toString().equals("已看完")) {
                            mPresenter.cancleWatched(videoId);
                        }
                    }else {
                        startActivity(new Intent(NewVideoDetailActivity.this,NewLoginActivity.class));
                    }
                }
                break;
            case R.id.describe://追剧
                if (ClickUtil.clickEnable(500)){
                    if (CacheManagerUtil.getinstance().isLogin()){
                        // An opState of "0" marks the item as followed, so the tap unfollows it.
                        // Any other value, an empty value or a missing detail sends a follow
                        // request.
                        if (itemDetail != null && StringUtil.isNotEmpty(itemDetail.getItem().getOpState())) {
                            if (itemDetail.getItem().getOpState().equals("0")) {
                                mPresenter.cancleSubscribe(videoId);
                            } else {
                                mPresenter.subscribe(videoId);
                            }
                        }else {
                            mPresenter.subscribe(videoId);
                        }
                    }else {
                        startActivity(new Intent(NewVideoDetailActivity.this,NewLoginActivity.class));
                    }
                }
                break;
            case R.id.image_share:
                // Sharing waits until the detail has loaded, and then for the storage permission.
                // The whole ItemDetailBean goes to the share screen as the "Item" extra.
                if (itemDetail != null) {
                    PermissionRequestUtil permissionRequestUtil=new PermissionRequestUtil();
                    permissionRequestUtil.requestStoragePermission(NewVideoDetailActivity.this,()->{
                        Intent intent = new Intent();
                        intent.setClass(NewVideoDetailActivity.this, ShareVideoActivity.class);
                        intent.putExtra("Item", itemDetail);
                        startActivity(intent);
                    });
                }
                break;
            case R.id.tv_topic:
                if (ClickUtil.clickEnable(500)){
                    if (CacheManagerUtil.getinstance().isLogin()){
                        Intent intent = new Intent();
                        intent.setClass(NewVideoDetailActivity.this, AddTopicActivity.class);
                        intent.putExtra("name", videoName);
                        // The result of request code 10 is handled in onActivityResult.
                        startActivityForResult(intent, 10);
                    }else {
                        startActivity(new Intent(NewVideoDetailActivity.this,NewLoginActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Failures are only reported as a toast. No view state is changed here.
     */
    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }

    /**
     * Builds the tabs and fills the header from the loaded item. It also stores the item in
     * itemDetail, which the follow, share, tab re-tap and continue-watching handlers read later.
     */
    @Override
    public void returnDetail(ItemDetailBean result) {
        skeletonScreen.hide();
        itemDetail=result;
        tabTitles.clear();
        // In audit mode only the comments tab exists. Otherwise the sources tab comes first and
        // comments sit at index 1, which is the index the badge and topic code use.
        if (CacheManagerUtil.getinstance().isAudit(this)) {
            tabTitles.add("评论");
            viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), tabTitles, videoId, videoName, result.getItem().getPhoto(), this,String.valueOf(result.getItem().getCurrentSeries()),result.getItem().getSubtype());
        } else {   //正常流程
            tabTitles.add("搜索结果");
            tabTitles.add("评论");
            viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), tabTitles, videoId, videoName, result.getItem().getPhoto(), this,String.valueOf(result.getItem().getCurrentSeries()),result.getItem().getSubtype());
        }
        viewpager.setAdapter(viewPagerAdapter);
        tablayout.setViewPager(viewpager);
        // opState "0" shows the followed style. Any other non-empty value shows the follow style,
        // and "1" also switches the watch button to its watched look. An empty opState leaves both
        // buttons as laid out.
        if (StringUtil.isNotEmpty(result.getItem().getOpState())) {
            if (result.getItem().getOpState().equals("0")) {
                tvDescribe.setText("已追");
                tvDescribe.setTextColor(getResources().getColor(R.color.footprint_timecolor));
                describe.setBackgroundColor(getResources().getColor(R.color.item_subscribe_bg));
                imageSub.setImageResource(R.mipmap.icon_has_subscribe);
            } else {
                tvDescribe.setText("追剧");
                imageSub.setImageResource(R.mipmap.icon_item_describe);
                describe.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            if (result.getItem().getOpState().equals("1")) {
                imageWatch.setImageResource(R.mipmap.icon_item_watched);
                tvWatch.setText("已看完");
                tvWatch.setTextColor(getResources().getColor(R.color.umeng_black));
            }
        }
        //设置item的颜色，以及标题部分的颜色
        if (StringUtil.isNotEmpty(result.getItem().getRgb())) {
            // The rgb value is stored without "#", so "3366CC" becomes "#3366CC". Color.parseColor
            // throws IllegalArgumentException on text it cannot parse. An empty value falls back
            // to #999999.
            arcImage.setBackgroundColor(Color.parseColor("#" + result.getItem().getRgb()));
            toolbarLayout.setContentScrimColor(Color.parseColor("#" + result.getItem().getRgb()));
        } else {
            arcImage.setBackgroundColor(Color.parseColor("#999999"));
            toolbarLayout.setContentScrimColor(Color.parseColor("#999999"));
        }
        GlideCacheUtil.getInstance().loadRoundImage(this, result.getItem().getPhoto(), imageItem);
        GlideCacheUtil.getInstance().loadTransparentBitmap(this, result.getItem().getBgPhoto(), arcImage);
        tvActor.setText(result.getItem().getCasts());
        expandView.setText(result.getItem().getSummary());
        itemTitle.setText(result.getItem().getTitle());
        // State 0 shows the refresh tag plus the update suffix. Only the first comma-separated
        // part is kept, so "Fri,Sat" shows as "Fri更新". States 1 and 2 get fixed labels. Any other
        // state leaves the label unchanged.
        if (result.getItem().getState() == 0) {
            String label=result.getItem().getRefreshTagTxt();
            if (StringUtil.isNotEmpty(label)){
                if (label.contains(",")){
                    String[] newArray=result.getItem().getRefreshTagTxt().split(",");
                    tvItemLabel.setText(newArray[0]+"更新");
                }else {
                    tvItemLabel.setText(result.getItem().getRefreshTagTxt()+"更新");
                }
            }
        } else if (result.getItem().getState() == 1) {
            tvItemLabel.setText("已完结");
        } else if (result.getItem().getState() == 2) {
            tvItemLabel.setText("未开播");
        }
        tvItemTitle.setText(result.getItem().getTitle());
        // The line reads year/subtype/countries, with "/genres" appended only when genres is not
        // empty.
        if (StringUtil.isNotEmpty(result.getItem().getGenres())) {
            tvItemDescribe.setText(result.getItem().getPubYear() + "/" + result.getItem().getSubtypeTxt() + "/" + result.getItem().getCountries() + "/" + result.getItem().getGenres());
        } else {
            tvItemDescribe.setText(result.getItem().getPubYear() + "/" + result.getItem().getSubtypeTxt() + "/" + result.getItem().getCountries());
        }
        // Maps the 0–10 rating onto five stars of 2 points each: every full 2 points gives a full
        // star and any remainder gives one half star. For example, 7.3 falls between 6 and 8,
        // giving three full stars and a half fourth. A rating of 0 or less, or above 10, sets no
        // star images.
        double rating = result.getItem().getRating();
        if (0 < rating && rating < 2) {
            gradeOne.setImageResource(R.mipmap.icon_grade_half);
        } else if (rating == 2) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
        } else if (2 < rating && rating < 4) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_half);
        } else if (rating == 4) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_all);
        } else if (4 < rating && rating < 6) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_all);
            gradeThree.setImageResource(R.mipmap.icon_grade_half);
        } else if (rating == 6) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_all);
            gradeThree.setImageResource(R.mipmap.icon_grade_all);
        } else if (6 < rating && rating < 8) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_all);
            gradeThree.setImageResource(R.mipmap.icon_grade_all);
            gradeFour.setImageResource(R.mipmap.icon_grade_half);
        } else if (rating == 8) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_all);
            gradeThree.setImageResource(R.mipmap.icon_grade_all);
            gradeFour.setImageResource(R.mipmap.icon_grade_all);
        } else if (8 < rating && rating < 10) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_all);
            gradeThree.setImageResource(R.mipmap.icon_grade_all);
            gradeFour.setImageResource(R.mipmap.icon_grade_all);
            gradeFive.setImageResource(R.mipmap.icon_grade_half);
        } else if (rating == 10) {
            gradeOne.setImageResource(R.mipmap.icon_grade_all);
            gradeTwo.setImageResource(R.mipmap.icon_grade_all);
            gradeThree.setImageResource(R.mipmap.icon_grade_all);
            gradeFour.setImageResource(R.mipmap.icon_grade_all);
            gradeFive.setImageResource(R.mipmap.icon_grade_all);
        }
        // The number is shown as a double, so a rating of 8 reads "8.0".
        tvRat.setText(String.valueOf(rating));
        tvHotPoint.setText(String.valueOf(result.getItem().getHot()));
    }

    /**
     * After a successful follow, the local opState becomes "0" and the watch button resets to its
     * unwatched look. Other screens are told through SubscribeEvent, and the caller gets result 50
     * with opState "0".
     */
    @Override
    public void returnSubScribeResult(Result message) {
        CustomToastView.showToast(this, "追剧成功");
        // Updating the stored item keeps the next follow-button tap in step; that tap reads this
        // value to choose unfollow.
        itemDetail.getItem().setOpState("0");
        tvDescribe.setText("已追");
        tvDescribe.setTextColor(getResources().getColor(R.color.footprint_timecolor));
        imageSub.setImageResource(R.mipmap.icon_has_subscribe);
         imageWatch.setImageResource(R.mipmap.icon_item_unwatched);
        tvWatch.setText("未看完");
        tvWatch.setTextColor(getResources().getColor(R.color.footprint_timecolor));
        describe.setBackgroundColor(getResources().getColor(R.color.item_subscribe_bg));
        EventBus.getDefault().post(new SubscribeEvent(videoId, "0"));
        Intent intent =new Intent();
        intent.putExtra("opState","0");
        setResult(50,intent);
    }

    /**
     * After unfollowing, the local opState becomes "1", so the next tap sends a follow request.
     * The event carries an empty state and the result extra is "2".
     */
    @Override
    public void returnCancleSubscribe(Result message) {
        showToast(message.getMessage());
        itemDetail.getItem().setOpState("1");
        tvDescribe.setText("追剧");
        tvDescribe.setTextColor(getResources().getColor(R.color.umeng_black));
        imageSub.setImageResource(R.mipmap.icon_item_describe);
        describe.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        EventBus.getDefault().post(new SubscribeEvent(videoId, ""));
        Intent intent =new Intent();
        intent.putExtra("opState","2");
        setResult(50,intent);
    }

    /**
     * Marking the item as watched also resets the follow button to its unfollowed style. It posts
     * MarkWatchedEvent and SubscribeEvent with state "1", and returns opState "1" to the caller.
     */
    @Override
    public void returnWatchedResult(Result result) {
        showToast(result.getMessage());
        itemDetail.getItem().setOpState("1");
        imageWatch.setImageResource(R.mipmap.icon_item_watched);
        tvWatch.setText("已看完");
        tvWatch.setTextColor(getResources().getColor(R.color.umeng_black));
        tvDescribe.setText("追剧");
        tvDescribe.setTextColor(getResources().getColor(R.color.umeng_black));
        imageSub.setImageResource(R.mipmap.icon_item_describe);
        describe.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        EventBus.getDefault().post(new MarkWatchedEvent(true));
        EventBus.getDefault().post(new SubscribeEvent(videoId, "1"));
        Intent intent =new Intent();
        intent.putExtra("opState","1");
        setResult(50,intent);
    }

    /**
     * Only the watch button is reset here; itemDetail's opState is left as it was. The events
     * posted are MarkWatchedEvent and SubscribeEvent carrying a single space, and the result extra
     * is "2".
     */
    @Override
    public void returnCancleWatched(Result result) {
        showToast(result.getMessage());
        imageWatch.setImageResource(R.mipmap.icon_item_unwatched);
        tvWatch.setText("未看完");
        tvWatch.setTextColor(getResources().getColor(R.color.footprint_timecolor));
        EventBus.getDefault().post(new MarkWatchedEvent(true));
        EventBus.getDefault().post(new SubscribeEvent(videoId, " "));
        Intent intent =new Intent();
        intent.putExtra("opState","2");
        setResult(50,intent);
    }

    /**
     * Called by the comment fragment with the comment count. A positive count is shown as a badge
     * on tab 1, and only outside audit mode, where tab 1 is the comments tab.
     */
    @Override
    public void itemComment(int count) {
        if (!isDestroyed()){
            if (count > 0&&tablayout!=null&&!CacheManagerUtil.getinstance().isAudit(this)) {
                tablayout.showMsg(1, count);
                // The badge offset is chosen per screen density. For example, 440 dpi gives 88.
                // Densities not listed get no offset call.
                int densityDpi = CreateBitmapUtils.getScreenDensityDpi(NewVideoDetailActivity.this);
                if (densityDpi == 320) {
                    tablayout.setMsgMargin(1, 74, 0);
                } else if (densityDpi == 400) {
                    tablayout.setMsgMargin(1, 90, 0);
                } else if (densityDpi == 420) {
                    tablayout.setMsgMargin(1, 80, 0);
                } else if (densityDpi == 440) {
                    tablayout.setMsgMargin(1, 88, 0);
                } else if (densityDpi == 480) {
                    tablayout.setMsgMargin(1, 74, 0);
                } else if (densityDpi == 640) {
                    tablayout.setMsgMargin(1, 74, 0);
                }
            }
        }
    }

    /**
     * Results that arrive after the activity is destroyed, or with no popup open, are dropped. The
     * page number lets the popup tell a first page from a later one.
     */
    @Override
    public void returnGetItemDramaList(InventoryListBean result) {
        if (!isDestroyed()&&referPopup!=null&&result!=null) {
            referPopup.setData(result,dramaPage);
        }
    }

    /**
     * Called only for logged-in users, from initData or from a delayed ReferRecentlyEvent refresh.
     */
    @Override
    public void returnLatestSeries(LatestSeriesBean result) {
        // When there is an episode to continue, the bar slides in and hasRecentlyWatch is set, so
        // the app bar listener shows the bar again on later expands.
        if (result.isMore()) {
            hasRecentlyWatch=true;
            recently.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(NewVideoDetailActivity.this, R.anim.anim_push_top_in);
            recently.setAnimation(animation);
            tvRecently.setText("继续观看    " + result.getRecord().getSeriesTitle());
            // Opens the series list at the recorded episode. The subtype is read from itemDetail,
            // so the detail must have arrived before the tap.
            recently.setOnClickListener(v -> {
                IntentJump.goSeriesListActivity(mContext,videoId,result.getRecord().getSeriesId(),itemDetail.getItem().getSubtype());
            });
        }
    }


    /**
     * Both listeners are set by the pager's fragments and may be null until then. Every call site
     * checks for null first.
     */
    private addTopicListener topicListener;
    private referSeriesListListener referSeriesListener;
    /**
     * Called when a new topic has been posted or the comment tab is re-tapped, so the comment list
     * can refresh.
     */
    public interface addTopicListener{
        void addTopic();
    }
    /**
     * The listener replaces any earlier one. It is cleared in onDestroy.
     */
    public void setAddTopicListener(addTopicListener listener){
        this.topicListener=listener;
    }
    /**
     * Called when request 20 returns with result 2.
     */
    public interface referSeriesListListener{
        void referSeriesList();
    }
    public void setReferSeriesListener(referSeriesListListener listener){
        this.referSeriesListener=listener;
    }
    /**
     * Called when the tab at position 0 is re-tapped quickly.
     */
    public interface doubleClickListener{
        void doubleClick();
    }
    public void setDoubleClickListener(doubleClickListener listener){
        this.doubleClickCallback=listener;
    }
    /**
     * Created in initView and hidden by the first returnDetail.
     */
    private SkeletonScreen skeletonScreen;
    /**
     * Null until the first returnDetail.
     */
    private ItemDetailBean itemDetail;
    @BindView(R.id.rl_main_view)
    RelativeLayout rootView;
    /**
     * Drops the topic listener, unregisters from EventBus and cancels the delayed refresh timer,
     * so no scheduled task runs once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        topicListener=null;
        EventBus.getDefault().unregister(this);
        if (recentlyTimer!=null) recentlyTimer.cancel();
    }

    /**
     * Any exception thrown while the superclass saves state is caught and ignored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
        }catch (Exception e){

        }
    }
    /**
     * Created lazily by the first ReferRecentlyEvent and reused by later ones.
     */
    private Timer recentlyTimer;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReferRecentlyEvent(ReferRecentlyEvent event){
        if (CacheManagerUtil.getinstance().isLogin()){
            // The refresh waits 1000 ms. The task runs on the Timer's own background thread, not
            // the main thread. Every event schedules on the one Timer, which onDestroy cancels.
            TimerTask task = new TimerTask(){
                public void run(){
                    mPresenter.getLatestSeries(videoId);
                }
            };
            if (recentlyTimer==null) recentlyTimer=new Timer();
            recentlyTimer.schedule(task,1000);
        }

    }
    /**
     * When a new collection has been created, the page counter returns to 1 and the first page is
     * requested again. The reply is shown only if a popup is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CreateDramaEvent(CreateDramaEvent event){
        if (event.isCreate()){
            dramaPage=1;
            mPresenter.getItemDramaList(dramaPage,10);
        }
    }
}
