/*
 * Shows the app's opening splash ad and then hands off to GuideActivity. initComponent either
 * routes a deep link or checks storage and phone permission, asking through dialogs if needed,
 * before asking the presenter for ad config. returnGetAdInfo then picks one source: a self-run
 * image ad with its own countdown, or one of three SDK splash ads, each in its own layout. The
 * countdown, skip, return from the ad link, SDK callbacks, the handler fallback and returnFail all
 * lead to goToGuideActivity or the resume-gated goToMainPage and goToMainPageGdt. Alongside this,
 * menu tab flags and script settings from the server are stored through SPUtils and Realm.
 */
package com.velvenia.neets.module.my;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.analytics.sdk.Ads;
import com.analytics.sdk.inter.Listener;
import com.bayescom.sdk.BayesSdkConfig;
import com.bayescom.sdk.BayesSplash;
import com.bayescom.sdk.BayesSplashListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.JsonObject;
import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.constant.AdPlatformConstant;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.http.HttpRequest;
import com.velvenia.neets.http.HttpRequestCallback;
import com.velvenia.neets.model.adplatform.BeiyeAdParam;
import com.velvenia.neets.model.adplatform.CsjAdParam;
import com.velvenia.neets.model.adplatform.GdtAdParam;
import com.velvenia.neets.model.white.ScriptBean;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.advertisement.chuanshanjia.config.TTAdManagerHolder;
import com.velvenia.neets.module.my.advertisement.result.AdMapModel;
import com.velvenia.neets.module.my.advertisement.result.AdResult;
import com.velvenia.neets.module.my.advertisement.result.SelfRunAdModel;
import com.velvenia.neets.module.my.advertisement.util.AdEventUtil;
import com.velvenia.neets.module.my.advertisement.util.AdIntentUtil;
import com.velvenia.neets.module.my.advertisement.util.WeakHandler;
import com.velvenia.neets.module.my.contract.AdContract;
import com.velvenia.neets.module.my.model.AdModel;
import com.velvenia.neets.module.my.model.HomeModel;
import com.velvenia.neets.module.my.model.MenuStateModel;
import com.velvenia.neets.module.my.presenter.AdPresenter;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.PermissionCheckUtil;
import com.velvenia.neets.util.PermissionRequestUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.widget.dialog.PermissionConfirmDialog;
import com.velvenia.neets.widget.dialog.PermissionDialog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WeakHandler.IHandler is what lets handleMsg receive the fallback message posted in initCsjAd.
 * The AdContract.View callbacks returnGetAdInfo, returnInitData, returnState and returnFail
 * deliver the presenter's results.
 */
