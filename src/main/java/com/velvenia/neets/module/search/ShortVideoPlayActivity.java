/*
 * Loads the page given by the "url" intent extra into an X5 WebView, with a progress bar, the page
 * title and URL, and buttons for back, reload and close. When the page asks for a custom view to
 * play video, that view is placed in a black holder over the whole window and the screen switches
 * to landscape full screen. exitFullscreen undoes all of this and is reached from the chrome
 * client or the back key. Page script can call methods on an object named "Android" to choose one
 * of four X5 video modes. Audio focus is requested on resume and given up on pause and destroy.
 */
package com.velvenia.neets.module.search;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvenia.neets.Interface.WebViewJavaScriptFunction;
import com.velvenia.neets.R;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShortVideoPlayActivity extends AppCompatActivity {

    @BindView(R.id.button_left)
    LinearLayout buttonLeft;
    @BindView(R.id.button_refer)
    LinearLayout buttonRefer;
    @BindView(R.id.button_finish)
    LinearLayout buttonFinish;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.video_webView)
    X5WebView videoWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Start URL from the intent; used for the first load and as the reload target until a page has
     * finished.
     */
    private String url;
    /**
     * URL of the last finished page, set in onPageFinished; the reload button prefers it over url.
     */
    private String currentUrl;
    /**
     * Non-null exactly while a custom video view is shown. showCustomView, exitFullscreen and the
     * back key all check it to tell whether full screen is active.
     */
    private View customView;
    private FrameLayout fullscreenHolder;
    /**
     * Stored in showCustomView and told in exitFullscreen that the view was hidden.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_play);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ButterKnife.bind(this);
        // initData must come first, since initWebView loads the url that initData reads from the
        // intent.
        initData();
        initWebView();

    }

    private void initData() {
        // Build.VERSION.SDK is a string, so it is parsed to an int before the comparison.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            // 开启硬件加速
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Fetched in onCreate, so it is set before onResume, onPause and onDestroy use it.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        url = getIntent().getStringExtra("url");
    }


    public void initWebView() {

        videoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);
                // Runs for every finished page, including links followed inside the WebView, so
                // the header follows the navigation.
                title.setText(webView.getTitle());
                tvUrl.setText(pageUrl);
                currentUrl = pageUrl;
            }
        });
        videoWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is hidden; any other value shows it at that value, e.g. 40 shows
                // the bar 40 percent full.
                if (progress == 100){
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }

            // 点播视频播放全屏处理
            // 视频放大播放接口
            @Override
            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                exitFullscreen();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }


        });

        // Only the methods marked @JavascriptInterface can be called from page script, as
        // Android.onX5ButtonClicked() and so on; onJsFunctionCalled has no such mark and is not
        // exposed.
        videoWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {

            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                setX5NormalVideo();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                setX5FullScreenVideo();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                setX5LiteWindowVideo();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                setX5PageVideo();
            }

        }, "Android");

        videoWebView.loadUrl(url);

    }

    @OnClick({R.id.button_left, R.id.button_refer, R.id.button_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_left:
                // The left button steps back through the WebView's history and closes the screen
                // only when there is no page to go back to.
                if (videoWebView.canGoBack()){
                    videoWebView.goBack();
                }else{
                   this.finish();
                }
                break;
            case R.id.button_refer:
                if (StringUtil.isNotEmpty(currentUrl)){
                    videoWebView.loadUrl(currentUrl);
                }else{
                    videoWebView.loadUrl(url);
                }
                break;
            case R.id.button_finish:
                this.finish();
                break;
        }
    }


    /**
     * Black backdrop for the full-screen video. Its onTouchEvent returns true, so touches that
     * reach it are consumed and not passed to the views beneath.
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


    /**
     * A second request while one view is shown is refused at once through its callback. Otherwise
     * the screen enters full screen, the view is wrapped in the holder and added over the decor
     * view, and customView and customViewCallback are recorded for exitFullscreen.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;

        }

        enterFullscreen();

        // The decor view is the window's root, so the holder covers the toolbar and the WebView as
        // well.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(ShortVideoPlayActivity.this);
        fullscreenHolder.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenHolder, COVER_SCREEN_PARAMS);
        customView = view;
        // An argument of false sets FLAG_FULLSCREEN, as traced in setFullscreenFlag.
        setFullscreenFlag(false);
        customViewCallback = callback;
    }

    /**
     * 切换为横屏并全屏显示
     */
    private void enterFullscreen() {


        // fullscreen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 视频缩小播放退出全屏
     */
    private void exitFullscreen() {
        if (customView == null) {
            return;
        }
        // FLAG_FULLSCREEN is cleared directly in the window attributes, and
        // setFullscreenFlag(true) below clears it again.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullscreenFlag(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        // The X5 callback is told only after the holder is removed and the fields are reset.
        customViewCallback.onCustomViewHidden();
        videoWebView.setVisibility(View.VISIBLE);
    }


    private void setFullscreenFlag(boolean fullscreen) {
        // fullscreen true writes 0 under the FLAG_FULLSCREEN mask and clears the flag; false
        // writes the flag and sets it.
        int flags = fullscreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Exceptions thrown by the base handling are caught and printed, so the activity keeps
        // running.
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The four setters send the same three keys to setVideoParams. Normal sets both booleans false
     * with DefaultVideoScreen 2, full screen sets standardFullScreen true, lite window sets
     * supportLiteWnd true, and page mode keeps both false with DefaultVideoScreen 1. Each setter
     * does nothing when getX5WebViewExtension returns null.
     */
    private void setX5NormalVideo() {
        if (videoWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);

            videoWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void setX5FullScreenVideo() {
        if (videoWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 2);

            videoWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void setX5LiteWindowVideo() {
        if (videoWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);

            videoWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void setX5PageVideo() {
        if (videoWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);

            videoWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and detached from its parent before destroy, then the field is
        // cleared.
        if (videoWebView != null) {
            videoWebView.getSettings().setBuiltInZoomControls(true);
            videoWebView.setVisibility(View.GONE);
            ViewGroup videoContainer = (ViewGroup) videoWebView.getParent();
            videoContainer.removeView(videoWebView);
            videoWebView.destroy();
            videoWebView = null;
        }
        // The same listener instance is used for requesting and abandoning focus, so the two calls
        // refer to the same request.
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Focus is requested on every resume; its boolean result is not used here.
        requestAudioFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Gives the focus back while paused; onResume asks for it again.
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    private AudioManager audioManager;

    /**
     * Back first leaves full screen, then steps back in the WebView's history, and only then
     * closes the screen; each of these paths returns true, so the key is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        if (customView != null) {
            exitFullscreen();
            return true;
        }
        if (videoWebView.canGoBack()) {
            videoWebView.goBack();
            return true;
        }


        finish();
        return true;
    }


    /**
     * 请求音频焦点
     *
     * @return 是否获得焦点
     */
    private boolean requestAudioFocus() {

        // Asks for transient focus on the music stream and reports whether the request was
        // granted.
        int result = audioManager.requestAudioFocus(audioFocusListener,
                // 指定Music流
                AudioManager.STREAM_MUSIC,
                // 请求暂时获得焦点
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 音频焦点变化监听（不做处理）
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = (int focusChange) -> {
    };


}
