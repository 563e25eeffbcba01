/*
 * Shows the open-screen splash and closes it when the ad ends, fails or is skipped. initComponent
 * asks the presenter for ad configuration; the answer arrives in returnGetAdInfo (or returnFail),
 * which picks one of four sources by adSource: a self-run image with its own countdown, or a
 * Beiye, CSJ or GDT splash, each shown in its own layout. Every exit goes through finishSplash.
 * Static adParam and adtype carry the event tag and the chosen source to the click/skip reports
 * and to the permission callback. On API 23 and above, Beiye and GDT first request permissions
 * with code 1024, and onRequestPermissionsResult starts the load.
 */
package com.velvenia.neets.module.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bayescom.sdk.BayesSdkConfig;
import com.bayescom.sdk.BayesSplash;
import com.bayescom.sdk.BayesSplashListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.constant.AdPlatformConstant;
import com.velvenia.neets.model.adplatform.BeiyeAdParam;
import com.velvenia.neets.model.adplatform.CsjAdParam;
import com.velvenia.neets.model.adplatform.GdtAdParam;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.my.advertisement.chuanshanjia.config.TTAdManagerHolder;
import com.velvenia.neets.module.my.advertisement.contract.AdvertisementContract;
import com.velvenia.neets.module.my.advertisement.model.AdvertisementModel;
import com.velvenia.neets.module.my.advertisement.presenter.AdvertisementPresenter;
import com.velvenia.neets.module.my.advertisement.result.AdMapModel;
import com.velvenia.neets.module.my.advertisement.result.AdResult;
import com.velvenia.neets.module.my.advertisement.result.SelfRunAdModel;
import com.velvenia.neets.module.my.advertisement.util.AdEventUtil;
import com.velvenia.neets.module.my.advertisement.util.WeakHandler;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.PermissionCheckUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.VersionUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements WeakHandler.IHandler so that handleMsg receives the CSJ load-timeout message posted
 * through weakHandler.
 */
public class AdvertisementCenterActivity extends BaseMvpActivity<AdvertisementPresenter, AdvertisementModel> implements AdvertisementContract.View, WeakHandler.IHandler {

    /**
     * Tag sent with every AdEventUtil call and the adEnter report: the ad id as text for self-run
     * ads, "adtype#slotId" for third-party ones. Being static, it keeps the last instance's value
     * until overwritten.
     */
    public static String adParam = "";//广告参数
    public static long adid = 0;
    @BindView(R.id.companyAdLayout)
    RelativeLayout companyAdLayout;
    @BindView(R.id.ad_image)
    ImageView adImage;
    @BindView(R.id.tv_time)
    TextView tvTime;
    Context activityContext;
    /**
     * Static source type set in returnGetAdInfo; onRequestPermissionsResult reads it to decide
     * which SDK to load after a grant.
     */
    public static int adtype=0;
    @BindView(R.id.thirdAdLayout)
    RelativeLayout thirdAdLayout;//第三方广告
    @BindView(R.id.thirdAdContainerLayout)
    RelativeLayout thirdAdContainerLayout;//第三方广告
    private BayesSplash bayesSplash;
    @BindView(R.id.thirdSkipTextView)
    TextView thirdSkipTextView;

    @BindView(R.id.csjAdLayout)
    RelativeLayout csjAdLayout;//穿山甲广告
    @BindView(R.id.csjContainerLayout)
    RelativeLayout csjContainerLayout;//穿山甲广告
    private TTAdNative ttAdNative;
    /**
     * Set by every CSJ load callback; handleMsg finishes the splash only while this is still
     * false.
     */
    private boolean adLoadFinished;
    /**
     * False until the first onResume; every later onResume ends the splash.
     */
    private boolean hasResumed;

    @BindView(R.id.gdtAdLayout)
    RelativeLayout gdtAdLayout;//广点通广告
    @BindView(R.id.gdtContainerLayout)
    RelativeLayout gdtContainerLayout;//广点通广告
    private SplashAD gdtSplashAd;
    @BindView(R.id.gdtSkipTextView)
    TextView gdtSkipTextView;

    /**
     * resumedFromAd and gdtResumedFromAd work as two-step latches with goToMainPage and
     * goToMainPageGdt. The splash finishes only while in the foreground. A close that arrives
     * while paused waits for the next onResume.
     */
    private boolean resumedFromAd = false;
    /**
     * Set by the Beiye click callback and read on close, so the close reports a click instead of a
     * skip; it is reset after use.
     */
    private boolean adClicked = false;//是否点击广告

