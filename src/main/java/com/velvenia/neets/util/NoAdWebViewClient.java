/*
 * Keeps the player on the domain of its starting address. Links whose host ends with that domain
 * load normally; any other link calls the interceptor and is stopped. setCanOpenLink(true) lifts
 * the block, and setDomain can move the allowed domain.
 */
package com.velvenia.neets.util;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velvenia.neets.model.white.ScriptBean;

/**
 * The player's web client: links that leave the playing site (or open an app) are held back and
 * reported to the interceptor until setCanOpenLink(true); each loaded page reports its title.
 */
public class NoAdWebViewClient extends WebViewClient {
    /**
     * The host of the starting address, compared as a suffix against each link's host.
     */
    private String domain;
    private boolean canOpenLink;
    private UrlInterceptor interceptor;
    private OnCallBack callBack;

    public interface UrlInterceptor {
        void intercept();
    }

    public interface OnCallBack {
        void onPage(String title, String url);
    }

    public NoAdWebViewClient(Context context, String url, ScriptBean scriptBean) {
        // Only the url's host is kept; context and scriptBean are not stored.
        domain = URLHelper.instance().getDomainName(url);
    }

    public void setUrlInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOnCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCanOpenLink(boolean canOpenLink) {
        this.canOpenLink = canOpenLink;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = URLHelper.instance().getDomainName(url);
        if (canOpenLink || (url.startsWith("http") && host != null && domain != null && host.endsWith(domain))) {
            // false lets the WebView load the link itself.
            return false;
        }
        interceptor.intercept();
        // true tells the WebView the load was handled, so it stays on the current page.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callBack.onPage(view.getTitle(), url);
    }
}