public class AdvertisementActivity extends BaseMvpActivity<AdPresenter,AdModel> implements WeakHandler.IHandler, AdContract.View {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ad_image)
    ImageView adImage;
    @BindView(R.id.thirdSkipTextView)
    TextView thirdSkipTextView;

    /**
     * Cleared in onPause and set at the end of every onResume. At the start of onResume it is true
     * only if goToMainPage ran while the activity was paused. goToMainPage navigates only when
     * this is already true and otherwise just sets it, so a close that arrives while paused waits
     * for the next resume.
     */
    private boolean resumedOnce = false;
    /**
     * Set by the BayesSplash click callback and read once in onAdClose to choose a click event
     * over a skip event. It is reset after use.
     */
    private boolean adClicked = false;
    private BayesSplash bayesSplash;
    private TTAdNative csjAdNative;
    /**
     * Carries message 1, the fallback started in initCsjAd. removeCallbacksAndMessages(null) drops
     * every pending message, which cancels that fallback.
     */
    private WeakHandler weakHandler = new WeakHandler(this);
    /**
     * Set by each of the three TTAdNative splash callbacks, onError, onTimeout and onSplashAdLoad.
     * handleMsg reads it to decide whether the 2-second fallback still has to leave the screen.
     */
    private boolean adLoaded;
    @BindView(R.id.csjAdLayout)
    RelativeLayout csjAdLayout;
    @BindView(R.id.thirdAdLayout)
    RelativeLayout thirdAdLayout;
    @BindView(R.id.thirdAdContainerLayout)
    RelativeLayout thirdAdContainerLayout;
    @BindView(R.id.csjContainerLayout)
    RelativeLayout csjContainerLayout;
    @BindView(R.id.companyAdLayout)
    RelativeLayout companyAdLayout;
    @BindView(R.id.gdtAdLayout)
    RelativeLayout gdtAdLayout;
    @BindView(R.id.gdtContainerLayout)
    RelativeLayout gdtContainerLayout;
    @BindView(R.id.gdtSkipTextView)
    TextView gdtSkipTextView;
    /**
     * Cleared in onPause and set at the end of onResume, next to the other resume flags.
     */
    private boolean csjResumed = false;
    private SplashAD gdtSplashAd;
    /**
     * Plays the same gating role for goToMainPageGdt that resumedOnce plays for goToMainPage.
     */
    private boolean gdtResumed = false;
    private Ads wyAds;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Time in milliseconds when loadGdtAd created the SplashAD. onNoAD subtracts it from the
     * current time to get how long the failed load took.
     */
    private long gdtStartTime;
    /**
     * Minimum time in milliseconds, measured from gdtStartTime, that the screen stays up after a
     * SplashAD failure before moving on.
     */
    private int gdtTimeout = 4000;
    private String gdtMediaId;
    private String gdtSlotId;
    /**
     * Opened only on the non-deep-link path of initComponent. It is closed in onDestroy when it is
     * non-null.
     */
    private Realm realm;

    @Override
    protected int getContentView() {
        return R.layout.activity_advertisement;
    }

    /**
     * Code of the ad source chosen in returnGetAdInfo. Being static, it keeps its last value
     * across instances of this activity.
     */
    public static int adtype = 0;
    /**
     * Tag passed to every click and skip event. For a self-run ad it is the detail id alone, for
     * example id 57 gives "57". For SDK sources it is "source#slot".
     */
    public static String adParam = "";
    /**
     * Detail id of the self-run ad, copied from SelfRunAdModel in returnGetAdInfo.
     */
    public static long adid = 0;

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initComponent() {
        // A deep-link launch jumps straight to a native page, or to the main activity if either
        // query parameter is empty, and the splash closes. None of the setup below runs on this
        // branch, including opening realm, which returnInitData uses.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String pageType = uri.getQueryParameter("page");
            String pageParam = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(pageType) && !TextUtils.isEmpty(pageParam)) {
                AdIntentUtil.h5ToNativePage(this, pageType, pageParam);
            } else {
                IntentJump.goMainActivity(this);
            }
            finish();
        } else {
            // These defaults show both tabs until getMenuState's asynchronous reply overwrites
            // them. They stay in place if that request fails, throws, or returns empty text.
            SPUtils.saveBoolean(mContext, "isCategoryTabShow", true);
            SPUtils.saveBoolean(mContext, "isTopicTabShow", true);

            // Opened before initScript starts, because returnInitData runs a Realm transaction on
            // this instance.
            realm = Realm.getDefaultInstance();

            mPresenter.initScript();
            SPUtils.saveString(this, "StoreState", "0");
            getMenuState();

            // Both permissions must already be granted before the ad request goes out. Otherwise
            // requestPermission asks the user and sends the same request only after a grant.
            if (PermissionCheckUtil.checkStoragePermission(this) && PermissionCheckUtil.checkPhonePermission(this)) {
                mPresenter.getAdInfo(DeviceUtils.getAppMetaData(mContext, "UMENG_CHANNEL"), VersionUtil.getVersionNameSimple(), AdPlatformConstant.adtype_open_screen);
            } else {
                requestPermission();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * Two-step dialog flow. Confirming the first dialog triggers the system permission request,
     * and a grant sends the ad request. A refusal, or closing the first dialog, shows a confirm
     * dialog instead. Confirming that one finishes the activity without opening GuideActivity,
     * while cancelling it shows the first dialog again so the user can retry.
     */
    private void requestPermission() {
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.show();
        permissionDialog.setClickListener(new PermissionDialog.clickListener() {
            @Override
            public void confirm() {
                new PermissionRequestUtil().requestBasePermission(AdvertisementActivity.this, new PermissionRequestUtil.requestResultListener() {
                    @Override
                    public void requestSuccess() {
                        // 如果拿到了 开始照旧执行
                        mPresenter.getAdInfo(DeviceUtils.getAppMetaData(mContext, "UMENG_CHANNEL"), VersionUtil.getVersionNameSimple(), AdPlatformConstant.adtype_open_screen);
                    }

                    @Override
                    public void requestFailed() {
                        // runOnUiThread puts the dialog creation on the main thread, whichever
                        // thread delivers the failure callback.
                        runOnUiThread(() -> {
                            PermissionConfirmDialog permissionConfirmDialog = new PermissionConfirmDialog(mContext);
                            permissionConfirmDialog.show();
                            permissionConfirmDialog.setClickListener(new PermissionConfirmDialog.clickListener() {
                                @Override
                                public void confirm() {
                                    finish();
                                }

                                @Override
                                public void cancle() {
                                    permissionDialog.show();
                                }
                            });
                        });
                    }
                });
            }

            @Override
            public void close() {
                PermissionConfirmDialog permissionConfirmDialog = new PermissionConfirmDialog(mContext);
                permissionConfirmDialog.show();
                permissionConfirmDialog.setClickListener(new PermissionConfirmDialog.clickListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancle() {
                        permissionDialog.show();
                    }
                });
            }
        });

    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    @OnClick({R.id.tv_time, R.id.ad_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // Cancelling first stops the timer's onFinish from starting GuideActivity a second
                // time after this skip.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                goToGuideActivity();
                AdEventUtil.openScreenAdSkipEvent(adParam);
                break;
            case R.id.ad_image:
                // The timer is stopped only when there is a link to open. A click on an ad without
                // a link does nothing, and the countdown keeps running to its normal finish.
                if (countDownTimer != null && !TextUtils.isEmpty(linkUrl)) {
                    countDownTimer.cancel();
                }
                if (StringUtil.isNotEmpty(linkUrl)) {
                    Intent intent = new Intent(this, ProblemWebviewActivity.class);
                    intent.putExtra("URL", linkUrl);
                    // Request code 5 pairs with onActivityResult, which moves on to GuideActivity
                    // once the web page returns.
                    startActivityForResult(intent, 5);
                    AdEventUtil.openScreenAdClickEvent(adParam);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so backing out of the web page also continues to
        // GuideActivity.
        if (requestCode == 5) {
            goToGuideActivity();
        }
    }

    /**
     * Shows only thirdAdLayout and passes its arguments in order to the BayesSplash constructor.
     * The SDK draws into thirdAdContainerLayout and uses thirdSkipTextView as its skip control.
     * The listener below decides the event to log and when to leave.
     */
    public void initBeiyeAd(String appId, String posId, String type) {
        companyAdLayout.setVisibility(View.GONE);
        thirdAdLayout.setVisibility(View.VISIBLE);
        csjAdLayout.setVisibility(View.GONE);
        gdtAdLayout.setVisibility(View.GONE);
        bayesSplash = new BayesSplash(this, appId, posId, type, thirdAdContainerLayout, thirdSkipTextView);
        bayesSplash.setListener(new BayesSplashListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdShow() {
                // The skip view becomes visible only once the SDK reports the ad as shown.
                thirdSkipTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {
                adClicked = true;
            }

            // A failed load leaves straight away, without waiting for a resume.
            @Override
            public void onAdFailed() {
                goToGuideActivity();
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

            // Logs a click event if the ad was clicked since the last close, otherwise a skip
            // event. Navigation goes through goToMainPage, so a close received while paused is
            // held until onResume.
            @Override
            public void onAdClose() {
                if (adClicked) {
                    AdEventUtil.openScreenAdClickEvent(adParam);
                    adClicked = false;
                } else {
                    AdEventUtil.openScreenAdSkipEvent(adParam);
                }
                goToMainPage();
            }
        });

        bayesSplash.loadAd();
    }

    /**
     * Shows only csjAdLayout and requests a splash from TTAdNative with a 1080x1920 image size.
     * Two 2000 ms limits run side by side: the SDK's own load timeout, passed as the last
     * argument, and message 1 on weakHandler. If neither an SDK callback nor a load arrives,
     * handleMsg leaves the screen.
     */
    public void initCsjAd(final String codeId) {
        companyAdLayout.setVisibility(View.GONE);
        thirdAdLayout.setVisibility(View.GONE);
        csjAdLayout.setVisibility(View.VISIBLE);
        gdtAdLayout.setVisibility(View.GONE);
        csjAdNative = TTAdManagerHolder.getInstance(getApplicationContext()).createAdNative(this);
        // This fallback fires after 2000 ms and is removed in onSplashAdLoad. After an error or
        // timeout it stays queued, but adLoaded makes handleMsg ignore it.
        weakHandler.sendEmptyMessageDelayed(1, 2000);
        //初始化广告位ID
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)

                .setImageAcceptedSize(1080, 1920)
                .build();
        csjAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                // Marking the ad as handled makes the still-queued fallback message a no-op, since
                // this callback navigates by itself.
                adLoaded = true;
                goToGuideActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                adLoaded = true;
                goToGuideActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                adLoaded = true;
                weakHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                } else {
                    //获取SplashView
                    View view = ad.getSplashView();
                    // Clearing the container first keeps exactly one splash view inside it.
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

                        // A skip logs the skip event. onAdTimeOver below leaves without logging
                        // any event.
                        @Override
                        public void onAdSkip() {
                            goToGuideActivity();
                            AdEventUtil.openScreenAdSkipEvent(adParam);
                        }

                        @Override
                        public void onAdTimeOver() {
                            goToGuideActivity();
                        }
                    });

                }
            }
        }, 2000);
    }

    /**
     * Shows only gdtAdLayout and asks again for the base permissions. This overload takes only a
     * success listener, and loadGdtAd runs only after a grant.
     */
    public void initGdtAd(String appId, String posId) {
        gdtAdLayout.setVisibility(View.VISIBLE);
        companyAdLayout.setVisibility(View.GONE);
        thirdAdLayout.setVisibility(View.GONE);
        csjAdLayout.setVisibility(View.GONE);
        new PermissionRequestUtil().requestBasePermission(this, new PermissionRequestUtil.requestSuccessListener() {
            @Override
            public void requestSuccess() {
                loadGdtAd(appId, posId);
            }
        });
    }

    /**
     * Records the start time, then builds SplashAD with a 5000 ms fetch timeout. The SDK draws
     * into gdtContainerLayout with gdtSkipTextView as its skip control. A dismissal goes through
     * goToMainPageGdt, and a missing ad waits out gdtTimeout before going to GuideActivity.
     */
    public void loadGdtAd(String appId, String posId) {
        gdtStartTime = System.currentTimeMillis();
        gdtSplashAd = new SplashAD(this, gdtContainerLayout, gdtSkipTextView, appId, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                goToMainPageGdt();
            }

            @Override
            public void onNoAD(AdError error) {
                // Error reporting is wrapped in try/catch so that an exception while reading or
                // sending the error still lets the delayed navigation below run. The event pairs
                // "6#slot" with "code#message".
                try {
                    int code = error.getErrorCode();

                    String errorMsg = error.getErrorMsg();
                    BuriedPointEventUtils.sendEventErrorADV("6#" + posId, code + "#" + errorMsg);
                    System.out.println("errorMsg = " + errorMsg);

                } catch (Exception e) {

                }
                // 至少等待 gdtTimeout 毫秒后再跳转
                long duration = System.currentTimeMillis() - gdtStartTime;
                // Example with gdtTimeout 4000: a failure after 1200 ms waits a further 2800 ms,
                // while a failure after 4500 ms leaves at once with delay 0.
                long delay = duration > gdtTimeout ? 0 : gdtTimeout - duration;
                gdtAdLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToGuideActivity();
                    }
                }, delay);
            }

            @Override
            public void onADPresent() {
                // The skip view is revealed only once the SDK reports that the ad is on screen.
                gdtSkipTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
                AdEventUtil.openScreenAdClickEvent(adParam);

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
                System.out.println("onADExposure");
            }
        }, 5000);
    }

    /**
     * Requests a splash through Ads with the "NEEOPEN" key and a 5000 ms timeout. Every listener
     * callback in it is empty.
     */
    public void loadWyAd() {
        wyAds = Ads.instance(this, "NEEOPEN");
        wyAds.setTimeout(5000);
        wyAds.adSplashShow(this, new Listener() {
            @Override
            public void onAdFailed(String s) {
                //广告请求失败时调用
            }

            @Override
            public void onCancel() {
                //取消加载广告时调用
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onClick() {
                //广告被点击时调用
            }

            @Override
            public void onExp() {
                //广告被曝光时调用
            }

            @Override
            public void onStartDownload() {
                //广告开始下载调用
            }
        });
    }


    @Override
    protected void onPause() {
        // Clearing the three flags means a close or dismissal that arrives while paused only sets
        // its flag, and the navigation happens in the next onResume.
        super.onPause();
        resumedOnce = false;
        gdtResumed = false;
        csjResumed = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the BayesSplash ad closes while the user is in another app. onPause had cleared
        // resumedOnce and goToMainPage set it to true, so this resume calls goToMainPage again,
        // which now starts GuideActivity.
        if (resumedOnce) {
            goToMainPage();
        }
        resumedOnce = true;

        if (csjResumed) {
            weakHandler.removeCallbacksAndMessages(null);
            goToGuideActivity();
        }
        csjResumed = true;

        // gdtResumed is true here only if goToMainPageGdt ran while paused. This is the deferred
        // navigation for SplashAD.
        if (gdtResumed) {
            goToMainPageGdt();
        }
        gdtResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling here stops onFinish from starting GuideActivity while the activity is not
        // visible.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        // Realm is null when initComponent took the deep-link branch.
        if (realm != null) {
            realm.close();
        }

    }

    /**
     * Created in startCountDown for the self-run ad only, so it stays null for the SDK sources and
     * after a deep link.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Seconds the self-run ad stays up. The default of 4 is replaced by the server duration plus 1
     * in returnGetAdInfo.
     */
    int countdownSeconds = 4;

    private void startCountDown() {
        // Ticks every 1000 ms. Integer division floors the remaining time, for example 2999 ms is
        // shown as "2s". onFinish leaves for GuideActivity unless a skip, an image click or onStop
        // cancelled the timer first.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                String time = String.valueOf(seconds);
                if (tvTime != null) {
                    tvTime.setText(time + "s");
                }
            }

            @Override
            public void onFinish() {
                goToGuideActivity();
            }
        };
        countDownTimer.start();

    }

    /**
     * The window background is swapped for an empty BitmapDrawable inside a try, so an exception
     * there cannot block the navigation. Each call starts GuideActivity and finishes this
     * activity.
     */
    private void goToGuideActivity() {
        try {
            this.getWindow().getDecorView().setBackground(new BitmapDrawable());
        } catch (Exception e) {

        }
        Intent intent = new Intent();
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so it does nothing on the splash. Other keys go to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                return true;
            case KeyEvent.KEYCODE_HOME://Home键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If resumedOnce is already true this starts GuideActivity and finishes. Otherwise it only
     * sets the flag and leaves the navigation to onResume.
     */
    public void goToMainPage() {
        if (resumedOnce) {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            resumedOnce = true;
        }
    }

    /**
     * Same gate as goToMainPage, but based on gdtResumed, so that SplashAD dismissals follow their
     * own flag.
     */
    public void goToMainPageGdt() {
        if (gdtResumed) {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            gdtResumed = true;
        }
    }

    /**
     * Link of the self-run ad. When it is non-empty, a tap on ad_image opens it in
     * ProblemWebviewActivity.
     */
    String linkUrl = null;

    @Override
    public void returnGetAdInfo(AdResult adResult) {
        // Each level must be present: a non-null result, a non-empty type list, an open-screen
        // entry in adMap, and a known adSource. Any level that is missing sends the user on to
        // GuideActivity.
        if (adResult != null) {
            ArrayList<Integer> adTypeList = adResult.getAdTypeList();
            HashMap<String, AdMapModel> adMap = adResult.getAdMap();
            if (adTypeList != null && adTypeList.size() > 0) {
                if (adMap.containsKey(AdPlatformConstant.adtype_open_screen)) {
                    AdMapModel adMapModel = adMap.get(AdPlatformConstant.adtype_open_screen);
                    Integer adSource = adMapModel.getAdSource(); //广告来源：1自营广告，2北野广告，4穿山甲广告，6广点通广告
                    String thirdPartyAd = adMapModel.getThirdPartyAd();
                    // The self-run ad needs a non-empty first resource URL. The image is loaded
                    // only when adResType is 1, but the countdown and linkUrl are set up for any
                    // type. The Enter statistic is sent even when the code has already navigated
                    // away.
                    if (adSource == AdPlatformConstant.adplatform_neet) {
                        adtype = AdPlatformConstant.adplatform_neet;
                        SelfRunAdModel selfRunAd = adMapModel.getSelfRunAd();
                        if (selfRunAd != null) {
                            companyAdLayout.setVisibility(View.VISIBLE);
                            thirdAdLayout.setVisibility(View.GONE);
                            csjAdLayout.setVisibility(View.GONE);
                            tvTime.setVisibility(View.VISIBLE);
                            String adDuration = selfRunAd.getAdDuration();
                            String adLinkUrl = selfRunAd.getAdLinkUrl();
                            int adDetailId = selfRunAd.getAdDetailId();
                            int adResType = selfRunAd.getAdResType();
                            ArrayList<String> adResUrlList = selfRunAd.getAdResUrlList();
                            if (adResUrlList != null && adResUrlList.size() > 0) {
                                String imgUrl = adResUrlList.get(0);
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    if (adResType == 1) {
                                        GlideCacheUtil.getInstance().loadimage(mContext, imgUrl, adImage);
                                    }
                                    // adDuration is a decimal integer string; null or other
                                    // text keeps the default of 4. The extra second
                                    // makes the first tick show the configured value. Duration 3
                                    // gives a 4000 ms timer whose first tick reports just under
                                    // 4000 ms, shown as 3s.
                                    try {
                                        countdownSeconds = Integer.parseInt(adDuration) + 1;
                                    } catch (NumberFormatException e) {
                                    }
                                    linkUrl = adLinkUrl;
                                    adid = adDetailId;
                                    // Self-run ads are tagged with the id alone, without a source
                                    // prefix.
                                    adParam = "" + adid;
                                    startCountDown();
                                } else {
                                    goToGuideActivity();
                                }
                            } else {
                                goToGuideActivity();
                            }
                            String tracerId = SPUtils.readString(this, "TracerId" + VersionUtil.getVersionNameSimple());
                            StatisticsPresenter.getInstance().Enter("AdvertisementActivity", "AdvertisementActivity", tracerId);
                        } else {
                            goToGuideActivity();
                        }
                    } else if (adSource == AdPlatformConstant.adplatform_beiye) {
                        adtype = AdPlatformConstant.adplatform_beiye;
                        if (!TextUtils.isEmpty(thirdPartyAd)) {
                            if (!TextUtils.isEmpty(thirdPartyAd)) {
                                // The thirdPartyAd JSON is parsed with fastjson into the parameter
                                // class of the matching source. All three ids must be non-empty
                                // before the SDK is started.
                                BeiyeAdParam beiyeAdParam = JSON.parseObject(thirdPartyAd, new TypeReference<BeiyeAdParam>() {
                                });
                                String slotId = beiyeAdParam.getAdspotId();
                                String mediaId = beiyeAdParam.getMediaId();
                                String mediaKey = beiyeAdParam.getMediaKey();
                                if (!TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(mediaId)
                                        && !TextUtils.isEmpty(mediaKey)) {
                                    initBeiyeAd(slotId, mediaId, mediaKey);
                                } else {
                                    goToGuideActivity();
                                }
                                // Third-party events use "source#id", for example source 2 with
                                // slot id A gives "2#A". It is built even when the ids are empty
                                // and no ad was started.
                                adParam = adtype + "#" + slotId;
                            }
                            String tracerId = SPUtils.readString(this, "TracerId" + VersionUtil.getVersionNameSimple());
                            // The adEnter event is sent with adParam even when the ids were empty
                            // and GuideActivity has already been started.
                            StatisticsPresenter.getInstance().adEnter("AdvertisementActivity", "开屏广告", tracerId, adParam);
                        } else {
                            goToGuideActivity();
                        }
                    } else if (adSource == AdPlatformConstant.adplatform_chuanshanjia) {
                        adtype = AdPlatformConstant.adplatform_chuanshanjia;
                        if (!TextUtils.isEmpty(thirdPartyAd)) {
                            if (!TextUtils.isEmpty(thirdPartyAd)) {
                                // A single non-empty slot id is enough for initCsjAd. adParam then
                                // takes the same "source#slot" form as the other SDK sources.
                                CsjAdParam csjAdParam = JSON.parseObject(thirdPartyAd, new TypeReference<CsjAdParam>() {
                                });
                                String slotId = csjAdParam.getSlotId();
                                if (!TextUtils.isEmpty(slotId)) {
                                    initCsjAd(slotId);
                                } else {
                                    goToGuideActivity();
                                }
                                adParam = adtype + "#" + slotId;
                            }
                            String tracerId = SPUtils.readString(this, "TracerId" + VersionUtil.getVersionNameSimple());
                            StatisticsPresenter.getInstance().adEnter("AdvertisementActivity", "开屏广告", tracerId, adParam);
                        } else {
                            goToGuideActivity();
                        }
                    } else if (adSource == AdPlatformConstant.adplatform_guangdiantong) {
                        adtype = AdPlatformConstant.adplatform_guangdiantong;
                        if (!TextUtils.isEmpty(thirdPartyAd)) {
                            if (!TextUtils.isEmpty(thirdPartyAd)) {
                                // Both the media id and the slot id must be non-empty. They are
                                // also copied to gdtMediaId and gdtSlotId before initGdtAd asks
                                // for permissions.
                                GdtAdParam gdtAdParam = JSON.parseObject(thirdPartyAd, new TypeReference<GdtAdParam>() {
                                });
                                String mediaId = gdtAdParam.getMediaId();
                                String slotId = gdtAdParam.getSlotId();
                                gdtMediaId = mediaId;
                                gdtSlotId = slotId;
                                if (!TextUtils.isEmpty(mediaId) && !TextUtils.isEmpty(slotId)) {
                                    initGdtAd(mediaId, slotId);
                                } else {
                                    goToGuideActivity();
                                }
                                adParam = adtype + "#" + slotId;
                            }
                            String tracerId = SPUtils.readString(this, "TracerId" + VersionUtil.getVersionNameSimple());
                            StatisticsPresenter.getInstance().adEnter("AdvertisementActivity", "开屏广告", tracerId, adParam);
                        } else {
                            goToGuideActivity();
                        }
                    } else {
                        // An adSource that matches none of the four source constants ends up here.
                        goToGuideActivity();
                    }
                } else {
                    goToGuideActivity();
                }
            } else {
                goToGuideActivity();
            }
        } else {
            goToGuideActivity();
        }
    }

    @Override
    public void returnInitData(JsonObject data) {

        // Delete, create, then read, so findFirst returns the new record when at most one existed
        // before. An exception is passed on, so executeTransaction cancels the deletion and the
        // stored record stays.
        realm.executeTransaction(realm -> {
            try {
                RealmResults<ScriptBean> scriptBeans = realm.where(ScriptBean.class).findAll();
                if (scriptBeans != null && scriptBeans.size() > 0) {
                    scriptBeans.get(0).deleteFromRealm();
                }
                // createObjectFromJson reads the text form of the received JsonObject as the new
                // ScriptBean record.
                realm.createObjectFromJson(ScriptBean.class, data.toString());
                ScriptBean scriptBean = realm.where(ScriptBean.class).findFirst();
                if (scriptBean != null) {
                    if (scriptBean.getSniffing() != null) {
                        // A review status of 0 stores AuditState false and 1 stores true. Any
                        // other value leaves the stored AuditState unchanged.
                        if (scriptBean.getSniffing().getReviewStatus() == 0) {
                            SPUtils.saveBoolean(mContext, "AuditState", false);
                        } else if (scriptBean.getSniffing().getReviewStatus() == 1) {
                            SPUtils.saveBoolean(mContext, "AuditState", true);
                        }
                        // The SPUtils writes inside this transaction are not part of Realm's
                        // rollback. If a later step throws, the preferences written so far keep
                        // their new values.
                        SPUtils.saveBoolean(mContext, "isSniffing", scriptBean.getSniffing().isSniffingFlag());
                    }
                    //应用图标
                    SPUtils.put(mContext, "app_icon_flag", scriptBean.getAppIconFlag());

                    Integer adBreakdownTriggerPercent = scriptBean.getAdBreakdownTriggerPercent();
                    // A missing percent is stored as 0, so readers of this key always find a
                    // number once a script has been received.
                    if (adBreakdownTriggerPercent == null) {
                        SPUtils.put(this, "adBreakdownTriggerPercent", 0);
                    } else {
                        SPUtils.put(this, "adBreakdownTriggerPercent", adBreakdownTriggerPercent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public void returnState(String data) {

    }

    /**
     * Sends a GET with the version header and sets the two tab flags from the reply. A flag
     * becomes true only when some home entry with a non-empty desc has menuId 12 for the category
     * tab or 13 for the topic tab. For example, entries (12, "a") and (13, "") give category true
     * and topic false.
     */
    public void getMenuState() {
        HttpRequest.Instance(this).Url(ResourceConstants.GET_MENU_STATE).addHeader("X-Neets-Version", DeviceUtils.getVersionHeader(this)).HttpGet(new HttpRequestCallback() {
            @Override
            public void onSuccess(String obj, int code) {
                System.out.println("GET_MENU_STATE");
                try {
                    // Empty text or a null parse result writes nothing, so the true defaults from
                    // initComponent stay.
                    if (!TextUtils.isEmpty(obj)) {
                        MenuStateModel menuStateModel = JSON.parseObject(obj, new TypeReference<MenuStateModel>() {
                        });
                        if (menuStateModel != null) {
                            ArrayList<HomeModel> home = menuStateModel.getHome();
                            // A missing or empty home list turns both tabs on, the same as the
                            // defaults.
                            if (home != null && home.size() > 0) {
                                boolean isCategoryTabShow = false;
                                boolean isTopicTabShow = false;

                                for (int i = 0; i < home.size(); i++) {
                                    HomeModel homeModel = home.get(i);
                                    if (homeModel != null) {
                                        String desc = homeModel.getDesc();
                                        int menuId = homeModel.getMenuId();
                                        if (!TextUtils.isEmpty(desc)) {
                                            if (menuId == 12) {
                                                isCategoryTabShow = true;
                                            }
                                            if (menuId == 13) {
                                                isTopicTabShow = true;
                                            }
                                        }
                                    }
                                }

                                SPUtils.saveBoolean(mContext, "isCategoryTabShow", isCategoryTabShow);
                                SPUtils.saveBoolean(mContext, "isTopicTabShow", isTopicTabShow);
                            } else {
                                SPUtils.saveBoolean(mContext, "isCategoryTabShow", true);
                                SPUtils.saveBoolean(mContext, "isTopicTabShow", true);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Failure and error callbacks are empty, so the defaults stored in initComponent
            // remain.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void Error(String err) {
            }
        });
    }

    @Override
    public void returnFail(String message) {
        // Any failure of a presenter request goes straight to GuideActivity, without showing an
        // ad.
        goToGuideActivity();
    }

    @Override
    public void handleMsg(Message msg) {
        // Only message 1, the TTAdNative fallback, is handled here. Other codes are ignored.
        switch (msg.what) {
            case 1:
                //显示广告的过程一直没有成功 直接跳转到目标activity
                if (!adLoaded) {
                    goToGuideActivity();
                }
                break;
            default:
        }
    }
}
