/*
 * Times one download of the test block on a background thread and turns its bytes and elapsed
 * milliseconds into KB/s. That speed is mapped to a playback label, which goes to the listener on
 * the main thread. Any failure leaves the label at "播放卡顿".
 */
package com.velvenia.neets.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Measures the network speed by fetching the back end's test block, and tells what it can play:
 * "可播高清" from 500 KB/s, "可播标清" from 100 KB/s, otherwise "播放卡顿".
 */
public class NetWorkSpeedUtils {
    /**
     * Bound to the main looper, so the listener is always called on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private netSpeedListener listener;

    public NetWorkSpeedUtils(Context context) {
    }

    public void setNetSpeedListener(netSpeedListener listener) {
        this.listener = listener;
    }

    public void startShowNetSpeed() {
        new Thread(() -> {
            String speed = "播放卡顿";
            long start = System.currentTimeMillis();
            Request request = new Request.Builder().url(ResourceConstants.BASE_URL + "home/speedTest").build();
            try (Response response = RetrofitHelper.CLIENT.newCall(request).execute()) {
                // Example: 1,048,576 bytes in 1,000 ms gives 1,048,576*1000/1024/1000 = 1024 KB/s.
                // Math.max stops a zero-millisecond response from dividing by zero.
                long kbPerSecond = response.body().bytes().length * 1000L / 1024 / Math.max(1, System.currentTimeMillis() - start);
                speed = kbPerSecond >= 500 ? "可播高清" : kbPerSecond >= 100 ? "可播标清" : speed;
            } catch (Exception e) {
                Logger.e("NetWorkSpeedUtils", e.getMessage());
            }
            // Copied to an effectively final local so the posted lambda can capture it.
            String result = speed;
            handler.post(() -> {
                if (listener != null) {
                    listener.newSpeed(result);
                }
            });
        }).start();
    }

    public interface netSpeedListener {
        void newSpeed(String speed);
    }
}
