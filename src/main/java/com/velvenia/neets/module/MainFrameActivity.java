/*
 * Hosts the bottom tab bar and swaps five tab fragments (home, category, community, inventory and
 * my) in one container, and forwards incoming intents to detail screens. initComponent reads
 * shared preferences to pick the bar layout, the tab drawables, which tabs are visible and which
 * badges show, and then builds every tab and fragment. Taps arrive in onClick, which calls
 * changeFragment, marks one TabMenuView selected, clears the rest and reports the tab name through
 * bottomBarEvent. The home tab can also act as a back-to-top button: changeIcon stores the scroll
 * offset it receives, and both it and onClick swap the icon once that offset passes 1000. EventBus
 * registration and the local message receiver are set up in initComponent and released in
 * onDestroy.
 */
package com.velvenia.neets.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.broadcastReceiver.LocalBroadcastManager;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.model.event.ChangeToDiscoveryEvent;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment2;
import com.velvenia.neets.module.community.CommunityHomeFragment;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.community.ReplyNoticeActivity;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.community.VideoNoteActivity;
import com.velvenia.neets.module.detail.NewCategoryFragment;
import com.velvenia.neets.module.detail.NewVideoDetailActivity;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.inventory.InventoryFragment;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.module.my.MarketActivity;
import com.velvenia.neets.module.my.MyFragment;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.Logger;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.widget.CustomView.TabMenuView;
import com.velvenia.neets.widget.upgrade.VersionCheckUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * App主导航入口
 */

