// Stand-in for GDT's NativeExpressADView, the view of a loaded express ad (never delivered by the stand-in SDK).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    NativeExpressADView(Context context) {
        super(context);
    }

    /** Nothing to draw: an ad view holds no ad here. */
    public void render() {
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
