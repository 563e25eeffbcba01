/*
 * Hands ad screens the Pangle SDK's ad manager, fetched from TTAdSdk on every call; nothing is
 * cached here.
 */
package com.velvenia.neets.module.my.advertisement.chuanshanjia.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The Pangle (CSJ) ad manager the ad screens load from.
 */
public class TTAdManagerHolder {
    public static TTAdManager getInstance(Context context) {
        return TTAdSdk.getAdManager();
    }
}