    //广告没拉取成功则两秒后跳转
    private WeakHandler weakHandler = new WeakHandler(this);

    private boolean gdtResumedFromAd = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stored before validation so that a permission grant can call initGdtAd again with the same
     * ids.
     */
    private String gdtMediaId;
    private String gdtSlotId;

    //图片类型的广告 ， 倒计时
    int countDownSeconds = 4;
    /**
     * Set only by the self-run path; a click on the image opens a web page only when this is
     * non-empty.
     */
    String adLinkUrl = null;
    /**
     * Null unless startCountDown ran, so every cancel checks for null first.
     */
    CountDownTimer countDownTimer = null;

    /**
     * Any result ends the splash, including the return from the web page opened with request code
     * 5.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishSplash();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void initComponent() {
        // The presenter is wired and the views are bound before getAdInfo, because its answer
        // touches both.
        mPresenter.setVM(this, mModel);
        ButterKnife.bind(this);
        activityContext = this;

        // Channel from manifest meta-data, the short version name and the open-screen position
        // make up the ad query.
        String channel = DeviceUtils.getAppMetaData(this, "UMENG_CHANNEL");
        String version = VersionUtil.getVersionNameSimple();
        String position = AdPlatformConstant.adtype_open_screen;
        mPresenter.getAdInfo(channel, version, position);
    }

    @OnClick({R.id.tv_time, R.id.ad_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // Cancelled before finishing so that the timer's onFinish cannot call finishSplash
                // again later.
                if (countDownTimer != null)
                    countDownTimer.cancel();

                finishSplash();
                AdEventUtil.openScreenAdSkipEvent(adParam);
                break;
            case R.id.ad_image:
                // The timer stops only when a link will open, so the splash stays until the web
                // page returns; a click with no link leaves the countdown running.
                if (countDownTimer != null)
                    if (!TextUtils.isEmpty(adLinkUrl))
                        countDownTimer.cancel();

                if (StringUtil.isNotEmpty(adLinkUrl)) {
                    Intent webIntent = new Intent(AdvertisementCenterActivity.this, ProblemWebviewActivity.class);
                    webIntent.putExtra("URL", adLinkUrl);
                    // Request code 5 is not checked; onActivityResult finishes for any result.
                    startActivityForResult(webIntent, 5);
                    AdEventUtil.openScreenAdClickEvent(adParam);
                }
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    //贝叶广告
    public void initBeiyeAd(String slotId, String mediaId, String mediaKey) {
        // Only the third-party layout is shown; the container and the skip label passed below are
        // the views the SDK draws into.
        companyAdLayout.setVisibility(View.GONE);
        thirdAdLayout.setVisibility(View.VISIBLE);
        csjAdLayout.setVisibility(View.GONE);
        gdtAdLayout.setVisibility(View.GONE);

        bayesSplash = new BayesSplash(this, slotId, mediaId, mediaKey, thirdAdContainerLayout, thirdSkipTextView);
        bayesSplash.setListener(new BayesSplashListener() {

            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdShow() {
                thirdSkipTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {
                adClicked = true;
            }

            @Override
            public void onAdFailed() {
                finishSplash();
                finish();
            }

            @Override
            public void onAdReportOk(int i) {
                BayesSdkConfig.getURLDesByType(i);
            }

            @Override
            public void onAdReportFailed(int i) {
                BayesSdkConfig.getURLDesByType(i);
            }

            @Override
            public void onAdClose() {
                // Reports a click if one happened during this ad, otherwise a skip, then clears
                // the flag for any later close.
                if (adClicked) {
                    AdEventUtil.openScreenAdClickEvent(adParam);
                    adClicked = false;
                } else {
                    AdEventUtil.openScreenAdSkipEvent(adParam);
                }
                // Ends through the foreground latch: it finishes now if the activity has resumed
                // since its last pause, otherwise onResume finishes it.
                goToMainPage();
            }
        });

        // Android 6.0 及以上缺少权限时先申请（请求码 1024），授权后在 onRequestPermissionsResult 中加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAdPermissions()) {
            // Loading waits for the permission result; with the permissions already held, or below
            // API 23, it starts at once.
            requestPermissions(AD_PERMISSIONS, 1024);
        } else {
            bayesSplash.loadAd();
        }
    }

    //穿山甲广告
    public void initCsjAd(final String adSlotId) {
        // Only the CSJ layout is shown; the splash view from the SDK is later added to
        // csjContainerLayout.
        companyAdLayout.setVisibility(View.GONE);
        thirdAdLayout.setVisibility(View.GONE);
        csjAdLayout.setVisibility(View.VISIBLE);
        gdtAdLayout.setVisibility(View.GONE);

        ttAdNative = TTAdManagerHolder.getInstance(getApplicationContext()).createAdNative(this);

        //倒计时，广告没拉取成功则两秒后跳转
        weakHandler.sendEmptyMessageDelayed(1, 2000);

        // Requests the slot with deep-link support and a 1080x1920 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                adLoadFinished = true;
                finishSplash();
            }

            @MainThread
            @Override
            public void onTimeout() {
                adLoadFinished = true;
                finishSplash();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                adLoadFinished = true;
                // A successful load cancels the pending fallback message, so from here the
                // interaction callbacks decide when to finish.
                weakHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Clears the container first, so only one splash view is ever inside it.
                csjContainerLayout.removeAllViews();
                //把SplashView 添加到ViewGroup中
                csjContainerLayout.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdEventUtil.openScreenAdClickEvent(adParam);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        finishSplash();
                        AdEventUtil.openScreenAdSkipEvent(adParam);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // A natural time-out ends the splash without sending a skip or click
                        // event.
                        finishSplash();
                    }
                });
            }
        }, 2000);
    }


    //广点通广告
    public void initGdtAd(String mediaId, final String slotId) {
        // Only the GDT layout is shown; the SDK draws into gdtContainerLayout and gdtSkipTextView.
        companyAdLayout.setVisibility(View.GONE);
        thirdAdLayout.setVisibility(View.GONE);
        csjAdLayout.setVisibility(View.GONE);
        gdtAdLayout.setVisibility(View.VISIBLE);

        // Same rule as the Beiye path: on API 23 and above the permissions are asked for first
        // (request code 1024), and a grant loads the ad through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAdPermissions()) {
            requestPermissions(AD_PERMISSIONS, 1024);
        }else {
            loadGdtAd(mediaId, slotId);
        }
    }

    public void loadGdtAd(String mediaId, final String slotId) {
        // The container, the skip label, both ids and the listener all go to the SplashAD
        // constructor; the listener callbacks drive the exit.
        gdtSplashAd = new SplashAD(this, gdtContainerLayout, gdtSkipTextView, mediaId, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // A dismiss goes through the GDT latch, so it finishes at once in the foreground
                // or on the next onResume otherwise.
                goToMainPageGdt();
            }

            @Override
            public void onNoAD(AdError adError) {
                finishSplash();
            }

            @Override
            public void onADPresent() {
                gdtSkipTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
                AdEventUtil.openScreenAdClickEvent(adParam);
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Rounds to whole seconds: 2600 ms left gives 2.6f, which rounds to 3 and shows
                // "3s".
                gdtSkipTextView.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {
                System.out.println("onADExposure");
            }
        }, 0);


    }



    /**
     * Disarms both latches, so a close that arrives while paused only arms them and leaves the
     * finishing to onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumedFromAd = false;
        gdtResumedFromAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An armed latch means a Beiye close came while paused: goToMainPage now finishes. The
        // latch is then armed, so a close in the foreground finishes at once.
        if (resumedFromAd) {
            goToMainPage();
        }
        resumedFromAd = true;

        //再次回到此页时关闭开屏页
        if (hasResumed) {
            weakHandler.removeCallbacksAndMessages(null);
            finishSplash();
        }
        hasResumed = true;

        // Same two-step latch for the GDT dismiss.
        if (gdtResumedFromAd) {
            goToMainPageGdt();
        }
        gdtResumedFromAd = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown on stop, so no ticks or finish run while the activity is not
        // visible.
        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 开启倒计时
     */
    private void startCountDown() {
        // Total time is countDownSeconds * 1000 with 1 s ticks; an adDuration of "3" gives 4,
        // which makes 4000 ms.
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3999 ms left shows "3s".
                String seconds = String.valueOf((int) (millisUntilFinished / 1000));
                if (tvTime != null)
                    tvTime.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                finishSplash();
            }
        };

        countDownTimer.start();
    }

    /**
     * The single exit point for every path; it only finishes this activity.
     */
    private void finishSplash() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows back and home key events, so the key cannot leave the splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both permissions must be held, as hasAdPermissions checks, before Beiye or GDT load
     * directly.
     */
    private static final String[] AD_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private boolean hasAdPermissions() {
        return PermissionCheckUtil.checkPhonePermission(this) && PermissionCheckUtil.checkStoragePermission(this);
    }

    /**
     * Fails on any DENIED entry; an empty array has no denial and yields true.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of every permission for request 1024 starts an ad; any other result shows
        // the toast, opens this app's settings page and finishes.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            // Beiye reuses the bayesSplash built in initBeiyeAd; GDT re-enters initGdtAd with the
            // stored ids, which checks permissions again and then loads.
            if (adtype == AdPlatformConstant.adplatform_beiye) {
                bayesSplash.loadAd();
                resumedFromAd = false;
            } else if (adtype == AdPlatformConstant.adplatform_guangdiantong){
                if (!TextUtils.isEmpty(gdtMediaId) && !TextUtils.isEmpty(gdtSlotId))
                    initGdtAd(gdtMediaId,gdtSlotId);
            }
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }


    //返回主页面
    public void goToMainPage() {
        // Two-step latch: the first call while the flag is false only sets it, and the next call
        // or onResume with it set finishes.
        if (resumedFromAd)
            finish();
        else
            resumedFromAd = true;
    }

    //返回主页面，广点通广告用这个
    public void goToMainPageGdt() {
        // Same latch as goToMainPage but on gdtResumedFromAd, so the GDT and Beiye states never
        // mix.
        if (gdtResumedFromAd)
            finish();
        else
            gdtResumedFromAd = true;
    }

    /**
     * 获取开屏广告
     */
    @Override
    public void returnGetAdInfo(AdResult result) {
        // Every missing piece along the way (null result, empty type list, no open-screen entry,
        // unknown source) ends the splash through finishSplash.
        if (result != null) {
            ArrayList<Integer> adTypeList = result.getAdTypeList();
            HashMap<String, AdMapModel> adMap = result.getAdMap();
            if (adTypeList != null && adTypeList.size() > 0) {
                // Entry "1" is read here, and "1" is also the position that initComponent requests.
                if (adMap.containsKey(AdPlatformConstant.adtype_open_screen)) {
                    AdMapModel adMapModel = adMap.get(AdPlatformConstant.adtype_open_screen);
                    // adSource picks one of four branches; each branch records adtype before it
                    // starts its SDK.
                    Integer adSource = adMapModel.getAdSource();
                    String thirdPartyAd = adMapModel.getThirdPartyAd();
                    if (adSource == AdPlatformConstant.adplatform_neet) {
                        adtype = AdPlatformConstant.adplatform_neet;
                        SelfRunAdModel selfRunAd = adMapModel.getSelfRunAd();
                        if (selfRunAd != null) {
                            companyAdLayout.setVisibility(View.VISIBLE);
                            thirdAdLayout.setVisibility(View.GONE);
                            csjAdLayout.setVisibility(View.GONE);
                            tvTime.setVisibility(View.VISIBLE);

                            String adDuration = selfRunAd.getAdDuration();//广告时长
                            String adLinkUrl = selfRunAd.getAdLinkUrl();//跳转链接地址
                            int adDetailId = selfRunAd.getAdDetailId();//广告Id
                            // Only type 1 loads the image into adImage; any other type still
                            // starts the countdown with nothing loaded.
                            int adResType = selfRunAd.getAdResType();//广告类型，1 为图片

                            ArrayList<String> adResUrlList = selfRunAd.getAdResUrlList();
                            if (adResUrlList != null && adResUrlList.size() > 0) {
                                String imgUrl = adResUrlList.get(0);
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    switch (adResType) {
                                        case 1:
                                            GlideCacheUtil.getInstance().loadimage(activityContext, imgUrl, adImage);
                                            break;
                                    }

                                    // One second is added, so "3" gives 4. A missing or
                                    // non-numeric adDuration keeps the default of 4.
                                    try {
                                        // Adds 1 to the parsed duration, the new total for the
                                        // countdown.
                                        countDownSeconds = Integer.parseInt(adDuration) + 1;
                                    } catch (NumberFormatException e) {
                                    }
                                    // The field is set from the local of the same name, which
                                    // shadows it in this block.
                                    this.adLinkUrl = adLinkUrl;
                                    this.adid = adDetailId;
                                    // The ad id as text, so id 42 gives "42".
                                    adParam = adid + "";

                                    startCountDown();
                                } else {
                                    finishSplash();
                                }
                            } else {
                                finishSplash();
                            }
                            // The tracer id is read from prefs under "TracerId" plus the version
                            // name and passed to the statistics entry.
                            String  lastTracerId = SPUtils.readString(this, "TracerId"+ VersionUtil.getVersionNameSimple());
                            StatisticsPresenter.getInstance().Enter("AdvertisementActivity", "AdvertisementActivity",lastTracerId);
                        } else {
                            finishSplash();
                        }
                    } else if (adSource == AdPlatformConstant.adplatform_beiye) {
                        //贝叶广告
                        adtype = AdPlatformConstant.adplatform_beiye;
                        // An empty parameter string ends the splash; otherwise it is parsed as
                        // JSON into the Beiye ids.
                        if (TextUtils.isEmpty(thirdPartyAd)) {
                            finishSplash();
                        } else {
                            if (!TextUtils.isEmpty(thirdPartyAd)) {
                                BeiyeAdParam beiyeAdParam = JSON.parseObject(thirdPartyAd, new TypeReference<BeiyeAdParam>() {
                                });
                                String slotId = beiyeAdParam.getAdspotId();
                                String mediaId = beiyeAdParam.getMediaId();
                                String mediaKey = beiyeAdParam.getMediaKey();
                                // All three ids must be non-empty; otherwise the splash ends
                                // instead of loading.
                                if (!TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(mediaKey)) {
                                    initBeiyeAd(slotId, mediaId, mediaKey);
                                } else {
                                    finishSplash();
                                }
                                // Built even when the ids were rejected: the adtype, "#", then the
                                // slot id; a null slot id gives "adtype#null".
                                adParam = adtype + "#" + slotId;
                            }

                            String  lastTracerId = SPUtils.readString(this, "TracerId"+ VersionUtil.getVersionNameSimple());
                            StatisticsPresenter.getInstance().adEnter("AdvertisementActivity","开屏广告",lastTracerId,adParam);
                        }
                    } else if (adSource == AdPlatformConstant.adplatform_chuanshanjia) {
                        //穿山甲广告
                        adtype = AdPlatformConstant.adplatform_chuanshanjia;
                        // Same pattern for CSJ, but only a slot id is required.
                        if (TextUtils.isEmpty(thirdPartyAd)) {
                            finishSplash();
                        } else {

                            if (!TextUtils.isEmpty(thirdPartyAd)) {
                                CsjAdParam csjAdParam = JSON.parseObject(thirdPartyAd, new TypeReference<CsjAdParam>() {
                                });
                                String slotId = csjAdParam.getSlotId();
                                if (!TextUtils.isEmpty(slotId)) {
                                    initCsjAd(slotId);
                                } else {
                                    finishSplash();
                                }
                                // Tag format matches the Beiye branch: the adtype, "#", then the
                                // slot id.
                                adParam = adtype + "#" + slotId;
                            }

                            String  lastTracerId = SPUtils.readString(this, "TracerId"+ VersionUtil.getVersionNameSimple());
                            StatisticsPresenter.getInstance().adEnter("AdvertisementActivity","开屏广告",lastTracerId,adParam);
                        }
                    } else if (adSource == AdPlatformConstant.adplatform_guangdiantong) {
                        //广点通广告
                        adtype = AdPlatformConstant.adplatform_guangdiantong;
                        if (TextUtils.isEmpty(thirdPartyAd)) {
                            finishSplash();
                        } else {

                            if (!TextUtils.isEmpty(thirdPartyAd)) {
                                GdtAdParam gdtAdParam = JSON.parseObject(thirdPartyAd, new TypeReference<GdtAdParam>() {
                                });
                                String mediaId = gdtAdParam.getMediaId();
                                String slotId = gdtAdParam.getSlotId();

                                // Saved before the check below so that onRequestPermissionsResult
                                // can retry initGdtAd.
                                gdtMediaId = mediaId;
                                gdtSlotId = slotId;
                                if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(slotId)) {
                                    initGdtAd(mediaId,slotId);
                                } else {
                                    finishSplash();
                                }
                                adParam = adtype + "#" + slotId;
                            }
                            String  lastTracerId = SPUtils.readString(this, "TracerId"+ VersionUtil.getVersionNameSimple());
                            StatisticsPresenter.getInstance().adEnter("AdvertisementActivity","开屏广告",lastTracerId,adParam);
                        }
                    } else {

                        // An adSource that matches no known platform ends the splash.
                        finishSplash();
                    }
                } else {
                    finishSplash();
                }
            } else {
                finishSplash();
            }
        } else {
            finishSplash();
        }
    }

    @Override
    public void returnFail(String error) {
        // A failed ad-info request ends the splash at once.
        finishSplash();
    }

    //穿山甲handler监听
    @Override
    public void handleMsg(Message msg) {
        // Acts only on the CSJ fallback message 1, and only while no load callback has arrived.
        if (msg.what == 1 && !adLoadFinished) {
            finishSplash();
        }
    }
}
