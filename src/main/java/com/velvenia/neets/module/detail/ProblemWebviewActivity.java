/*
 * Loads the intent's URL in a web view with JavaScript turned on. The header shows the intent's
 * Title, or, when that is empty, each page title the view reports. The back button steps back
 * through the view's history before it closes the page.
 */
package com.velvenia.neets.module.detail;

import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.widget.CustomView.X5WebView;

import butterknife.BindView;
import butterknife.OnClick;

/** A web page (an ad's, a question's or a pushed link) under its title: "Title", or the page's own. */
public class ProblemWebviewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    X5WebView webView;

    @Override
    protected int getContentView() {
        return R.layout.activity_problem_webview;
    }

    @Override
    protected void initComponent() {
        String title = getIntent().getStringExtra("Title");
        tvTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is read once, so a non-empty Title always wins; a null or empty one lets
                // each new page title replace the header.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @OnClick(R.id.image_back)
    public void back() {
        // After following two links, the first two back taps each go back one page and the third
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