public class MainFrameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only as the tag for the logout success and failure logs in onDestroy.
     */
    private String logTag = MainFrameActivity.class.getSimpleName();
    private LinearLayout containerLayout;// 用于显示Fragment的容器

    /**
     * Each of these is created once in initComponent, and only while its field is still null.
     * communityFragment is declared separately at the end of the class.
     */
    private Fragment homePageFragment, categoryFragment, inventoryFragment, myFragment;// 首页、类别、剧单、我的信息

    private TabMenuView communityTab, discoveryTab, categoryTab, inventoryTab, myTab;

    /**
     * Only the value 1 selects the alternative bar layout and drawables. Any other stored value,
     * such as 2, takes the default branch exactly like 0.
     */
    private int appIconFlag = 0; //0为原icon 1为圣诞
    /**
     * Each new-message signal hides the current badge and replaces it with a fresh one bound to
     * communityTab, so at most one badge is kept in this field.
     */
    private Badge communityBadge;
    /**
     * Assigned only by setMarketbadge, which binds it to myTab.
     */
    private Badge marketBadge;
    /**
     * Holds the last value passed to changeIcon. It starts at 0, so the home tab keeps its normal
     * icon until an offset above 1000 is reported.
     */
    private int scrollOffset = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_main_mainframe;
    }

    @Override
    protected void initComponent() {

        StatusBarUtil.translucentBar(this);

        // This one preference value decides both the bar layout branch below and which drawable
        // every tab is given.
        appIconFlag = (int) SPUtils.get(this, "app_icon_flag", 0);

        containerLayout = (LinearLayout) findViewById(R.id.activity_main_container);
        // tabLayout and dividerView are fields declared at the bottom of the class.
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
        dividerView = findViewById(R.id.view);
        // Any exception here is caught and dropped, so the tab setup that follows still runs on
        // top of whatever layout the XML produced.
        try {
            // Alternative layout: the bar is 60dp tall with a drawable background. The container
            // is not placed above the bar; it only gets a 50dp bottom margin, so the bar's top
            // 10dp (60 - 50) overlaps the content.
            if (appIconFlag == 1) {
                dividerView.setVisibility(View.GONE);
                tabLayout.setBackgroundResource(R.drawable.home_bottom_bg);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.height = DimenUtil.dip2px(this, 60);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tabLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params2.setMargins(0, 0, 0, DimenUtil.dip2px(this, 50));
                containerLayout.setLayoutParams(params2);
            }else{
                // Default layout: the divider is shown and the bar is 55dp tall and white. The
                // container is laid out ABOVE the bar, so the two never overlap.
                dividerView.setVisibility(View.VISIBLE);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.height = DimenUtil.dip2px(this, 55);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tabLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params2.addRule(RelativeLayout.ABOVE,R.id.tabLayout);
                containerLayout.setLayoutParams(params2);
            }

        }catch (Exception ex){

        }
        // Each tab gets a drawable chosen by appIconFlag, its label and the flag itself. The
        // activity is each tab's click listener, so onClick dispatches by view id.
        discoveryTab = (TabMenuView) findViewById(R.id.activity_main_discovery);
        if (appIconFlag == 1) {
            discoveryTab.init(R.drawable.main_tab_discovery_christmas, getResources().getString(R.string.main_tab_discovery), appIconFlag);
        } else {
            discoveryTab.init(R.drawable.main_tab_discovery, getString(R.string.main_tab_discovery), appIconFlag);
        }
        discoveryTab.setOnClickListener(this);

        communityTab = (TabMenuView) findViewById(R.id.activity_main_community);
        if (appIconFlag == 1) {
            communityTab.init(R.drawable.main_tab_community_christmas, getString(R.string.main_tab_community), appIconFlag);
        } else {
            communityTab.init(R.drawable.main_tab_community, getString(R.string.main_tab_community), appIconFlag);
        }
        communityTab.setOnClickListener(this);

        categoryTab = (TabMenuView) findViewById(R.id.activity_main_category);
        if (appIconFlag == 1) {
            categoryTab.init(R.drawable.main_tab_category_christmas, getString(R.string.main_tab_category), appIconFlag);
        } else {
            categoryTab.init(R.drawable.main_tab_category, getString(R.string.main_tab_category), appIconFlag);
        }
        categoryTab.setOnClickListener(this);

        inventoryTab = (TabMenuView) findViewById(R.id.activity_main_inventory);
        if (appIconFlag == 1) {
            inventoryTab.init(R.drawable.main_tab_inventory_christmas, getString(R.string.main_tab_inventory), appIconFlag);
        } else {
            inventoryTab.init(R.drawable.main_tab_inventory, getString(R.string.main_tab_inventory), appIconFlag);
        }
        inventoryTab.setOnClickListener(this);

        myTab = (TabMenuView) findViewById(R.id.activity_main_my);
        if (appIconFlag == 1) {
            myTab.init(R.drawable.main_tab_my_christmas, getString(R.string.main_tab_my), appIconFlag);
        } else {
            myTab.init(R.drawable.main_tab_my, getString(R.string.main_tab_my), appIconFlag);
        }
        myTab.setOnClickListener(this);

        // The fields start null and nothing else in this class assigns them, so a fresh activity
        // always builds new instances here.
        if (homePageFragment == null) {
            homePageFragment = new HomePageFragment2();
        }
        if (categoryFragment == null) {
            categoryFragment = new NewCategoryFragment();
        }
        if (inventoryFragment == null) {
            inventoryFragment = new InventoryFragment();
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
        }
        if (communityFragment == null){
            communityFragment = new CommunityHomeFragment();
        }
        // The first-launch flag is reset to false here. Either way the home fragment is shown
        // first and the home tab is selected.
        if (SPUtils.readBoolean(this, "isFirstLunch")) {
            SPUtils.saveBoolean(this, "isFirstLunch", false);
            setDefaultFragment(homePageFragment);
            discoveryTab.setSelected();
        } else {
            setDefaultFragment(homePageFragment);
            discoveryTab.setSelected();
        }
        // The guard stops a second registration, which EventBus would reject with an exception.
        // The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after the default fragment is set, so any detail screen the launch intent asks for
        // opens on top of an already populated main frame.
        sendIntent();
        updateMsgBadge();
        // Only the stored values "1" and "3" show the market badge on the my tab. Any other value,
        // and an empty one, leaves that badge off.
        String StateStr = SPUtils.readString(this,"StoreState");
        if (StringUtil.isNotEmpty(StateStr)) {
            if (StateStr.equals("1") || StateStr.equals("3")) {
                setMarketbadge();
            }
        }
        //推送
        pushPlatformInterface = new JPluginPlatformInterface(getApplicationContext());
        //检查版本更新
        if (!SPUtils.ISPOPUP) {
            new VersionCheckUtil(this).checkVersion(ResourceConstants.API_UPDATE);
        }
        SPUtils.ISPOPUP = true;
        registerMessageReceiver();
        // These flags are read only once, so later changes to the preferences do not change the
        // visible tabs until initComponent runs again.
        categoryTabShown = SPUtils.readBoolean(this, "isCategoryTabShow");
        topicTabShown = SPUtils.readBoolean(this, "isTopicTabShow");
        // In audit mode the community fragment replaces the home selection made above, and the
        // home, category and inventory tabs are hidden. The community and my tabs keep their
        // current visibility.
        if (SPUtils.readBoolean(this, "AuditState")) {
            //  进主页面显示话题界面
            selectCommunity();
            discoveryTab.setVisibility(View.GONE);
            categoryTab.setVisibility(View.GONE);
            inventoryTab.setVisibility(View.GONE);
        } else {
            // Outside audit mode the home tab is always visible, and the category and community
            // tabs follow their stored flags. The inventory and my tabs are not touched.
            discoveryTab.setVisibility(View.VISIBLE);
            if (categoryTabShown) {
                categoryTab.setVisibility(View.VISIBLE);
            } else {
                categoryTab.setVisibility(View.GONE);
            }
            if (topicTabShown) {
                communityTab.setVisibility(View.VISIBLE);
            } else {
                communityTab.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and shows the exit
     * toast.
     */
    private long lastBackPressTime = 0; // 屏幕上次点击后退键的事件戳
    /**
     * The only action MessageReceiver is registered for in registerMessageReceiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static so other classes can read it. It is true between onResume and onPause, and it is set
     * before the super calls in both.
     */
    public static boolean isForeground = false;
    private MessageReceiver messageReceiver;
    private JPluginPlatformInterface pushPlatformInterface;

    /**
     * Registers through the app's own LocalBroadcastManager class, with a high filter priority.
     * onDestroy unregisters the same receiver instance.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // 收到的消息不做处理
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Routes the launch intent. FLG picks the target screen, and each branch opens a screen only
     * if its own id extra is non-empty. For example, FLG "3" with an empty URL opens nothing. The
     * isH5 block below runs independently, so an intent carrying both FLG and isH5 can start two
     * screens.
     */
    public void sendIntent() {
        if (getIntent().hasExtra("FLG")) {
            String FLG = getIntent().getStringExtra("FLG");
            String VideoID = getIntent().getStringExtra("VideoId");
            String VideoName = getIntent().getStringExtra("VideoName");
            String URLStr = getIntent().getStringExtra("URL");
            String DramaID = getIntent().getStringExtra("DramaID");
            String TopicId = getIntent().getStringExtra("TopicId");
            String NoteId = getIntent().getStringExtra("NoteID");
            String VideoNoteId = getIntent().getStringExtra("VideoNoteID");
            // FLG "1" opens the video detail screen with the id and name taken from the intent.
            if (FLG.equals("1") && StringUtil.isNotEmpty(VideoID)) {
                //视频 详情
                if (SPUtils.readBoolean(MainFrameActivity.this, "AuditState")) {
                    Intent intent = new Intent(MainFrameActivity.this, NewVideoDetailActivity.class);
                    intent.putExtra("VideoId", VideoID);
                    intent.putExtra("VideoName", VideoName);
                    // With CLEAR_TOP plus SINGLE_TOP, an existing instance of the target in the
                    // task keeps running and receives the intent in onNewIntent, and any
                    // activities above it are finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainFrameActivity.this, NewVideoDetailActivity.class);
                    intent.putExtra("VideoId", VideoID);
                    intent.putExtra("VideoName", VideoName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } else if (FLG.equals("3") && StringUtil.isNotEmpty(URLStr)) {
                //URL
                Intent intent = new Intent(MainFrameActivity.this, ProblemWebviewActivity.class);
                intent.putExtra("URL", URLStr);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (FLG.equals("5") && StringUtil.isNotEmpty(TopicId)){
                //话题
                try {
                    Intent intent = new Intent(MainFrameActivity.this, TopicDetailsActivity.class);
                    // TopicDetailsActivity receives TopicId as an int extra, not as the string that
                    // came in. A non-numeric TopicId throws NumberFormatException, and no screen opens.
                    intent.putExtra("TopicId", Integer.valueOf(TopicId));
                    intent.putExtra("Type", "TOPIC_DETAIL");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (FLG.equals("6") && StringUtil.isNotEmpty(NoteId)){
                //文字笔记
                Intent intent = new Intent(MainFrameActivity.this, NoteActivity.class);
                intent.putExtra("noteId", NoteId);
                intent.putExtra("position",0);
                // This path sends an empty Type extra to the note screen. The note branches in
                // onNewIntent send no Type at all.
                intent.putExtra("Type","");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (FLG.equals("7") && StringUtil.isNotEmpty(VideoNoteId)){
                //视频笔记
                Intent intent = new Intent(MainFrameActivity.this, VideoNoteActivity.class);
                intent.putExtra("noteId", VideoNoteId);
                intent.putExtra("position",0);
                intent.putExtra("Type","");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (FLG.equals("8") && StringUtil.isNotEmpty(DramaID)){
                //剧单
                Intent intent = new Intent(MainFrameActivity.this, NewDramaDetailActivity.class);
                intent.putExtra("ID", DramaID);
                // Drama detail is always opened with FLG "1", both here and in the other drama
                // branches.
                intent.putExtra("FLG", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }

        //  增加H5跳转
        if (getIntent().hasExtra("isH5")) {
            // Only the presence of isH5 matters; its value is never read. "page" selects the
            // target and "id" is passed through without an empty check. An empty page returns
            // before anything opens.
            String isH5Str = getIntent().getStringExtra("page");
            String h5_ID = getIntent().getStringExtra("id");
            if (TextUtils.isEmpty(isH5Str)) {
                return;
            }
            if (isH5Str.equals("videodetail")) {
                Intent intent = new Intent(MainFrameActivity.this, NewVideoDetailActivity.class);
                intent.putExtra("VideoId", h5_ID);
                intent.putExtra("VideoName", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (isH5Str.equals("list")) { // 进入剧单详情
                // The list, note and goods targets here are started without any launch flags,
                // unlike the FLG branches above.
                Intent intent = new Intent();
                intent.setClass(MainFrameActivity.this, NewDramaDetailActivity.class);
                intent.putExtra("ID", h5_ID);
                intent.putExtra("FLG", "1");
                startActivity(intent);
            } else if (isH5Str.equals("note")) { // 进入观影笔记详情
                Intent intent = new Intent();
                intent.setClass(MainFrameActivity.this, NoteActivity.class);
                intent.putExtra("noteId", h5_ID);
                intent.putExtra("position", 0);
                startActivity(intent);
            } else if (isH5Str.equals("goods")) { //进入商品详情
                Intent intent = new Intent();
                intent.setClass(MainFrameActivity.this, MarketActivity.class);
                intent.putExtra("goodsId", h5_ID);
                startActivity(intent);
            }
        }
    }

    @Override
    protected int getTintColor() {
        return Color.parseColor("#FFDC48");
    }

    @Override
    protected int getFragmentView() {
        // The same container id that initComponent looks up as containerLayout.
        return R.id.activity_main_container;
    }

    //Tab点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_discovery:
                // 首页
                //如果该fragment是正在显示的  就直接返回，否则就重新加载
                if (currentFragment != null && homePageFragment != null && currentFragment == homePageFragment
                        ) {
                    if (scrollOffset > 1000) {
                        ((HomePageFragment2) homePageFragment).goToTop();
                        BuriedPointEventUtils.back2Top();
                    }
                    return;
                }
                // Coming from another tab, the stored offset still applies. Above 1000 the tab
                // shows the back-to-top icon and is not marked selected; otherwise it gets the
                // normal icon and the selected state.
                changeFragment(homePageFragment);
                if (scrollOffset <= 1000) {
                    discoveryTab.changeIcon(R.drawable.main_tab_discovery, "首页");
                    discoveryTab.setSelected();
                } else {
                    discoveryTab.changeIcon(R.drawable.icon_backtotop, "回顶部");
                }
                categoryTab.clearSelected();
                inventoryTab.clearSelected();
                myTab.clearSelected();
                communityTab.clearSelected();
                // The tab's label is sent as the "tab" value of the bottom-bar event.
                bottomBarEvent("首页");
                break;
            case R.id.activity_main_category:
                changeFragment(categoryFragment);
                categoryTab.setSelected();
                // Every other tab restores the home icon, because it may have been left showing
                // back-to-top.
                discoveryTab.changeIcon(R.drawable.main_tab_discovery, "首页");
                discoveryTab.clearSelected();
                inventoryTab.clearSelected();
                myTab.clearSelected();
                communityTab.clearSelected();
                // The label reported here is "类别"; the other tabs report "话题", "剧单" and "我的".
                bottomBarEvent("类别");
                break;
            case R.id.activity_main_community:
                changeFragment(communityFragment);
                myTab.clearSelected();
                communityTab.setSelected();
                categoryTab.clearSelected();
                discoveryTab.changeIcon(R.drawable.main_tab_discovery, "首页");
                discoveryTab.clearSelected();
                inventoryTab.clearSelected();
                bottomBarEvent("话题");
                break;
            case R.id.activity_main_inventory:
                // 剧单
                changeFragment(inventoryFragment);
                inventoryTab.setSelected();
                categoryTab.clearSelected();
                discoveryTab.changeIcon(R.drawable.main_tab_discovery, "首页");
                discoveryTab.clearSelected();
                myTab.clearSelected();
                communityTab.clearSelected();
                bottomBarEvent("剧单");
                break;
            case R.id.activity_main_my:
                changeFragment(myFragment);
                myTab.setSelected();
                inventoryTab.clearSelected();
                categoryTab.clearSelected();
                discoveryTab.changeIcon(R.drawable.main_tab_discovery, "首页");
                discoveryTab.clearSelected();
                communityTab.clearSelected();
                bottomBarEvent("我的");
                break;
        }
    }

    @Override
    protected void onResume() {
        // Set before the super call, so the flag is already true while the rest of the resume work
        // runs.
        isForeground = true;
        super.onResume();
        UMengUtils.onResume(this);
        UMengUtils.onPageStart("MainActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the lifecycle to the push interface created in initComponent; onStart does the
        // same.
        pushPlatformInterface.onStop(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        pushPlatformInterface.onStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 is passed to the push interface. Code 40 with result 50 hands its
        // data to the category fragment. All other results stop after the super call.
        if (requestCode == 10001) {
            pushPlatformInterface.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 40 && resultCode == 50) {
            // The cast holds because initComponent assigns a NewCategoryFragment to this field.
            // Null data skips the hand-off.
            if (categoryFragment != null && data != null) {
                ((NewCategoryFragment) categoryFragment).setResultData(data);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Logout is asynchronous, and its result is only logged. EventBus and the message receiver
        // are unregistered after super.onDestroy.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.d(logTag, "logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.format(logTag, "登出成功");
            }
        });
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, mirroring onResume.
        isForeground = false;
        super.onPause();
        UMengUtils.onPause(this);
        UMengUtils.onPageEnd("MainActivity");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Handles intents delivered to the running instance. setIntent is not called, so
        // getIntent() still returns the launch intent. FLG is checked first, Type only when there
        // is no FLG, and the isH5 block runs afterwards in either case.
        super.onNewIntent(intent);
        if (intent.hasExtra("FLG")) {
            String FLG = intent.getStringExtra("FLG");
            String VideoID = intent.getStringExtra("VideoId");
            String VideoName = intent.getStringExtra("VideoName");
            String URLStr = intent.getStringExtra("URL");
            String DramaID = intent.getStringExtra("DramaID");
            String TopicId = intent.getStringExtra("TopicId");
            String NoteId = intent.getStringExtra("NoteID");
            String VideoNoteId = intent.getStringExtra("VideoNoteID");
            if (FLG.equals("1") && StringUtil.isNotEmpty(VideoID)) {
                //视频 详情
                if (SPUtils.readBoolean(MainFrameActivity.this, "AuditState")) {
                    Intent intentone = new Intent(MainFrameActivity.this, NewVideoDetailActivity.class);
                    intentone.putExtra("VideoId", VideoID);
                    intentone.putExtra("VideoName", VideoName);
                    intentone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentone);
                } else {
                    Intent intentone = new Intent(MainFrameActivity.this, NewVideoDetailActivity.class);
                    intentone.putExtra("VideoId", VideoID);
                    intentone.putExtra("VideoName", VideoName);
                    intentone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentone);
                }
            } else if (FLG.equals("3") && StringUtil.isNotEmpty(URLStr)) {
                //URL
                Intent in = new Intent(MainFrameActivity.this, ProblemWebviewActivity.class);
                in.putExtra("URL", URLStr);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);
            } else if (FLG.equals("4")) {
                //我的消息（回复消息）
                Intent in = new Intent(MainFrameActivity.this, ReplyNoticeActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);
            } else if (FLG.equals("5") && StringUtil.isNotEmpty(TopicId)){
                //话题
                try {
                    Intent intentTopic = new Intent(MainFrameActivity.this, TopicDetailsActivity.class);
                    // A non-numeric TopicId makes Integer.valueOf throw. The exception is caught
                    // and printed, and no screen opens.
                    intentTopic.putExtra("TopicId", Integer.valueOf(TopicId));
                    intentTopic.putExtra("Type", "TOPIC_DETAIL");
                    intentTopic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentTopic);
                } catch (Exception ex){
                    ex.printStackTrace();
                }

            } else if (FLG.equals("6") && StringUtil.isNotEmpty(NoteId)){
                //文字笔记
                Intent intentNote = new Intent(MainFrameActivity.this, NoteActivity.class);
                intentNote.putExtra("noteId", NoteId);
                // Unlike sendIntent, this path sends no Type extra to the note screen.
                intentNote.putExtra("position",0);
                intentNote.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentNote);
            } else if (FLG.equals("7") && StringUtil.isNotEmpty(VideoNoteId)){
                //视频笔记
                Intent intentVideoNote = new Intent(MainFrameActivity.this, VideoNoteActivity.class);
                intentVideoNote.putExtra("noteId", VideoNoteId);
                intentVideoNote.putExtra("position",0);
                intentVideoNote.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentVideoNote);
            } else if (FLG.equals("8") && StringUtil.isNotEmpty(DramaID)){
                //剧单
                Intent intentdrama = new Intent(MainFrameActivity.this, NewDramaDetailActivity.class);
                intentdrama.putExtra("ID", DramaID);
                intentdrama.putExtra("FLG", "1");
                intentdrama.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentdrama);
            } else if (FLG.equals("add_video")) { // 切换至分类TAB
                switchCategoryFragment();
            } else if (FLG.equals("collect_video_list")) { // 切换至首页tab
                // Repeats switchHomeFragment's steps inline. The home icon is not reset, so it
                // keeps whatever changeIcon last set.
                changeFragment(homePageFragment);
                categoryTab.clearSelected();
                discoveryTab.setSelected();
                inventoryTab.clearSelected();
                myTab.clearSelected();
                communityTab.clearSelected();
            } else if (FLG.equals("topic")){
                //切换到话题界面
                changeFragment(communityFragment);
                myTab.clearSelected();
                communityTab.setSelected();
                categoryTab.clearSelected();
                discoveryTab.clearSelected();
                inventoryTab.clearSelected();
            }
        } else if (intent.hasExtra("Type")) {
            String type = intent.getStringExtra("Type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("ITEM_DETAIL")) {
                    // 进入视频详情
                    String videoId = intent.getStringExtra("VideoId");
                    Intent intentone = new Intent(MainFrameActivity.this, NewVideoDetailActivity.class);
                    intentone.putExtra("VideoId", videoId);
                    intentone.putExtra("VideoName", "");
                    intentone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentone);
                } else if (type.equals("COL_ITEM_DETAIL")) {
                    // 进入剧单详情
                    String DramaID = intent.getStringExtra("DramaID");
                    if (!TextUtils.isEmpty(DramaID)) {
                        Intent intentdrama = new Intent(MainFrameActivity.this, NewDramaDetailActivity.class);
                        intentdrama.putExtra("ID", DramaID);
                        intentdrama.putExtra("FLG", "1");
                        intentdrama.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentdrama);
                    }
                } else if (type.equals("TOPIC_DETAIL")) {
                    //进入话题详情
                    String topicId = intent.getStringExtra("TopicId");
                    if (!TextUtils.isEmpty(topicId)) {
                        try {
                            Intent intentDetail = new Intent(MainFrameActivity.this, TopicDetailsActivity.class);
                            // A non-numeric TopicId throws NumberFormatException, and no screen opens.
                            intentDetail.putExtra("TopicId", Integer.valueOf(topicId));
                            intentDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentDetail);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (type.equals("TEXT_NOTE_DETAIL")) {
                    //进入文字笔记详情
                    String noteID = intent.getStringExtra("NoteID");
                    if (!TextUtils.isEmpty(noteID)) {
                        Intent intentNoteDetail = new Intent(MainFrameActivity.this, NoteActivity.class);
                        intentNoteDetail.putExtra("noteId", noteID);
                        intentNoteDetail.putExtra("position",0);
                        intentNoteDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentNoteDetail);
                    }
                } else if (type.equals("VIDEO_NOTE_DETAIL")){
                    //进入视频笔记详情
                    String videoNoteID = intent.getStringExtra("VideoNoteID");
                    if (!TextUtils.isEmpty(videoNoteID)) {
                        Intent intentNoteDetail = new Intent(MainFrameActivity.this, VideoNoteActivity.class);
                        intentNoteDetail.putExtra("noteId", videoNoteID);
                        intentNoteDetail.putExtra("position",0);
                        intentNoteDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentNoteDetail);
                    }
                } else if (type.equals("EXTERNAL_URL")) {
                    //调URL界面
                    String url = intent.getStringExtra("Url");
                    if (!TextUtils.isEmpty(url)) {
                        Intent intentUrl = new Intent(MainFrameActivity.this, ProblemWebviewActivity.class);
                        intentUrl.putExtra("URL", url);
                        intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentUrl);
                    }
                }
            }
        }


        //  增加H5跳转
        if (intent.hasExtra("isH5")) {
            // Same page and id routing as in sendIntent, now read from the delivered intent
            // instead of the launch intent.
            String isH5Str = intent.getStringExtra("page");
            String h5_ID = intent.getStringExtra("id");
            if (TextUtils.isEmpty(isH5Str)) {
                return;
            }
            if (isH5Str.equals("videodetail")) {
                Intent intentone = new Intent(MainFrameActivity.this, NewVideoDetailActivity.class);
                intentone.putExtra("VideoId", h5_ID);
                intentone.putExtra("VideoName", "");
                intentone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentone);
            } else if (isH5Str.equals("list")) { // 进入剧单详情
                Intent intent2 = new Intent();
                intent2.setClass(MainFrameActivity.this, NewDramaDetailActivity.class);
                intent2.putExtra("ID", h5_ID);
                intent2.putExtra("FLG", "1");
                startActivity(intent2);
            } else if (isH5Str.equals("note")) { // 进入观影笔记详情
                Intent intent2 = new Intent();
                intent2.setClass(MainFrameActivity.this, NoteActivity.class);
                intent2.putExtra("noteId", h5_ID);
                intent2.putExtra("position", 0);
                startActivity(intent2);
            } else if (isH5Str.equals("goods")){ //进入商品详情
                Intent intent2 = new Intent();
                intent2.setClass(MainFrameActivity.this, MarketActivity.class);
                intent2.putExtra("goodsId", h5_ID);
                startActivity(intent2);
            }
        }
    }

    /**
     * Used by initComponent in audit mode. It reports no tab event and leaves the home icon
     * unchanged.
     */
    public void selectCommunity() {
        changeFragment(communityFragment);
        discoveryTab.clearSelected();
        communityTab.setSelected();
        categoryTab.clearSelected();
        inventoryTab.clearSelected();
        myTab.clearSelected();
    }

    /**
     * Also reached from onNewIntent when FLG is "add_video".
     */
    public void switchCategoryFragment() {
        changeFragment(categoryFragment);
        categoryTab.setSelected();
        discoveryTab.clearSelected();
        inventoryTab.clearSelected();
        myTab.clearSelected();
        communityTab.clearSelected();
    }

    /**
     * Reached through the ChangeToDiscoveryEvent subscriber. It reports no tab event and does not
     * reset the home icon.
     */
    public void switchHomeFragment() {
        changeFragment(homePageFragment);
        discoveryTab.setSelected();
        categoryTab.clearSelected();
        inventoryTab.clearSelected();
        myTab.clearSelected();
        communityTab.clearSelected();
    }

    /**
     * Always stores the offset, but changes the icon only while home is the current fragment. An
     * offset of 1200 shows the back-to-top icon without reselecting the tab. An offset of 1000 or
     * 300 restores the home icon and marks the tab selected.
     */
    public void changeIcon(int offset) {
        scrollOffset = offset;
        if (currentFragment != null && homePageFragment != null && currentFragment == homePageFragment
                ) {
            if (offset > 1000) {
                discoveryTab.changeIcon(R.drawable.icon_backtotop, "回顶部");
            } else {
                discoveryTab.changeIcon(R.drawable.main_tab_discovery, "首页");
                discoveryTab.setSelected();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 10000 ms shows the toast. A second press at
        // 11500 ms (1500 ms later) calls super. A second press at 12500 ms (2500 ms later) shows
        // the toast again and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds {"tab": tabName} and sends it in every case. jo is assigned before put, so if put
     * threw, an object without the key would still be sent.
     */
    public void bottomBarEvent(String tabName) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("tab", tabName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("Main", "MainFramaActivity", "bottomBar", "count", "底bar", jo);
    }


    /**
     * 切换到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeToDiscoveryFragment(ChangeToDiscoveryEvent event) {
        // Runs on the main thread through EventBus, so it can touch the tab views directly.
        switchHomeFragment();
    }

    /**
     * 话题tab 显示新消息角标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsgTypeNum(MsgTypeNum num) {
        if (communityBadge == null) {
            communityBadge = new QBadgeView(MainFrameActivity.this).bindTarget(communityTab)
                    .setBadgeNumber(1)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setBadgeTextSize(4, true)
                    .setGravityOffset(20, 0, true)
                    .setBadgeTextColor(Color.parseColor("#E84E40"))
                    .stroke(Color.parseColor("#FFFFFF"), 1, true)
                    .setShowShadow(false);
        } else {
            communityBadge.hide(true);
            communityBadge = new QBadgeView(MainFrameActivity.this).bindTarget(communityTab)
                    .setBadgeNumber(1)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setBadgeTextSize(4, true)
                    .setGravityOffset(20, 0, true)
                    .setBadgeTextColor(Color.parseColor("#E84E40"))
                    .stroke(Color.parseColor("#FFFFFF"), 1, true)
                    .setShowShadow(false);
        }
    }

    //话题tab 隐藏角标
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BadgeEvent(BadgeEvent Event) {
        // Only a hide request is acted on. A show request does nothing here; badges appear through
        // MsgTypeNum events and updateMsgBadge.
        if (!Event.IsShow()) {
            if (communityBadge != null) {
                communityBadge.hide(true);
            }
        }
    }


    //  更新话题 通知
    private void updateMsgBadge() {
        // A badge appears only when "isHasNewMsg" is stored as true; the default of false shows
        // nothing. It uses the same badge setup as getEventMsgTypeNum.
        if ((boolean) SPUtils.get(MainFrameActivity.this, "isHasNewMsg", false)) {
            if (communityBadge == null) {
                communityBadge = new QBadgeView(this).bindTarget(communityTab)
                        .setBadgeNumber(1)
                        .setBadgeGravity(Gravity.TOP | Gravity.END)
                        .setBadgeTextSize(4, true)
                        .setGravityOffset(20, 0, true)
                        .setBadgeTextColor(Color.parseColor("#E84E40"))
                        .stroke(Color.parseColor("#FFFFFF"), 1, true)
                        .setShowShadow(false);
            } else {
                communityBadge.hide(true);
                communityBadge = new QBadgeView(this).bindTarget(communityTab)
                        .setBadgeNumber(1)
                        .setBadgeGravity(Gravity.TOP | Gravity.END)
                        .setBadgeTextSize(4, true)
                        .setGravityOffset(20, 0, true)
                        .setBadgeTextColor(Color.parseColor("#E84E40"))
                        .stroke(Color.parseColor("#FFFFFF"), 1, true)
                        .setShowShadow(false);
            }
        }
    }

    // 商城通知
    public void setMarketbadge() {
        // The default is true, so with no stored "isNewMarket" the badge is shown. The false
        // branch hides an existing badge without animation, and does nothing if none was created.
        if ((boolean) SPUtils.get(MainFrameActivity.this, "isNewMarket", true)) {
            marketBadge = new QBadgeView(this).bindTarget(myTab)
                    .setBadgeNumber(1)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setBadgeTextSize(4, true)
                    .setGravityOffset(20, 0, true)
                    .setBadgeTextColor(Color.parseColor("#E84E40"))
                    .stroke(Color.parseColor("#FFFFFF"), 1, true)
                    .setShowShadow(false);
        } else {
            if (marketBadge != null) {
                marketBadge.hide(false);
            }

        }
    }

    /**
     * Both flags are filled once in initComponent from preferences and used only there.
     */
    private boolean categoryTabShown;
    private boolean topicTabShown;

    private LinearLayout tabLayout;     // 用于显示底部Tab
    private View dividerView;
    /**
     * Typed as CommunityHomeFragment, unlike the other four, which are declared as Fragment. It is
     * shown by onClick, selectCommunity and the "topic" FLG.
     */
    private CommunityHomeFragment communityFragment;    // 话题
}
