/*
 * Plays a video page in an X5 web view and manages the surrounding screen. The link comes from the
 * intent, may be rewritten by per-site rules from the Realm ScriptBean, and is loaded through
 * NoAdWebViewClient. The presenter fetches the series' other links, which the change-source button
 * walks in rounds; the rating and error buttons send score and feedback JSON through the same
 * presenter, whose returnX callbacks come back here. Page video fullscreen moves the page's custom
 * view into a black holder on the decor view and forces landscape. Timers drive a delayed rating
 * prompt and toggle the ad close controls, and onDestroy releases the receiver, audio focus,
 * timers and Realm.
 */
package com.velvenia.neets.module.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.analytics.sdk.Ads;
import com.analytics.sdk.inter.Listener;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.Interface.WebViewJavaScriptFunction;
import com.velvenia.neets.R;
import com.velvenia.neets.broadcastReceiver.NetWorkStateReceiver;
import com.velvenia.neets.model.adplatform.CsjAdParam;
import com.velvenia.neets.model.adplatform.GdtAdParam;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.white.ScriptBean;
import com.velvenia.neets.model.white.UrlReplaceBean;
import com.velvenia.neets.module.detail.bean.LinkBean;
import com.velvenia.neets.module.detail.bean.TotalBean;
import com.velvenia.neets.module.detail.contract.VideoPlayContract;
import com.velvenia.neets.module.detail.model.VideoPlayModel;
import com.velvenia.neets.module.detail.presenter.VideoPlayPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.my.advertisement.chuanshanjia.config.TTAdManagerHolder;
import com.velvenia.neets.module.my.advertisement.neets.model.NativeAdModel;
import com.velvenia.neets.module.my.advertisement.presenter.PlayerAdPresenter;
import com.velvenia.neets.module.my.advertisement.result.AdMapModel;
import com.velvenia.neets.module.my.advertisement.result.AdResult;
import com.velvenia.neets.module.my.advertisement.result.SelfRunAdModel;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.ClickUtil;
import com.velvenia.neets.util.DateUtil;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.DisplayUtils;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.NoAdWebViewClient;
import com.velvenia.neets.util.PermissionRequestUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.util.URLHelper;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.CustomView.X5WebView;
import com.velvenia.neets.widget.PlayVideoDialog;
import com.velvenia.neets.widget.PopWindow.NetAlertPopWindow;
import com.velvenia.neets.widget.PopWindow.PlayVideoPopWindow;
import com.velvenia.neets.widget.PopWindow.VideoPlayFeedBackPopWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements NetWorkState so network changes reach NetWorkStateCallBack, and
 * VideoPlayContract.View so the presenter's results land in the returnX methods below.
 */
