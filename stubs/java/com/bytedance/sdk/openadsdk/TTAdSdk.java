// Stand-in for Pangle/CSJ's TTAdSdk: hands out the ad manager.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative();
    }
}
