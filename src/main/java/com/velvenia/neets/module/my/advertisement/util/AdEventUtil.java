/*
 * Reports skips and clicks on the open-screen ad to the statistics service. Both public methods go
 * through send and differ only in element id and label.
 */
package com.velvenia.neets.module.my.advertisement.util;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open-screen ad's statistics events, keyed by the ad (adParam).
 */
public class AdEventUtil {
    public static void openScreenAdSkipEvent(String adParam) {
        send("skipADV", "跳过广告", adParam);
    }

    public static void openScreenAdClickEvent(String adParam) {
        send("clickADV", "点击广告", adParam);
    }

    /**
     * Wraps adParam as the "advID" attribute. The checked JSONException is rethrown unchecked, so
     * callers need no try block.
     */
    private static void send(String elem, String name, String adParam) {
        JSONObject attr = new JSONObject();
        try {
            attr.put("advID", adParam);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        SendMessageService.sendEvent("开屏广告", "AdvertisementActivity", elem, "count", name, attr);
    }
}