public class VideoPlayActivity extends BaseMvpActivity<VideoPlayPresenter,VideoPlayModel> implements NetWorkStateReceiver.NetWorkState,VideoPlayContract.View {
    /**
     * url always holds the link now loaded, because rewriteUrl reassigns it on every load; the
     * other strings are intent extras read once in initComponent and reused in every report and
     * score request.
     */
    private String url, videoId,resourceId, videoName,seriesId,seriesNum,domainName;
    @BindView(R.id.video_webView)
    X5WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.url_number)
    TextView tvUrlNumber;
    @BindView(R.id.bottm_bar)
    RelativeLayout bottomBar;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.button_change_url)
    RelativeLayout changeUrl;
    @BindView(R.id.btn_cant_play)
    TextView tvCantPlay;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.feedbackLayout)
    ConstraintLayout feedbackLayout;
    @BindView(R.id.good_layout)
    LinearLayout feedbackGood;
    @BindView(R.id.general_layout)
    LinearLayout feedbackGeneral;
    @BindView(R.id.interceptorLayout)
    RelativeLayout interceptorLayout;
    @BindView(R.id.interceptorImageView)
    ImageView interceptorImageView;
    @BindView(R.id.tipLayout)
    RelativeLayout tipLayout;
    @BindView(R.id.openLinkTextView)
    TextView openLinkTextView;
    /**
     * Outer ad container; initAdComponent fetches it again with findViewById, which returns the
     * same view, and the close handlers hide it together with the inner layout.
     */
    @BindView(R.id.adLayout)
    RelativeLayout adLayout;
    @BindView(R.id.neetsAdLayout)
    RelativeLayout neetsAdLayout;
    @BindView(R.id.neetsImageView)
    ImageView neetsImageView;
    // 关闭广告按钮
    @BindView(R.id.closeNeetsAdLayout)
    RelativeLayout closeNeetsAdLayout;
    @BindView(R.id.closeNeetsAdImageView)
    ImageView closeNeetsAdImageView;
    @BindView(R.id.closeNeetsAdTextView)
    TextView closeNeetsAdTextView;
    @BindView(R.id.closeNeetsAdSplitView)
    View closeNeetsAdSplitView;
    @BindView(R.id.csjAdLayout)
    RelativeLayout csjAdLayout;
    @BindView(R.id.csjImageView)
    RoundedImageView csjImageView;
    @BindView(R.id.csjTitleTextView)
    TextView csjTitleTextView;
    @BindView(R.id.csjDescTextView)
    TextView csjDescTextView;
    /**
     * Created in initAdComponent; loadCsjFeedAd relies on it, so it is only usable when initView
     * did not skip ad setup.
     */
    private TTAdNative csjAdNative;
    @BindView(R.id.closeCsjAdImageView)
    ImageView closeCsjAdImageView;
    @BindView(R.id.csjTagTextView)
    TextView csjTagTextView;
    @BindView(R.id.csjAdTagTextView)
    TextView csjAdTagTextView;
    @BindView(R.id.gdtAdLayout)
    RelativeLayout gdtAdLayout;
    /**
     * Kept in a field while its load is in flight; loadGdtExpressAd overwrites it on each call.
     */
    private NativeExpressAD gdtExpressAd;
    /**
     * Last loaded express view; onADLoaded destroys it before putting a new one in gdtAdLayout.
     */
    private NativeExpressADView gdtExpressAdView;
    @BindView(R.id.ll_more)
    LinearLayout llMore;

    /**
     * Assigned only by loadWyBannerAd.
     */
    private Ads wyAds;
    /**
     * First ScriptBean in Realm, or null when none is stored; null turns off both URL rewriting
     * and the blockAds filter.
     */
    private ScriptBean scriptBean;
    /**
     * Stays empty until returnLinkList receives two or more links; while empty, the change-source
     * button only shows the too-frequent toast.
     */
    private List<LinkBean> linkList = new ArrayList<>();
    /**
     * Slot the next change-source press looks at; it may equal linkList.size(), which makes the
     * next press start a new round from 0.
     */
    private int linkIndex = 0;
    /**
     * Set by the custom-view callbacks and by orientation changes; scoreTask reads it to choose
     * between the popup and the inline rating layout.
     */
    private boolean isFullscreen = false;//是否处于全屏(横屏)
    private NoAdWebViewClient webViewClient;
    /**
     * MATCH_PARENT both ways, so the fullscreen holder and video view cover the whole decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while the fullscreen holder is attached; enterFullscreen and the back key
     * both test it.
     */
    private View customView;
    private FrameLayout fullscreenHolder;
    /**
     * Read from preferences and only passed on to the more popup.
     */
    private boolean isSniffing = false;
    /**
     * True between onResume and onPause; the rating task is one-shot, so if it fires while this is
     * false the prompt is dropped, not delayed.
     */
    private boolean isPageVisible = true;
    /**
     * 1 when opened from the detail page; then only movies schedule the rating prompt.
     */
    private int fromDetail;
    /**
     * The rating prompt is scheduled only when this is 1.
     */
    private int markFlg;
    /**
     * When 1, the stuck and can't-play buttons only show a toast and send no score reduction.
     */
    private int fromPage;//1为反馈，0为报错
    private VideoPlayFeedBackPopWindow feedbackPopWindow;

    /**
     * Created per launch in initComponent and cancelled with its task in onDestroy.
     */
    private Timer scoreTimer;
    private TimerTask scoreTask;

    /**
     * Focus is requested in every onResume and abandoned in onDestroy with the same listener.
     */
    private AudioManager audioManager;//音频焦点对象
    /**
     * Sent as linkType in score requests and events.
     */
    private String urlType;
    /**
     * The intent URL before any rewrite; returnLinkList uses it to show the starting position, and
     * round one of change-source skips it.
     */
    private String originalUrl;
    /**
     * Stored by enterFullscreen; exitFullscreen calls onCustomViewHidden on it to tell the page
     * fullscreen ended.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private String itemType;
    /**
     * Replaced by scriptBean's list on each rewriteUrl call.
     */
    private RealmList<UrlReplaceBean> urlReplaces = new RealmList<>();
    /**
     * Starts at 1 and grows each time change-source wraps back to index 0; the original link is
     * skipped only in round 1.
     */
    private int linkRound = 1;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private NetWorkStateReceiver netReceiver;
    /**
     * Static, so it keeps the last opened video's value; initWebView sets it to six caret-joined
     * fields, "video^id^name^num^domain^url".
     */
    public static String videoinfo;
    /**
     * Non-null after dialogAlert shows the data-usage popup; the more button reads that as a flag
     * and then clears the reference.
     */
    private NetAlertPopWindow netAlertPopWindow;
    /**
     * Toggled by the more button: a second tap dismisses and drops it.
     */
    private PlayVideoPopWindow morePopWindow;
    /**
     * Opened in initComponent and closed in onDestroy; scriptBean and urlReplaces are objects from
     * this Realm and must not be read after close.
     */
    private Realm realm;
    /**
     * Static ad source of the shown player ad: 1, 4 or 6 as set by getPlayerAdInfo, 0 before any
     * ad; static, so a later screen starts with the last value.
     */
    public static int adtype = 0;
    /**
     * Percent from preferences, default 0; compared with a draw of 0 to 99, so 0 never trips and
     * 100 always trips.
     */
    private int adTriggerPercent;
    private TimerTask adCheckTask;
    private Timer adCheckTimer;
    /**
     * Drawn with nextInt(100), so always 0 to 99.
     */
    private int randomValue;
    /**
     * Static; rewriteUrl sets it to the rewritten link or clears it, and refresh loads it in
     * preference to url.
     */
    public static String weburl = null;
    /**
     * Identify the ad on screen for click reports; adClickEvent sends nothing while either is
     * empty.
     */
    public String currentAdSource, currentSlotId;

    @Override
    protected int getContentView() {
        return R.layout.activity_video_play;
    }

    /**
     * Reads the intent extras, opens Realm and loads the ScriptBean, then builds the rating prompt
     * task and schedules it once according to fromDetail, itemType, login state and markFlg.
     */
    @Override
    protected void initComponent() {
        weburl = "";
        // Sets a translucent window format and, from Honeycomb on, the hardware-acceleration flag;
        // the version check parses the string SDK field and any exception there is ignored.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        // Registers this screen as the network-state listener; onDestroy sets it back to null.
        NetWorkStateReceiver.setNetWorkState(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        realm = Realm.getDefaultInstance();
        // findFirst gives null when no ScriptBean is stored, and later code checks for that.
        scriptBean = realm.where(ScriptBean.class).findFirst();

        url = getIntent().getStringExtra("URL");
        videoId = getIntent().getStringExtra("videoId");
        videoName = getIntent().getStringExtra("videoName");
        urlType = getIntent().getStringExtra("urlType");
        resourceId = getIntent().getStringExtra("resourceId");
        seriesNum = getIntent().getStringExtra("seriesNum");
        domainName = getIntent().getStringExtra("DomainName");
        seriesId = getIntent().getStringExtra("seriesId");
        itemType = getIntent().getStringExtra("itemType");
        fromDetail = getIntent().getIntExtra("fromDetail", 0);
        markFlg = getIntent().getIntExtra("markFlg", 0);
        fromPage = getIntent().getIntExtra("fromPage",0);

        // Kept before initWebView calls rewriteUrl, which overwrites url.
        originalUrl = url;
        if (StringUtil.isNotEmpty(weburl)){
            tvUrl.setText(weburl);
        }else {
            tvUrl.setText(url);
        }
        title.setText("页面加载中..");
        isSniffing = SPUtils.readBoolean(this, "isSniffing");
        scoreTimer=new Timer();
        // Runs on the Timer thread, so all view work is posted with runOnUiThread; it skips
        // everything when the screen is finishing or not visible.
        scoreTask=new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (!isFinishing()&&isPageVisible) {
                        BuriedPointEventUtils.sendItemScoreShow(videoId,videoName);
                        if (isFullscreen) {//横屏
                            feedbackPopWindow=new VideoPlayFeedBackPopWindow(mContext);
                            // Shown at the bottom-end corner of the root view, 12 dp above the
                            // bottom edge.
                            feedbackPopWindow.showAtLocation(findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.END, 0,DimenUtil.dip2px(mContext,12));
                            feedbackPopWindow.setOnClickListener(feedbackType->{
                                // The score and feedback requests go out only after the phone
                                // permission request succeeds; the popup's feedbackType is passed
                                // to the click event.
                                new PermissionRequestUtil().requestPhonePermission(VideoPlayActivity.this, new PermissionRequestUtil.requestSuccessListener() {
                                    @Override
                                    public void requestSuccess() {
                                        Map<String, Object> plusParams = new HashMap<>();
                                        plusParams.put("deviceId", DeviceUtils.getDeviceId(mContext));
                                        plusParams.put("itemId", videoId);
                                        plusParams.put("itemTitle", videoName);
                                        plusParams.put("linkType", urlType);
                                        plusParams.put("platform", 0);
                                        plusParams.put("resourceId", resourceId);
                                        plusParams.put("appVersion", "neets");
                                        mPresenter.plusScore(GsonUtil.getInstance().toJson(plusParams));
                                        Map<String, Object> fbParams = new HashMap<>();
                                        fbParams.put("itemId", videoId);
                                        fbParams.put("seriesId", seriesId);
                                        mPresenter.playFeedback(GsonUtil.getInstance().toJson(fbParams));
                                        BuriedPointEventUtils.sendItemScoreClick(videoId,videoName,feedbackType);
                                    }
                                });
                            });
                        } else {//竖屏
                            feedbackLayout.setVisibility(View.VISIBLE);
                        }
                        // 10秒后自动隐藏评价窗
                        new  CountDownTimer(10000,1000){

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // The countdown can end after finish, so it checks again; the
                                // popup is dismissed only if it was built and still shows, and the
                                // inline layout is hidden either way.
                                if (!isFinishing()){
                                    if (feedbackPopWindow!=null&&feedbackPopWindow.isShowing()){
                                        feedbackPopWindow.dismiss();
                                    }
                                    feedbackLayout.setVisibility(View.GONE);
                                }

                            }
                        }.start();
                    }
                });
            }
        };
        // Delays are in ms: 60*1000*60 = 3,600,000 (one hour), 60*1000*30 = 1,800,000, 60*1000*15
        // = 900,000. Example: itemType "tv", not from detail, logged in, markFlg 1, gives one run
        // after 1,800,000 ms. Any other item type schedules nothing, so the task never runs.
        if (fromDetail==1){//从详情页
            if (StringUtil.isNotEmpty(itemType) && CacheManagerUtil.getinstance().isLogin() && markFlg == 1){
                if (itemType.equals("movie")) {//电影一小时弹出表扬窗
                    scoreTimer.schedule(scoreTask,60*1000*60);
                }
            }
        }else {//非详情页
            if (StringUtil.isNotEmpty(itemType) && CacheManagerUtil.getinstance().isLogin() && markFlg == 1){//已登录且已看
                if (itemType.equals("animation")){//动画15分钟
                    scoreTimer.schedule(scoreTask,60*1000*15);
                } else if (itemType.equals("tv")) {//电视剧三十分钟
                    scoreTimer.schedule(scoreTask,60*1000*30);
                } else if (itemType.equals("movie")) {//电影一小时
                    scoreTimer.schedule(scoreTask,60*1000*60);
                } else if (itemType.equals("variety")){//综艺半个小时
                    scoreTimer.schedule(scoreTask,60*1000*30);
                }
            }
        }


    }

    /**
     * initWebView runs first, so the url checked against blockAds is the rewritten link when a
     * rule matched; a match skips ad view setup and the ad request, leaving csjAdNative null and
     * adTriggerPercent 0.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initWebView();
        registbroadcast();

        if (!filterByBigWebsite(url)) {
            initAdComponent();
            getPlayerAdInfo();
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * With a series id the change-source button shows and the link list is requested;
     * returnLinkList may hide it again if only one link comes back.
     */
    @Override
    public void initData() {
        if (StringUtil.isNotEmpty(seriesId)) {
            changeUrl.setVisibility(View.VISIBLE);
            tvCantPlay.setVisibility(View.GONE);
            mPresenter.getLinkList(seriesId, "app");
        } else {
            changeUrl.setVisibility(View.GONE);
            tvCantPlay.setVisibility(View.VISIBLE);
        }
    }
    /**
     * videoplayactivity注册广播
     */
    public void registbroadcast() {
        netReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The web view's history state goes into the same bundle.
        webView.saveState(outState);
    }

    /**
     * Builds the client with the first URL and scriptBean, wires its callbacks and the chrome
     * client, exposes the JS bridge, then loads the link after rewriteUrl.
     */
    public void initWebView() {
        webViewClient = new NoAdWebViewClient(mContext, url,scriptBean);
        // When the client reports a blocked link, the web view is hidden behind interceptorLayout
        // until openLinkTextView is tapped.
        webViewClient.setUrlInterceptor(() -> {//webView的回调，点击了 urlInterceptor
            interceptorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        });
        // The lambda's title and weburl parameters shadow the field and the static, hence
        // this.title and this.tvUrl.
        webViewClient.setOnCallBack((title, weburl) -> {
            this.title.setText(title);
            this.tvUrl.setText(weburl);
        });
        if (!TextUtils.isEmpty(domainName)) {
            webViewClient.setDomain(domainName);
        }
        webView.setWebViewClient(webViewClient);
        // Drives the progress bar and routes page video fullscreen into enterFullscreen and
        // exitFullscreen.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar hides; any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                isFullscreen = true;
                enterFullscreen(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                isFullscreen = false;
                exitFullscreen();
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

        });
        // Registered as "Android"; page script can call only the JavascriptInterface methods, each
        // of which sets X5 video params.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullScreen();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                restoreWebkitPlayer();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWindow();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageFullScreen();
            }
        }, "Android");

        // These settings, JavaScript and DOM storage among them, are applied only on API 19 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setPluginsEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }
        // rewriteUrl returns "" when no rule matches, in which case the unchanged URL is loaded.
        String resultUrl = rewriteUrl(url);

        if (StringUtil.isNotEmpty(resultUrl)) {
            webView.loadUrl(resultUrl);
        } else {
            webView.loadUrl(url);
        }
        videoinfo = "video" +
                "^" + videoId +
                "^" + videoName +
                "^" + seriesNum +
                "^" + domainName +
                "^" + url;
    }

    /**
     * Applies the first UrlReplaceBean whose website equals the URL's domain name. String.replace
     * swaps every literal occurrence of getExp() with getRule(), not a regex: exp "m" and rule "n"
     * turn "a/m/b/m" into "a/n/b/n". On a match it also overwrites this.url and the static weburl.
     * With no scriptBean or no matching rule it returns "", this.url becomes the given URL and
     * weburl is cleared, so refresh reloads the link now loaded.
     */
    private String rewriteUrl(String url) {
        String result = "";
        this.url = url;
        weburl = "";
        String website = URLHelper.instance().getDomainName(url);
        if (scriptBean != null) {
            urlReplaces = scriptBean.getUrlReplaces();
            for (UrlReplaceBean replace : urlReplaces) {
                if (website != null && website.equals(replace.getWebsite())) {
                    result = url.replace(replace.getExp(), replace.getRule());
                    this.url = result;
                    weburl = result;
                    break;
                }
            }
        }

        return result;
    }

    @OnClick({R.id.button_left, R.id.button_finish, R.id.button_refer, R.id.button_change_url, R.id.btn_cant_play, R.id.btn_bad_net, R.id.openLinkTextView, R.id.good_layout, R.id.general_layout, R.id.ll_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Lets the client open the link that was blocked, restores the web view and reloads.
            case R.id.openLinkTextView:
                interceptorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webViewClient.setCanOpenLink(true);
                webView.reload();
                break;
            case R.id.button_refer:
                // weburl holds the last rewritten link and is empty when the last load was not
                // rewritten, so this reloads whatever link was loaded last.
                if (StringUtil.isNotEmpty(weburl)){
                    webView.loadUrl(weburl);
                }else{
                    webView.loadUrl(url);
                }
                break;
            case R.id.button_finish:
                finish();
                break;
            case R.id.button_left:
                // Steps back through web history first and leaves the screen only when there is
                // none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.button_change_url:
                // Pressing "change source" walks linkList with linkIndex as the slot to load next.
                // After loading, the counter shows linkIndex+1 and then linkIndex moves on.
                // Example with [A,B,C] and original A: the first press skips A (round 1), loads B
                // and shows "2/3". The second press loads C and shows "3/3". The third press wraps
                // to round 2, loads A, shows "1/3" and toasts that there are few sources. Presses
                // are refused with a toast when ClickUtil.clickEnable(500) is false or no list has
                // arrived.
                if (ClickUtil.clickEnable(500) && linkList.size() > 0) {
                    // Page exit is reported before the new link loads and entry after it, so each
                    // source change counts as leaving and re-entering this page.
                    SendMessageService.ExitPager();
                    if (linkIndex < linkList.size()) {
                        LinkBean bean = linkList.get(linkIndex);
                        if (originalUrl.equals(bean.getResourceUrl()) && linkRound == 1) {//点击换源的时候，原始链接和本条链接相等，并且是第一圈
                            linkIndex = linkIndex + 1;
                            if (linkIndex < linkList.size()) {
                                final LinkBean nextObj = linkList.get(linkIndex);
                                // The report after the if/else describes the link loaded.
                                bean = nextObj;
                                String resultUrl = rewriteUrl(nextObj.getResourceUrl());
                                if (StringUtil.isNotEmpty(resultUrl)) {
                                    interceptorLayout.setVisibility(View.GONE);
                                    webView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(resultUrl);
                                } else {
                                    interceptorLayout.setVisibility(View.GONE);
                                    webView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(nextObj.getResourceUrl());
                                }
                            } else {//再次换源
                                // The original link was the last entry, so the walk wraps: round 2
                                // begins and index 0 loads.
                                linkRound = linkRound + 1;
                                linkIndex = 0;
                                if (linkList != null && linkList.size() > 0) {
                                    final LinkBean listBean = linkList.get(linkIndex);
                                    String resultUrl = rewriteUrl(listBean.getResourceUrl());
                                    if (StringUtil.isNotEmpty(resultUrl)) {
                                        interceptorLayout.setVisibility(View.GONE);
                                        webView.setVisibility(View.VISIBLE);
                                        webView.loadUrl(resultUrl);
                                    } else {
                                        interceptorLayout.setVisibility(View.GONE);
                                        webView.setVisibility(View.VISIBLE);
                                        webView.loadUrl(listBean.getResourceUrl());
                                    }
                                    BuriedPointEventUtils.sendChangeUrlClick(videoId,videoName,listBean.getResourceSeriesNum(),listBean.getLineSite(),listBean.getResourceUrl(),listBean.getResourceId(),listBean.getResourceType());
                                }
                            }
                        } else {
                            // Either this entry is not the original link or round 1 is over, so
                            // the entry at linkIndex loads as is.
                            String resultUrl = rewriteUrl(bean.getResourceUrl());
                            if (StringUtil.isNotEmpty(resultUrl)) {
                                interceptorLayout.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(resultUrl);
                            } else {
                                interceptorLayout.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(bean.getResourceUrl());
                            }
                        }
                        BuriedPointEventUtils.sendChangeUrlClick(videoId,videoName,bean.getResourceSeriesNum(),bean.getLineSite(),bean.getResourceUrl(),bean.getResourceId(),bean.getResourceType());
                    } else {//再次尝试所有的链接
                        // linkIndex ran past the end on the previous press, so this press starts a
                        // new round at index 0.
                        linkRound = linkRound + 1;
                        linkIndex = 0;
                        if (linkList != null && linkList.size() > 0) {
                            final LinkBean bean = linkList.get(linkIndex);
                            String resultUrl = rewriteUrl(bean.getResourceUrl());
                            if (StringUtil.isNotEmpty(resultUrl)) {
                                interceptorLayout.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(resultUrl);
                            } else {
                                interceptorLayout.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                webView.loadUrl(bean.getResourceUrl());
                            }
                            BuriedPointEventUtils.sendChangeUrlClick(videoId,videoName,bean.getResourceSeriesNum(),bean.getLineSite(),bean.getResourceUrl(),bean.getResourceId(),bean.getResourceType());
                        }
                    }
                    // Shows the position of the link just loaded: linkIndex 1 in a list of 3 gives
                    // "2/3".
                    tvUrlNumber.setText((linkIndex + 1) + "/" + linkList.size());
                    // True only right after a wrap, since linkIndex is 0 and linkRound grew.
                    if (linkIndex == 0 && linkRound > 1) {
                        showToast("片源太少");
                    }
                    // Moved on after the counter is drawn, so the next press looks at the
                    // following slot.
                    linkIndex = linkIndex + 1;
                    SendMessageService.EnterPager("VideoPlayActivity");
                }else {
                    showToast("点击不能太频繁哦");
                }
                break;
            case R.id.btn_bad_net:
                // Sends a score reduction with reason 8 after the permission succeeds;
                // returnReduceScore shows the success toast. From the feedback page only the toast
                // is shown. The event is reported in both cases.
                if (fromPage!=1){
                    new PermissionRequestUtil().requestPhonePermission(this, () -> {
                        Map<String, Object> reduceParams = new HashMap<>();
                        reduceParams.put("deviceId", DeviceUtils.getDeviceId(mContext));
                        reduceParams.put("itemId", videoId);
                        reduceParams.put("itemTitle", videoName);
                        reduceParams.put("linkType", urlType);
                        reduceParams.put("platform", 0);
                        reduceParams.put("reason", 8);
                        reduceParams.put("resourceId", resourceId);
                        mPresenter.reduceScore(GsonUtil.getInstance().toJson(reduceParams));
                    });
                }else {
                    showToast("反馈成功");
                }
                BuriedPointEventUtils.sendPlayStuckClick(videoId,videoName,seriesNum,domainName,url,resourceId,urlType);
                break;
            case R.id.btn_cant_play:
                // Same flow as the stuck button but with reason 2 in the reduction request.
                if (fromPage!=1){
                    new PermissionRequestUtil().requestPhonePermission(this, () -> {
                        Map<String, Object> reduceParams = new HashMap<>();
                        reduceParams.put("deviceId", DeviceUtils.getDeviceId(mContext));
                        reduceParams.put("itemId", videoId);
                        reduceParams.put("itemTitle", videoName);
                        reduceParams.put("linkType", urlType);
                        reduceParams.put("platform", 0);
                        reduceParams.put("reason", 2);
                        reduceParams.put("resourceId", resourceId);
                        mPresenter.reduceScore(GsonUtil.getInstance().toJson(reduceParams));
                    });
                }else {
                    showToast("反馈成功");
                }
                BuriedPointEventUtils.sendUnablePlayClick(videoId,videoName,seriesNum,domainName,url,resourceId,urlType);
                break;
            case R.id.good_layout:
                // The score increase waits for the permission, but playFeedback is sent right away
                // and the layout hides at once, without waiting for it.
                new PermissionRequestUtil().requestPhonePermission(this, () -> {
                    Map<String, Object> plusParams = new HashMap<>();
                    plusParams.put("deviceId", DeviceUtils.getDeviceId(this));
                    plusParams.put("itemId", videoId);
                    plusParams.put("itemTitle", videoName);
                    plusParams.put("linkType", urlType);
                    plusParams.put("platform", 0);
                    plusParams.put("resourceId", resourceId);
                    plusParams.put("appVersion", "neets");
                    mPresenter.plusScore(GsonUtil.getInstance().toJson(plusParams));
                });
                Map<String, Object> fbParams = new HashMap<>();
                fbParams.put("itemId", videoId);
                fbParams.put("seriesId", seriesId);
                mPresenter.playFeedback(GsonUtil.getInstance().toJson(fbParams));
                feedbackLayout.setVisibility(View.GONE);
                BuriedPointEventUtils.sendItemScoreClick(videoId,videoName,"好看");
                break;
            case R.id.general_layout:
                // Same requests as the good button; only the label in the click event differs.
                new PermissionRequestUtil().requestPhonePermission(this, () -> {
                    Map<String, Object> plusParams = new HashMap<>();
                    plusParams.put("deviceId", DeviceUtils.getDeviceId(this));
                    plusParams.put("itemId", videoId);
                    plusParams.put("itemTitle", videoName);
                    plusParams.put("linkType", urlType);
                    plusParams.put("platform", 0);
                    plusParams.put("resourceId", resourceId);
                    plusParams.put("appVersion", "neets");
                    mPresenter.plusScore(GsonUtil.getInstance().toJson(plusParams));
                });
                //调用评价
                Map<String, Object> fbParamsg = new HashMap<>();
                fbParamsg.put("itemId", videoId);
                fbParamsg.put("seriesId", seriesId);
                mPresenter.playFeedback(GsonUtil.getInstance().toJson(fbParamsg));
                feedbackLayout.setVisibility(View.GONE);
                BuriedPointEventUtils.sendItemScoreClick(videoId,videoName,"一般");
                break;
            case R.id.ll_more:
                boolean isUnfoldMoreAlertWindow=false;
                // A non-null net alert makes the more popup open unfolded; the reference is
                // dropped here without dismissing that window.
                if (netAlertPopWindow!=null) {//流量网络提示弹窗显示中
                    isUnfoldMoreAlertWindow = true;
                    netAlertPopWindow = null;
                }
                if (morePopWindow!=null&&morePopWindow.isShowing()){
                    morePopWindow.dismissPop();
                    morePopWindow=null;
                }else {
                    morePopWindow = new PlayVideoPopWindow(mContext,
                            bottomBar,
                            url,
                            isUnfoldMoreAlertWindow,
                            isSniffing,//嗅探开关
                            videoId,
                            resourceId,
                            urlType,
                            domainName,
                            fromPage);
                    fitPopupWindowOverStatusBar(morePopWindow,true);
                }

                break;
            default:
                break;
        }
    }
    /**
     * On API 21 and later sets PopupWindow's private mLayoutInScreen field by reflection so the
     * popup is laid out over the whole screen; if the field is missing or blocked the exception is
     * only logged and nothing changes.
     */
    public void fitPopupWindowOverStatusBar(PlayVideoPopWindow playVideoPopWindow,boolean needFullScreen) {
        Class clazz = PopupWindow.class;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Field field;
            try {
                field = clazz.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(playVideoPopWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }

    @Override
    public void returnGetTotal(TotalBean result) {

    }

    @Override
    public void returnPlusScore(Result result) {

    }

    @Override
    public void returnUnLike(Result result) {
        showToast(result.getMessage());
    }

    @Override
    public void returnReduceScore(Result result) {
        showToast("反馈成功");
    }

    @Override
    public void returnFootUrlReduce(Result result) {
        // Clears the preference keyed by the link now loaded before showing the server message.
        SPUtils.saveBoolean(mContext, url, false);
        showToast(result.getMessage());
    }

    @Override
    public void returnLinkList(List<LinkBean> list) {
        // Nothing happens for null, empty lists or a finishing screen. One link hides
        // change-source and leaves linkList empty. With more, the counter shows where originalUrl
        // sits: third of five gives "3/5"; if no entry matches, the counter text is left as it
        // was. linkIndex stays 0, so the first press still starts at index 0.
        if (list != null && list.size() > 0 && !isFinishing()) {
            if (list.size() == 1) {
                changeUrl.setVisibility(View.GONE);
                tvCantPlay.setVisibility(View.VISIBLE);
            } else {
                if (StringUtil.isNotEmpty(originalUrl)) {
                    for (int i = 0; i < list.size(); i++) {
                        final LinkBean bean = list.get(i);
                        if (originalUrl.equals(bean.getResourceUrl())) {
                            tvUrlNumber.setText((i + 1) + "/" + list.size());
                            break;
                        }
                    }
                }
                linkList = list;
            }
        }
    }

    @Override
    public void returnFeedback(Result result) {
        CustomToastView.showImgToast(mContext, "评价成功，已自动标为已看");
    }

    @Override
    public void returnWatched(Result result) {
        // Tells other EventBus subscribers that the item is now marked watched.
        EventBus.getDefault().post(new MarkWatchedEvent(true));
    }

    private void setFullScreenFlag(boolean enable) {
        // Passing false sets FLAG_FULLSCREEN and true clears it: with true the value is 0 under
        // the mask. enterFullscreen passes false and exitFullscreen passes true.
        int flags = enable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Keeps isFullscreen in step with the orientation; other orientations leave it
            // unchanged, and any exception is only logged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isFullscreen = true;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isFullscreen = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When a custom view is already shown, the new one is refused at once through its callback.
     * Otherwise it forces landscape and fullscreen, wraps the video in a black holder added to the
     * decor view, and stores the view and callback for exitFullscreen.
     */
    private void enterFullscreen(View video, IX5WebChromeClient.CustomViewCallback cbk) {
        // 进入全屏
        if (this.customView != null) {
            cbk.onCustomViewHidden();
            return;
        }

        // 设置 1.为横屏 2.设置全屏
        this.prepareFullscreen();
        getWindow().getDecorView();
        // The decor view is cast to FrameLayout so the holder can be added above all content.
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        this.fullscreenHolder = new FullscreenHolder(mContext);
        this.fullscreenHolder.addView(video, COVER_SCREEN_PARAMS);
        rootView.addView(this.fullscreenHolder, COVER_SCREEN_PARAMS);
        this.customView = video;

        this.setFullScreenFlag(false);
        this.customViewCallback = cbk;
    }


    /**
     * Black backdrop for the page's fullscreen video; onTouchEvent returns true, so touches the
     * video view does not consume stop here instead of reaching views behind it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    private void prepareFullscreen() {
        // 强制横屏并全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Sets the fullscreen window flag as well as the landscape request.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns at once when no custom view is up. Otherwise it clears the fullscreen and no-limits
     * flags, asks for portrait, removes the holder and nulls the fields before calling
     * onCustomViewHidden, so if that call leads back to onHideCustomView the second exitFullscreen
     * returns early.
     */
    private void exitFullscreen() {
        //退出全屏
        if (this.customView == null) {
            return;
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        //返回竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setFullScreenFlag(true);
        // 清除全屏和相关数据
        FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        rootView.removeView(this.fullscreenHolder);
        this.fullscreenHolder = null;
        this.customView = null;
        // Non-null here because enterFullscreen stores it every time it sets customView.
        this.customViewCallback.onCustomViewHidden();

        //Show the content view.
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Each of these four methods sends setVideoParams to the X5 extension, and each does nothing
     * when the extension is null. X5 fullscreen: standard off, lite window off, screen mode 2.
     * Restore: standard on. Lite window: lite on. Page fullscreen: screen mode 1.
     */
    private void enableX5FullScreen() {
        if (webView.getX5WebViewExtension() != null) {
            showToast("开启X5全屏播放模式");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void restoreWebkitPlayer() {
        if (webView.getX5WebViewExtension() != null) {
            showToast("恢复webkit初始状态");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enableLiteWindow() {
        if (webView.getX5WebViewExtension() != null) {
            showToast("开启小窗模式");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void enablePageFullScreen() {
        if (webView.getX5WebViewExtension() != null) {
            showToast("页面内全屏播放模式");
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    /**
     * The web view is detached from its parent before destroy. The receiver, audio focus, timers
     * and the Realm are released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // The list of links the user accepted on mobile data lasts only as long as this screen.
        SPUtils.remove(this,"watchUrlList");
        unregisterReceiver(netReceiver);
        NetWorkStateReceiver.setNetWorkState(null);
        // Abandoning needs the same listener instance that onResume passed when requesting focus.
        audioManager.abandonAudioFocus(audioFocusListener);//释放焦点
        scoreTask.cancel();
        scoreTimer.cancel();
        if (adCheckTimer!=null) adCheckTimer.cancel();
        if (adCheckTask!=null)adCheckTask.cancel();
        realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first leaves video fullscreen, then steps back through web history, then finishes;
        // returning true consumes the key in all three cases.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    exitFullscreen();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Requests audio focus and restarts the ad close check on every resume. The timer is built
     * only when null, and onStop nulls it, so each stop and start gets a new one.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPageVisible = true;
        UMengUtils.onResume(this);
        UMengUtils.onPageStart("VideoPlayActivity");//统计页面
        requestAudioFocus();
        randomValue = new Random().nextInt(100);
        if (adCheckTimer == null) {
            adCheckTimer = new Timer();
            // Every 1500 ms from the start draws 0 to 99. With adTriggerPercent 30, a draw of 12
            // makes the close control of the shown ad unclickable and a draw of 57 makes it
            // clickable again; adtype 6 changes nothing.
            adCheckTask = new TimerTask() {
                @Override
                public void run() {
                    // Drawn on the timer thread and read in the posted runnable on the UI thread.
                    randomValue = new Random().nextInt(100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adtype == 1) {
                                if (randomValue < adTriggerPercent) {
                                    if (closeNeetsAdLayout != null) {
                                        closeNeetsAdLayout.setClickable(false);
                                    }
                                } else {
                                    if (closeNeetsAdLayout != null) {
                                        closeNeetsAdLayout.setClickable(true);
                                    }
                                }
                            } else if (adtype == 4) {
                                if (randomValue < adTriggerPercent) {
                                    if (closeCsjAdImageView != null) {
                                        closeCsjAdImageView.setClickable(false);
                                    }
                                } else {
                                    if (closeCsjAdImageView != null) {
                                        closeCsjAdImageView.setClickable(true);
                                    }
                                }
                            } else if (adtype == 6) {
                                if (randomValue < adTriggerPercent) {

                                } else {

                                }
                            }
                        }
                    });
                }
            };
            adCheckTimer.schedule(adCheckTask, 0, 1500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPageVisible = false;
        UMengUtils.onPause(this);
        UMengUtils.onPageEnd("VideoPlayActivity");
    }

    @Override
    public void NetWorkStateCallBack() {
        // Shows the data-usage dialog only when the stored isNetWork flag is true, default true,
        // and the screen is not destroyed.
        if ((Boolean) SPUtils.get(this, "isNetWork", true) && !isDestroyed()) {
            dialogAlert();
        }
    }

    /**
     * Asks once per link whether to play on mobile data. "Yes" stores the link and raises today's
     * accept count. On the second accept of a day, when the alert has run fewer than two times in
     * total and NetSetChanged is false, a hint shows above the bottom bar for two seconds.
     * Example: first accept, count 0 becomes 1 and no hint; second accept, count 1 becomes 2 and
     * the hint shows. "No" resets today's count and leaves the screen.
     */
    public void dialogAlert() {
        ArrayList<String> urlList = SPUtils.getObject(mContext, "watchUrlList", ArrayList.class);
        // Stores an empty list on first use so the "Yes" handler can read it back and append.
        if (urlList == null) {
            urlList = new ArrayList<>();
            SPUtils.setObject(mContext, "watchUrlList", urlList);
        }
        if (!isUrlWatched(url, urlList)) { //站点没有访问过
            final PlayVideoDialog dialog = new PlayVideoDialog(VideoPlayActivity.this, 1);
            dialog.setMessage("当前为非WIFI环境,是否使用流量观看！");
            dialog.setYesOnclickListener("确定", new PlayVideoDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    ArrayList<String> needInsertList = SPUtils.getObject(mContext, "watchUrlList", ArrayList.class);
                    if (needInsertList != null) {
                        needInsertList.add(url);
                        SPUtils.setObject(mContext, "watchUrlList", needInsertList);
                    }
                    String curDate = DateUtil.getDate();
                    int clickTimes = (int) SPUtils.get(mContext, curDate + "clicktimes", 0);
                    SPUtils.put(mContext, curDate + "clicktimes", (clickTimes + 1));
                    if (clickTimes == 1) {
                        int alertimes = (int) SPUtils.get(mContext, "alertimes", 0);
                        if (alertimes < 2) {
                            SPUtils.put(mContext, "alertimes", (alertimes + 1));
                            boolean hasChanged = (boolean) SPUtils.get(mContext, "NetSetChanged", false);
                            if (!hasChanged) {
                                netAlertPopWindow = new NetAlertPopWindow(mContext);
                                int[] location = new int[2];
                                bottomBar.getLocationOnScreen(location);
                                netAlertPopWindow.showAtLocation(bottomBar, Gravity.NO_GRAVITY, location[0], location[1] - DisplayUtils.dp2px(mContext, DimenUtil.getScreenHeight(mContext)));
                                hideNetAlertLater();
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNoOnclickListener("取消", () -> {
                String curDate = DateUtil.getDate();
                SPUtils.put(mContext, curDate + "clicktimes", 0);
                dialog.dismiss();
                finish();
            });
            dialog.show();
        }
    }

    /**
     * Works on a local copy, so clearing the field later does not affect it. The popup is
     * dismissed after 2000 ms; if it is already hidden on a tick the timer cancels, and onFinish
     * then never runs.
     */
    private void hideNetAlertLater() {
        final NetAlertPopWindow netAlertPopWindow = this.netAlertPopWindow;
        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
                String left = String.valueOf((int) (millisUntilFinished / 1000));
                if (!netAlertPopWindow.isShowing()) {
                    this.cancel();
                }
            }

            public void onFinish() {
                netAlertPopWindow.dismiss();
            }
        }.start();
    }

    /**
     * Exact string match; a null url or a null or empty list gives false.
     */
    public boolean isUrlWatched(String url, ArrayList<String> list) {
        boolean result = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i);
                if (url != null && url.equals(item)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Every focus change is ignored; the instance exists so request and abandon use the same
     * listener.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    };

    /**
     * Transient focus on the music stream; onResume ignores the result.
     */
    private boolean requestAudioFocus() {
        int ret = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

    /**
     * Fetches the ad views again, reads the trigger percent (default 0) and wires both close
     * buttons to hide the outer container and their own layout.
     */
    public void initAdComponent() {
        adLayout = findViewById(R.id.adLayout);
        adTriggerPercent = (int) SPUtils.get(this, "adBreakdownTriggerPercent", 0);
        neetsAdLayout = findViewById(R.id.neetsAdLayout);
        neetsImageView = findViewById(R.id.neetsImageView);
        closeNeetsAdLayout = findViewById(R.id.closeNeetsAdLayout);
        closeNeetsAdLayout.setOnClickListener((v) -> {
            adLayout.setVisibility(View.GONE);
            neetsAdLayout.setVisibility(View.GONE);
        });
        csjAdLayout = findViewById(R.id.csjAdLayout);
        gdtAdLayout = findViewById(R.id.gdtAdLayout);
        csjImageView = findViewById(R.id.csjImageView);
        csjTitleTextView = findViewById(R.id.csjTitleTextView);
        csjDescTextView = findViewById(R.id.csjDescTextView);
        closeCsjAdImageView = findViewById(R.id.closeCsjAdImageView);
        closeCsjAdImageView.setOnClickListener((v) -> {
            adLayout.setVisibility(View.GONE);
            csjAdLayout.setVisibility(View.GONE);
        });
        csjAdNative = TTAdManagerHolder.getInstance(this).createAdNative(this);
    }

    public void getPlayerAdInfo() {
        // Requests ad data with the code "8"; the callback goes on only when the JSON parses to an
        // AdResult whose type list is non-empty and whose map has key "3".
        PlayerAdPresenter.getPlayerAdInfo(this, "8", jsonData -> {
            System.out.println("onPlayerAdSuccess");
            if (!TextUtils.isEmpty(jsonData)) {
                AdResult adResult = JSON.parseObject(jsonData, new TypeReference<AdResult>() {
                });
                if (adResult != null) {
                    ArrayList<Integer> adTypeList = adResult.getAdTypeList();
                    HashMap<String, AdMapModel> adModelMap = adResult.getAdMap();
                    if (adTypeList != null && adTypeList.size() > 0 && adModelMap.containsKey("3")) {
                        adLayout.setVisibility(View.VISIBLE);
                        AdMapModel adMapModel = adModelMap.get("3");
                        Integer adSource = adMapModel.getAdSource();
                        adMapModel.getEveryCountDisplay();
                        adMapModel.getDisplayIndex();
                        String thirdPartyAd = adMapModel.getThirdPartyAd();
                        // Self-run ad: the image is shown only when the first resource URL is
                        // non-empty and adResType is 1. Tapping it opens ProblemWebviewActivity
                        // with the ad link and reports the click. The enter event is sent only
                        // when adDetailId is above 0.
                        if (adSource == 1) {
                            adtype = 1;
                            SelfRunAdModel selfRunAdModel = adMapModel.getSelfRunAd();
                            if (selfRunAdModel != null) {
                                neetsAdLayout.setVisibility(View.VISIBLE);
                                selfRunAdModel.getAdDuration();
                                String adLinkUrl = selfRunAdModel.getAdLinkUrl();
                                int adDetailId = selfRunAdModel.getAdDetailId();
                                int adResType = selfRunAdModel.getAdResType();
                                String infoStreamAdTitle = selfRunAdModel.getInfoStreamAdTitle();
                                String infoStreamAdContent = selfRunAdModel.getInfoStreamAdContent();
                                NativeAdModel dataDTO = new NativeAdModel();
                                ArrayList<String> adResUrlList = selfRunAdModel.getAdResUrlList();


                                // 广告的数据来源
                                currentAdSource = "" + adtype;
                                currentSlotId = "" + adDetailId;

                                if (adResUrlList != null && adResUrlList.size() > 0) {
                                    String resourceUrl = adResUrlList.get(0);
                                    if (!TextUtils.isEmpty(resourceUrl) && adResType == 1) {
                                        Glide.with(mContext)
                                                .load(resourceUrl)
                                                .into(neetsImageView);
                                        neetsImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!TextUtils.isEmpty(adLinkUrl)) {
                                                    Intent intent = new Intent(mContext, ProblemWebviewActivity.class);
                                                    intent.putExtra("URL", adLinkUrl);
                                                    intent.putExtra("Title", "");
                                                    startActivity(intent);
                                                    adClickEvent();
                                                }
                                            }
                                        });
                                    }
                                    if (adDetailId > 0) {
                                        dataDTO.setAdDetailId(adDetailId);
                                    }
                                    if (!TextUtils.isEmpty(infoStreamAdTitle)) {
                                    }
                                    if (!TextUtils.isEmpty(infoStreamAdContent)) {
                                    }
                                    if (!TextUtils.isEmpty(adLinkUrl)) {
                                    }
                                    if (adDetailId > 0) {
                                        String slotKey = adDetailId + "";
                                        String TracerId = SPUtils.readString(mContext, "TracerId" + VersionUtil.getVersionNameSimple());
                                        StatisticsPresenter.getInstance().adEnter("VideoPlayerAdActivity", "播放页广告", TracerId, slotKey);
                                    }
                                }
                            }

                        } else if (adSource == 4) {
                            // Feed ad: thirdPartyAd is parsed as CsjAdParam, and the load goes
                            // ahead only when its slot id is non-empty.
                            adtype = 4;
                            if (!TextUtils.isEmpty(thirdPartyAd) && !TextUtils.isEmpty(thirdPartyAd)) {
                                CsjAdParam param = JSON.parseObject(thirdPartyAd, new TypeReference<CsjAdParam>() {

                                });
                                String appId = param.getAppId();
                                String slotId = param.getSlotId();
                                if (!TextUtils.isEmpty(slotId)) {
                                    loadCsjFeedAd(appId, slotId);
                                }
                            }
                        } else if (adSource == 6) {
                            // Express ad: the layout is shown before loading, and both media id
                            // and slot id must be non-empty.
                            adtype = 6;
                            if (!TextUtils.isEmpty(thirdPartyAd) && !TextUtils.isEmpty(thirdPartyAd)) {
                                gdtAdLayout.setVisibility(View.VISIBLE);
                                GdtAdParam param = JSON.parseObject(thirdPartyAd, new TypeReference<GdtAdParam>() {
                                });
                                String appId = param.getMediaId();
                                String slotId = param.getSlotId();
                                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId)) {
                                    loadGdtExpressAd(appId, slotId);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void loadCsjFeedAd(String appId, String slotId) {
        // Asks for one feed ad with a 640x320 image and deep-link support.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        csjAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the whole ad area hides.
                adLayout.setVisibility(View.GONE);
                csjAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    csjAdLayout.setVisibility(View.VISIBLE);
                    // Fills title, description and the first image of each ad; one ad is
                    // requested, so one entry is expected.
                    for (int i = 0; i < ads.size(); i++) {
                        TTFeedAd feedAd = ads.get(i);
                        String title = feedAd.getTitle();
                        String desc = feedAd.getDescription();
                        List<TTImage> imageList = feedAd.getImageList();
                        if (imageList != null) {
                            TTImage image = imageList.get(0);
                            if (image != null) {
                                String imageUrl = image.getImageUrl();
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    Glide.with(mContext)
                                            .load(imageUrl)
                                            .into(csjImageView);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(title)) {
                            csjTitleTextView.setText(title);
                        }
                        if (!TextUtils.isEmpty(desc)) {
                            csjDescTextView.setText(desc);
                        }
                        // Taps on any of these views go to the SDK, whose onAdClicked reports the
                        // click; the creative list is empty.
                        List<View> clickViewList = new ArrayList<>();
                        clickViewList.add(csjImageView);
                        clickViewList.add(csjTitleTextView);
                        clickViewList.add(csjDescTextView);
                        clickViewList.add(csjAdLayout);
                        ArrayList<View> creativeViewList = new ArrayList<>();
                        feedAd.registerViewForInteraction(csjAdLayout, clickViewList, creativeViewList, new TTFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTFeedAd ad) {
                                if (ad != null) {
                                    adClickEvent();
                                }
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTFeedAd ad) {

                            }

                            @Override
                            public void onAdShow(TTFeedAd ad) {

                            }
                        });
                    }

                    // 广告的数据来源
                    currentAdSource = "" + adtype;
                    currentSlotId = "" + slotId;
                    // Enter statistics use adtype#slotId, for example "4#" plus the slot id.
                    String slotKey = adtype + "#" + slotId;
                    String TracerId = SPUtils.readString(mContext, "TracerId" + VersionUtil.getVersionNameSimple());
                    StatisticsPresenter.getInstance().adEnter("VideoPlayerAdActivity", "播放页广告", TracerId, slotKey);
                }
            }
        });
    }

    public void loadGdtExpressAd(String appId, String slotId) {
        try {
            // A 330x280 express ad; its video autoplays muted with policy 0, and loadAD(1) asks
            // for one ad.
            gdtExpressAd = new NativeExpressAD(VideoPlayActivity.this, new ADSize(330, 280), appId, slotId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    if (adList != null && adList.size() > 0) {
                        System.out.println("onADLoaded");
                    }
                    // The previous view is destroyed before the first new one is added to
                    // gdtAdLayout and rendered.
                    if (gdtExpressAdView != null) {
                        gdtExpressAdView.destroy();
                    }
                    gdtExpressAdView = adList.get(0);
                    gdtAdLayout.addView(gdtExpressAdView);
                    gdtExpressAdView.render();
                    // Here currentAdSource is the app id, so click reports use appId#slotId while
                    // the enter event uses 6#slotId.
                    currentAdSource = appId;
                    currentSlotId = slotId;
                    String slotKey = adtype + "#" + slotId;
                    String TracerId = SPUtils.readString(mContext, "TracerId" + VersionUtil.getVersionNameSimple());
                    StatisticsPresenter.getInstance().adEnter("VideoPlayerAdActivity", "播放页广告", TracerId, slotKey);
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {

                }

                @Override
                public void onADClicked(NativeExpressADView adView) {

                    if (adView != null) {
                        adClickEvent();
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    // Closing the ad hides both the outer area and the express layout.
                    adLayout.setVisibility(View.GONE);
                    gdtAdLayout.setVisibility(View.GONE);
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onNoAD(AdError error) {

                }
            });
            gdtExpressAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build());
            gdtExpressAd.loadAD(1);
        } catch (NumberFormatException e) {
            // A NumberFormatException during setup only shows a toast.
            showToast("请输入合法的宽高数值");
        }
    }

    public void loadWyBannerAd() {
        wyAds = Ads.instance(this, "YOUR_APP_ID");
        // Shows a banner of type 2; the callbacks only print to standard output.
        wyAds.adBannerShow(this, 2, new Listener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdFailed(String s) {
                System.out.println("onAdFailed");
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess");
            }

            @Override
            public void onCancel() {
                System.out.println("onCancel");
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onExp() {

            }
        });
    }

    public void adClickEvent() {
        // Sends one click event with advID set to source#slot, for example "4#123"; a JSON error
        // is logged and the event still goes out.
        if (!TextUtils.isEmpty(currentAdSource) && !TextUtils.isEmpty(currentSlotId)) {
            JSONObject adinfo = null;
            try {
                adinfo = new JSONObject();
                adinfo.put("advID", currentAdSource + "#" + currentSlotId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SendMessageService.sendEvent("播放页广告", "VideoPlayerAdActivity", "clickADV", "count", "点击广告", adinfo);
        }
    }

    /**
     * Substring match: an entry "abc" matches any URL containing "abc". Empty entries and an empty
     * url never match, and a null scriptBean or list gives false.
     */
    public boolean filterByBigWebsite(String url) {
        boolean isMatch = false;
        if (scriptBean != null) {
            RealmList<String> needFilterWebsiteList = scriptBean.getBlockAds();
            if (needFilterWebsiteList != null) {
                for (int i = 0; i < needFilterWebsiteList.size(); i++) {
                    String needFilterWebsite = needFilterWebsiteList.get(i);
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(needFilterWebsite)) {
                        if (url.contains(needFilterWebsite)) {
                            isMatch = true;
                            break;
                        }
                    }
                }
            }
        }
        return isMatch;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled Timer cannot be scheduled again, so it is nulled here and onResume builds a
        // new one.
        if (adCheckTimer!=null){
            adCheckTimer.cancel();
            adCheckTimer=null;
        }

    }
}
