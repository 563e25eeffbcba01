/*
 * Hosts a web store page in a WebView and bridges it to native screens. onCreate loads either a
 * goods-share page or the store home page, and the `neetsAndroid` JavaScript bridge lets the page
 * open the share sheet, open app screens, read user or device info, and restyle the header bar.
 * Bridge calls that touch views are posted to mHandler so the views change on the main thread. A
 * network-loss listener, a main-frame load error, the reload button and login events from EventBus
 * swap between the error panel and the page, or reload the page.
 */
package com.velvenia.neets.module.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.broadcastReceiver.NetWorkStateReceiver;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.community.AddTopicActivity;
import com.velvenia.neets.module.inventory.AllInventoryActivity;
import com.velvenia.neets.module.inventory.CreateNewDramaActivity;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.Logger;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.widget.PopWindow.SharePopWindow;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MarketActivity extends AppCompatActivity implements NetWorkStateReceiver.NetDisConnectListener {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_record)
    TextView record;
    @BindView(R.id.image_bg)
    ImageView imageViewbg;
    @BindView(R.id.net_error)
    LinearLayout netError;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.top_bar)
    RelativeLayout topbar;

    /**
     * Base store address; isStorePage compares the loaded page's scheme and host against it, and
     * the reload button falls back to it when currentUrl is empty.
     */
    String storeUrl = "https://store.shop.example";
    String goodsShareUrl = "https://store.shop.example/goods-detail-share";
    /**
     * Set by header-bar messages: rightUrl is used when rightType is 0 and rightCallback when it
     * is 1. Both start empty, so the right-hand button does nothing until the page sends a header
     * config.
     */
    String rightUrl = "";
    String rightCallback = "";
    private String goodsId;

    int rightType;
    private NetWorkStateReceiver netReceiver;
    /**
     * Last URL the app asked to load or that passed through shouldOverrideUrlLoading; the reload
     * button reloads this.
     */
    private String currentUrl = null;
    /**
     * Written on the UI thread in onPageStarted and read from the JavaScript bridge thread in
     * isStorePage, so it is volatile to make the latest value visible across threads.
     */
    private volatile String pageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        ButterKnife.bind(this);
        initWebView();
        // Registers the connectivity receiver and listener here; onDestroy undoes both, so the two
        // methods must stay paired.
        registbroadcast();
        NetWorkStateReceiver.setNetDisConnectListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        goodsId = getIntent().getStringExtra("goodsId");
        String storeState = SPUtils.readString(MarketActivity.this, "StoreState");

        // With goodsId "42" the page loaded is goodsShareUrl + "/42"; without it the store page is
        // loaded with the saved StoreState as the state query parameter.
        if (!TextUtils.isEmpty(goodsId)) {
            webView.loadUrl(currentUrl = goodsShareUrl + "/" + goodsId);
        } else {
            webView.loadUrl(currentUrl = storeUrl + "?state=" + storeState);
            Logger.d("market=", storeUrl + "?state=" + storeState);
        }

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 navigates to rightUrl; type 1 runs the page's JavaScript function, e.g.
                // callback "onRight" becomes "javascript:onRight()". Any other type does nothing.
                if (rightType == 0) {
                    if (StringUtil.isNotEmpty(rightUrl)) {
                        webView.loadUrl(rightUrl);
                    }
                } else if (rightType == 1) {
                    if (StringUtil.isNotEmpty(rightCallback)) {
                        webView.loadUrl("javascript:" + rightCallback + "()");
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the WebView history first and closes the screen only when
                // there is no page to go back to; onKeyUp applies the same rule to the hardware
                // back key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    public void registbroadcast() {
        netReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        // Clears the static listener set in onCreate so the receiver stops calling NetDisConnect
        // on this destroyed activity.
        NetWorkStateReceiver.setNetDisConnectListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // JavaScript is required for the neetsAndroid bridge below; LOAD_NO_CACHE makes every load
        // go to the network rather than the WebView cache.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Exposes JsInterface to page scripts as window.neetsAndroid; its methods run on a WebView
        // bridge thread, not the main thread.
        webView.addJavascriptInterface(new JsInterface(), "neetsAndroid");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL actually being loaded, including redirects, so bridge calls can
                // check which site is showing.
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only a failed main document replaces the page with the error panel; failed
                // images, scripts or other subresources are ignored.
                if (!request.isForMainFrame()) {
                    return;
                }
                netError.setVisibility(View.VISIBLE);
                MarketActivity.this.webView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // In the framework's default implementation this overload calls the String
                // overload below, which is where currentUrl gets updated.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                currentUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Created as the activity is constructed, so it is bound to the main looper; it is what lets
     * bridge calls from the JavaScript thread update views.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Share message: the JSON must hold Url, Title, Content and Imageurl; if any key
                // is missing or the JSON is invalid, the exception is swallowed and no share
                // window appears.
                case 0:
                    Bundle bundle = msg.getData();
                    String data = bundle.getString("Json");
                    try {
                        JSONObject json = new JSONObject(data);
                        String Url = json.getString("Url");
                        String Title = json.getString("Title");
                        String Content = json.getString("Content");
                        String Imageurl = json.getString("Imageurl");
                        SharePopWindow sharePopWindow = new SharePopWindow(MarketActivity.this, Url, Title, Content, Imageurl, null,"1");
                        sharePopWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } catch (Exception e) {
                    }
                    break;
                // Header-bar message. The "right" value is itself a JSON string parsed a second
                // time, e.g. {"text":"Orders","type":0,"url":"..."}. Type 0 reads url and any
                // other type reads callback. A missing key throws before any view changes, leaving
                // the header as it was.
                case 1:
                    Bundle bun = msg.getData();
                    String datab = bun.getString("Json");
                    try {
                        JSONObject json = new JSONObject(datab);
                        String title = json.getString("title");
                        boolean isShow = json.getBoolean("isShow");
                        String backgroundColor = json.getString("backgroundColor");
                        String backgroundImage = json.getString("backgroundImage");
                        String rightStr = json.getString("right");
                        JSONObject rightJson = new JSONObject(rightStr);
                        String text = rightJson.getString("text");
                        rightType = rightJson.getInt("type");
                        if (rightType == 0) {
                            rightUrl = rightJson.getString("url");
                        } else {
                            rightCallback = rightJson.getString("callback");
                        }
                        tvTitle.setText(title);
                        record.setText(text);
                        // isShow only toggles the background image view; the color or image below
                        // is applied either way.
                        if (isShow) {
                            imageViewbg.setVisibility(View.VISIBLE);
                        } else {
                            imageViewbg.setVisibility(View.GONE);
                        }
                        // A non-empty backgroundColor wins and backgroundImage is ignored.
                        // Color.parseColor takes a form such as "#FF0000"; an unparseable value
                        // throws into the catch after the title and text are already set.
                        if (StringUtil.isNotEmpty(backgroundColor)) {
                            imageViewbg.setBackgroundColor(Color.parseColor(backgroundColor));
                        } else {
                            if (StringUtil.isNotEmpty(backgroundImage)) {
                                Glide.with(MarketActivity.this).load(backgroundImage).into(imageViewbg);
                            }
                        }
                    } catch (Exception e) {
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.btn_reload)
    public void onViewClicked() {
        netError.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // currentUrl is normally set by onCreate, so the storeUrl fallback covers only an empty
        // value.
        if(StringUtil.isNotEmpty(currentUrl)){
            webView.loadUrl(currentUrl);
        }else{
            webView.loadUrl(storeUrl);
        }

    }

    @Override
    public void NetDisConnect() {
        // Called by NetWorkStateReceiver when connectivity is lost; the page stays hidden until
        // the reload button is pressed.
        netError.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private boolean isStorePage() {
        String url = pageUrl;
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri store = Uri.parse(storeUrl);
        return store.getScheme() != null && store.getScheme().equalsIgnoreCase(page.getScheme())
                && store.getHost() != null && store.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * Maps a page name from the web page to an activity class, or returns null for unknown names.
     * A null pageName makes the String switch throw NullPointerException, which push catches.
     */
    public Class getClassName(String pageName) {
        Class className = null;
        switch (pageName) {
            case "home":
                className = MainFrameActivity.class;
                break;
            case "login":
                className = NewLoginActivity.class;
                break;
            case "category":
                className = MainFrameActivity.class;
                break;
            case "recomendList":
                className = MainFrameActivity.class;
                break;
            case "topic":
                className = MainFrameActivity.class;
                break;
            case "editUserInfo":
                className = UserInfoDetailActivity.class;
                break;
            case "createCard":
                className = AddTopicActivity.class;
                break;
            case "createList":
                className = CreateNewDramaActivity.class;
                break;
            case "myList":
                className = AllInventoryActivity.class;
                break;
        }
        return className;
    }

    public class JsInterface {
        /**
         * H5 传递数据给android
         */


        @JavascriptInterface
        public void share(String data) {
            // Posted to mHandler with what 0 because the share window must be built on the main
            // thread.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Json", data);
            message.setData(bundle);
            message.what = 0;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void push(String data) {
            // Expects JSON like {"pageName":"topic"}. Parse errors and unknown names are
            // swallowed, so a bad request simply opens nothing.
            try {
                JSONObject jsondata = new JSONObject(data);
                String pageName = jsondata.getString("pageName");
                Class className = getClassName(pageName);
                if (className != null) {
                    // category, recomendList and topic all open MainFrameActivity and differ only
                    // in the FLG extra.
                    if (pageName.equals("category")) {
                        Intent intent = new Intent();
                        intent.setClass(MarketActivity.this, className);
                        intent.putExtra("FLG", "add_video");
                        startActivity(intent);
                    } else if (pageName.equals("recomendList")) {
                        Intent intent = new Intent();
                        intent.setClass(MarketActivity.this, className);
                        intent.putExtra("FLG", "collect_video_list");
                        startActivity(intent);
                    } else if (pageName.equals("topic")) {
                        Intent intent = new Intent();
                        intent.setClass(MarketActivity.this, className);
                        intent.putExtra("FLG", "topic");
                        startActivity(intent);
                    } else if (pageName.equals("myList")) {
                        Intent intent = new Intent();
                        // Uses AllInventoryActivity directly, which is the same class getClassName
                        // returns for "myList".
                        intent.setClass(MarketActivity.this, AllInventoryActivity.class);
                        intent.putExtra("FLG", "Create");
                        startActivity(intent);
                    } else if (pageName.equals("editUserInfo")) {
                        User user = SPUtils.getObject(MarketActivity.this, "user", User.class);
                        Intent intent = new Intent();
                        intent.putExtra("user", user);
                        intent.setClass(MarketActivity.this, className);
                        startActivity(intent);
                    } else {
                        // Only "home", "login" and "createCard" reach this branch; they start with
                        // request code 100 and are tagged with fromActivity.
                        Intent intent = new Intent();
                        intent.setClass(MarketActivity.this, className);
                        intent.putExtra("fromActivity", "MarketActivity");
                        startActivityForResult(intent, 100);
                    }
                }
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public String getData(String data) {
            String data_return = "";
            // Pages outside the store host get an empty string and no user or device data.
            if (!isStorePage()) {
                return data_return;
            }
            // "user" returns {"id":...} with the cached user id; "log" returns
            // {"tracerId":...,"deviceId":...}; any other key returns an empty string.
            if (data.equals("user")) {
                Map map = new HashMap();
                map.put("id", CacheManagerUtil.getinstance().getUserId());
                data_return = GsonUtil.getInstance().toJson(map);
            } else if (data.equals("log")) {
                // The tracer id is stored under a key that includes the version name, so with
                // version "2.1" the key is "TracerId2.1".
                String tracerId = SPUtils.readString(MarketActivity.this, "TracerId"+VersionUtil.getVersionNameSimple());
                try {
                    JSONObject json = new JSONObject();
                    json.put("tracerId", tracerId);
                    json.put("deviceId", DeviceUtils.getDeviceId(MarketActivity.this));
                    data_return = json.toString();
                } catch (Exception e) {

                }
            }
            return data_return;
        }

        @JavascriptInterface
        public void setHeaderBar(String data) {
            // Ignored unless the store host is showing, so other sites cannot change the header
            // bar or set the right-hand URL or callback.
            if (!isStorePage()) {
                return;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Json", data);
            message.setData(bundle);
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs on the main thread; reloading lets the page pick up the logged-in user through getData
     * after a login started elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(LoginSuccessEvent event) {
        if (event.isLoginSuccess()) {
            webView.reload();
        }
    }
}
