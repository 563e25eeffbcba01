/*
 * Each scroll change goes to the superclass first. When a listener is set, it then gets a general
 * onScrollChanged call followed by exactly one of four callbacks. The branches are tested in
 * order, so reaching the end reports onPageEnd even while moving up, and t of 0 wins over
 * direction.
 */
package com.velvenia.neets.widget.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: scripts and storage on, and the page's scrolling reported to a listener
 * (up, down, top, end).
 */
public class X5WebView extends WebView {
    private OnScrollChangeListener onScrollChangeListener;

    public interface OnScrollChangeListener {
        void onScrollChanged();

        void onScrollDown();

        void onScrollUp();

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        onScrollChangeListener.onScrollChanged();
        // Content height times scale gives the content in pixels; subtracting the viewport height
        // and scroll offset leaves what is still below. Example: 1000 at scale 2.0 is 2000, and
        // with height 800 at scroll 1199 one pixel remains, so onPageEnd fires.
        if (getContentHeight() * getScale() - (getHeight() + getWebScrollY()) <= 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (t > oldt) {
            onScrollChangeListener.onScrollDown();
        } else {
            // Also reached when t equals oldt, as in a sideways-only scroll.
            onScrollChangeListener.onScrollUp();
        }
    }
}
