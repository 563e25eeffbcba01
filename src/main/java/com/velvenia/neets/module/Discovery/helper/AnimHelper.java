/*
 * Runs a text animation on the main thread. startAnim schedules a Runnable that, every 400 ms,
 * shows one to three dots after the label, hands the text to the listener and reschedules itself
 * until stopAnim removes it. A single instance is kept in a static field, so every caller shares
 * one listener and one loop.
 */
package com.velvenia.neets.module.Discovery.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The "网络测速中..." ticker shown while the network speed is measured. */
public class AnimHelper {
    private static AnimHelper helper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBackListener listener;
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Goes 0→1, 1→2, 2→3, 3→1, so the text shows one, two, then three dots and repeats.
            dots = dots % 3 + 1;
            if (listener != null) {
                listener.callBack("网络测速中" + "...".substring(0, dots));
            }
            handler.postDelayed(this, 400);
        }
    };

    public static AnimHelper getHelper(Context context) {
        if (helper == null) {
            helper = new AnimHelper();
        }
        return helper;
    }

    public void startAnim() {
        // Removing first stops repeated starts from running two loops at twice the rate.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 400);
    }

    public void stopAnim() {
        handler.removeCallbacks(tick);
    }

    public void setCallBackListener(CallBackListener listener) {
        this.listener = listener;
    }

    public interface CallBackListener {
        void callBack(String text);
    }
}
