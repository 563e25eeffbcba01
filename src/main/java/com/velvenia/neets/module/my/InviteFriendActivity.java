/*
 * Hosts an invite page in a WebView and bridges it to native screens. The page's JavaScript calls
 * the "neetsAndroid" interface to share, open native screens, read user and device identifiers, or
 * restyle the top bar. Share and header-bar requests arrive on a WebView background thread, so
 * they are wrapped in Messages and handled by mHandler on the main thread, which shows the share
 * popup or updates the title, the right-hand button and the background. pageUrl is set when each
 * page starts loading, and getData and setHeaderBar only act for pages whose scheme, host and port
 * match inviteUrl. A network-disconnect callback, or a failed main-frame load, replaces the
 * WebView with an error panel whose reload button reopens the last known URL.
 */
package com.velvenia.neets.module.my;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.community.AddTopicActivity;
import com.velvenia.neets.module.inventory.AllInventoryActivity;
import com.velvenia.neets.module.inventory.CreateNewDramaActivity;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.widget.PopWindow.SharePopWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteFriendActivity extends AppCompatActivity implements NetWorkStateReceiver.NetDisConnectListener {
    @BindView(R.id.top_bar)
    RelativeLayout topbar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_record)
    TextView record;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.image_bg)
    ImageView imageViewbg;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Base address of the page. Its scheme, host and port define the origin that isInviteOrigin
     * accepts, and the first load adds the stored state token to it as a query parameter.
     */
    String inviteUrl = "https://store.example/invite-friends";
    /**
     * 0 means the right-hand button loads rightJumpUrl, and any other value means it calls the
     * page function named by rightCallbackName. Only header-bar messages set it, so the button
     * does nothing until the page configures it.
     */
    int rightType;
    String rightJumpUrl = "";
    String rightCallbackName = "";
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.net_error)
    LinearLayout netError;
    private NetWorkStateReceiver netStateReceiver;
    /**
     * URL that the reload button reopens. It is set by the first load and by the string overload
     * of shouldOverrideUrlLoading, and going back through history does not change it.
     */
    private String currentUrl = null;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while the JavaScript bridge
     * methods read it on a background thread.
     */
    private volatile String pageUrl = null;

    private boolean isInviteOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(inviteUrl);
        // The base's null checks come first because equalsIgnoreCase(null) is simply false. A page
        // URL with no scheme or host therefore fails here and throws no exception.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        ButterKnife.bind(this);
        // Runs before the first loadUrl so that the bridge object and both clients are attached
        // before any page script runs.
        initWebView();
        registbroadcast();
        // The listener is static on the receiver class and is cleared again in onDestroy.
        NetWorkStateReceiver.setNetDisConnectListener(this);
        String token = SPUtils.readString(this, "StoreState");
        // currentUrl is assigned inside the call, so a reload before any navigation reopens the
        // URL with the token included.
        webView.loadUrl(currentUrl = inviteUrl + "?state=" + token);
        record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 0 with a URL loads that URL, type 1 with a callback name calls that page
                // function, and every other combination ignores the tap.
                if (rightType == 0 && StringUtil.isNotEmpty(rightJumpUrl)) {
                    webView.loadUrl(rightJumpUrl);
                } else if (rightType == 1 && StringUtil.isNotEmpty(rightCallbackName)) {
                    // Builds "javascript:name()", so the page function runs with no arguments. The
                    // name comes from the header-bar JSON.
                    webView.loadUrl("javascript:" + rightCallbackName + "()");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow first walks back through WebView history and only closes the
                // activity when there is none, the same as onKeyUp.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 注册广播
     */
    public void registbroadcast() {
        //广播接受者，接收状态更新的广播
        netStateReceiver = new NetWorkStateReceiver();
        // Listens for connectivity changes, and the receiver reports a lost connection through the
        // static listener to NetDisConnect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in registbroadcast. The static listener is cleared so the
        // receiver stops calling into this destroyed activity.
        unregisterReceiver(netStateReceiver);
        NetWorkStateReceiver.setNetDisConnectListener(null);
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);

        // Every load goes to the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Exposes JsInterface to page scripts as window.neetsAndroid. Its annotated methods run on
        // a WebView background thread, not on the UI thread.
        webView.addJavascriptInterface(new JsInterface(), "neetsAndroid");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the main-frame URL as soon as loading starts. From then on, bridge calls
                // are checked against this new URL.
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed images, scripts and other subresources are ignored, and only a main-frame
                // failure swaps in the error panel.
                if (!request.isForMainFrame()) {
                    return;
                }

                netError.setVisibility(View.VISIBLE);

                webView.setVisibility(View.GONE);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Returns the default answer, so the WebView itself loads the URL.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Remembers the navigation target so that the reload button can return to it after
                // an error.
                currentUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 更新进度
             */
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

            /**
             * 处理alert
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
    }

    @OnClick(R.id.btn_reload)
    public void onViewClicked() {
        // Hides the error panel and shows the WebView before loading, so the reloaded page is
        // visible.
        netError.setVisibility(View.GONE);

        webView.setVisibility(View.VISIBLE);

        // Falls back to the bare inviteUrl, without the state token, only when currentUrl is
        // empty.
        if (StringUtil.isNotEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        } else {
            webView.loadUrl(inviteUrl);
        }
    }

    @Override
    public void NetDisConnect() {
        netError.setVisibility(View.VISIBLE);

        webView.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    @SuppressWarnings("rawtypes")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // What 0 is a share request, which needs the keys Url, Title, Content and
                    // Imageurl. A missing key or bad JSON throws, and no popup is shown.
                    String Json = msg.getData().getString("Json");
                    try {
                        JSONObject jsonObject = new JSONObject(Json);
                        String urlToShare = jsonObject.getString("Url");
                        String title = jsonObject.getString("Title");
                        String description = jsonObject.getString("Content");
                        String imageUrl = jsonObject.getString("Imageurl");
                        SharePopWindow shareActionPopWindow = new SharePopWindow(InviteFriendActivity.this, urlToShare, title, description, imageUrl, null, "1");
                        // The popup is anchored to the bottom centre of the rootView layout.
                        shareActionPopWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    String message = msg.getData().getString("Json");
                    try {
                        // What 1 is a header-bar request. The keys are read in order and any
                        // missing one throws, so later fields are skipped while rightType may
                        // already have changed. Example: a right object with type 1 and no
                        // callback sets rightType to 1, throws, leaves the title unchanged, and
                        // leaves the button using the earlier rightCallbackName.
                        JSONObject jsonObject = new JSONObject(message);
                        String title = jsonObject.getString("title");
                        boolean isShow = jsonObject.getBoolean("isShow");
                        String backgroundColor = jsonObject.getString("backgroundColor");
                        String backgroundImage = jsonObject.getString("backgroundImage");
                        String right = jsonObject.getString("right");
                        // getString returns a nested object as its JSON text, so "right" may be
                        // either an object or a string holding JSON.
                        JSONObject rightJObj = new JSONObject(right);
                        String text = rightJObj.getString("text");
                        rightType = rightJObj.getInt("type");
                        // Only one of the two targets is updated, and the other keeps its earlier
                        // value.
                        if (rightType == 0) {
                            rightJumpUrl = rightJObj.getString("url");
                        } else {
                            rightCallbackName = rightJObj.getString("callback");
                        }
                        tvTitle.setText(title);
                        record.setText(text);

                        if (isShow) {
                            imageViewbg.setVisibility(View.VISIBLE);
                        } else {
                            imageViewbg.setVisibility(View.GONE);
                        }
                        // A colour takes precedence, and the image is loaded only when
                        // backgroundColor is empty. An unparsable colour makes parseColor throw,
                        // which is caught below after the title and button text have already been
                        // set.
                        if (StringUtil.isNotEmpty(backgroundColor)) {
                            imageViewbg.setBackgroundColor(Color.parseColor(backgroundColor));
                        } else {
                            if (StringUtil.isNotEmpty(backgroundImage)) {
                                Glide.with(InviteFriendActivity.this).load(backgroundImage).into(imageViewbg);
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

    public class JsInterface {

        /**
         * 分享
         */
        @JavascriptInterface
        public void share(String Json) {
            // Moves the JSON to the handler under the key "Json" with what 0, because the popup
            // must be built on the UI thread.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("Json", Json);
            msg.setData(data);
            msg.what = 0;
            mHandler.sendMessage(msg);
        }

        /**
         * 路由跳转
         */
        @JavascriptInterface
        public void push(String message) {
            // Maps pageName through getClassName, and a name with no mapping opens nothing.
            // Malformed JSON or a missing pageName is caught and ignored.
            try {
                JSONObject jsonObject = new JSONObject(message);
                String pageName = jsonObject.getString("pageName");
                Class className = getClassName(pageName);
                if (className != null) {
                    // category, recomendList and topic all open MainFrameActivity and differ only
                    // in the FLG extra they pass.
                    if (pageName.equals("category")) {
                        Intent intent = new Intent();
                        intent.setClass(InviteFriendActivity.this, className);
                        intent.putExtra("FLG", "add_video");
                        startActivity(intent);
                    } else if (pageName.equals("recomendList")) {
                        Intent intent = new Intent();
                        intent.setClass(InviteFriendActivity.this, className);
                        intent.putExtra("FLG", "collect_video_list");
                        startActivity(intent);
                    } else if (pageName.equals("topic")) {
                        Intent intent = new Intent();
                        intent.setClass(InviteFriendActivity.this, className);
                        intent.putExtra("FLG", "topic");
                        startActivity(intent);
                    } else if (pageName.equals("myList")) {
                        Intent intent = new Intent();
                        // Names AllInventoryActivity directly and adds FLG "Create".
                        intent.setClass(InviteFriendActivity.this, AllInventoryActivity.class);
                        intent.putExtra("FLG", "Create");
                        startActivity(intent);
                    } else if (pageName.equals("editUserInfo")) {
                        // Passes along the user object stored in preferences under "user".
                        User user = SPUtils.getObject(InviteFriendActivity.this, "user", User.class);
                        Intent intent = new Intent();
                        intent.putExtra("user", user);
                        intent.setClass(InviteFriendActivity.this, className);
                        startActivity(intent);
                    } else {
                        // home, login, createCard and createList start their screens with no
                        // extras.
                        Intent intent = new Intent();
                        intent.setClass(InviteFriendActivity.this, className);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * 获取相关数据
         */
        @JavascriptInterface
        public String getData(String message) {
            // Returns "" when the page fails the origin check, when message is anything other than
            // "user" or "log", or when building the log JSON throws. For "user" it returns {"id":
            // ...}, and for "log" it returns tracerId and deviceId.
            String json = "";
            if (!isInviteOrigin(pageUrl)) {
                return json;
            }
            if (message.equals("user")) {
                Map<String, String> userMap = new HashMap<>();
                userMap.put("id", CacheManagerUtil.getinstance().getUserId());
                json = GsonUtil.getInstance().toJson(userMap);
            } else if (message.equals("log")) {
                // The tracer id is stored per app version under "TracerId" followed by the simple
                // version name, so it is read with the same compound key.
                String tracerId = SPUtils.readString(InviteFriendActivity.this, "TracerId" + VersionUtil.getVersionNameSimple());
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tracerId", tracerId);
                    jsonObject.put("deviceId", DeviceUtils.getDeviceId(InviteFriendActivity.this));
                    json = jsonObject.toString();
                } catch (Exception e) {
                }
            }
            return json;
        }

        /**
         * 设置导航条
         */
        @JavascriptInterface
        public void setHeaderBar(String Json) {
            // Messages from pages outside the origin are dropped here on the bridge thread, before
            // any header change reaches the UI thread.
            if (!isInviteOrigin(pageUrl)) {
                return;
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("Json", Json);
            msg.setData(data);
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Returns null for any page name not listed below, and push treats null as a request for which
     * no screen is opened.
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key, handled on key-up, behaves like the back arrow. Returning true
        // stops the system from also closing the activity.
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
}
