/*
 * Builds each statistics event as one JSON object and posts it in the background, without waiting
 * for or reading the answer. Three static fields hold shared state. The session start is reset by
 * updateTime. The current page and its entry time are set by EnterPager and read by ExitPager, so
 * an exit reports the page of the latest enter. The tracer id saved by StatisticsPresenter.InitApi
 * is read again on every event.
 */
package com.velvenia.neets.BurialPointStatistics;

import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's statistics events to its back end ("stat/event"), each with the tracer id, the
 * user, the page shown and the time since the session began.
 */
public class SendMessageService {
    /**
     * Set when the class loads, so sessionTime counts from the first use of the class until
     * updateTime is called.
     */
    private static long sessionStart = System.currentTimeMillis();
    private static String currentPage = "";
    private static long pageStart;

    /** A new session begins (after login or logout). */
    public static void updateTime() {
        sessionStart = System.currentTimeMillis();
    }

    public static void EnterPager(String page) {
        currentPage = page;
        pageStart = System.currentTimeMillis();
        sendEvent(page, page, "page", "enter", page, null);
    }

    public static void ExitPager() {
        JSONObject attr = new JSONObject();
        // duration is the milliseconds since the latest EnterPager: entering at 1000 and exiting
        // at 4500 sends 3500. Without an earlier enter, pageStart is 0.
        put(attr, "duration", System.currentTimeMillis() - pageStart);
        sendEvent(currentPage, currentPage, "page", "exit", currentPage, attr);
    }

    public static void marketEvent(String type, String id) {
        JSONObject attr = new JSONObject();
        put(attr, "id", id);
        sendEvent("market", "market", type, "count", type, attr);
    }

    public static void sendEvent(String page, String cls, String elem, String type, String name, JSONObject attr) {
        JSONObject event = new JSONObject();
        // The key carries the simplified version name, so only a tracer id saved under the running
        // version is read.
        put(event, "tracerId", SPUtils.readString(BaseApplication.getInstance(), "TracerId" + VersionUtil.getVersionNameSimple()));
        put(event, "uid", CacheManagerUtil.getinstance().getUserId());
        put(event, "page", page);
        put(event, "cls", cls);
        put(event, "elem", elem);
        put(event, "type", type);
        put(event, "name", name);
        // A null attr is sent as an empty object, so the field is always present.
        put(event, "attr", attr == null ? new JSONObject() : attr);
        put(event, "sessionTime", System.currentTimeMillis() - sessionStart);
        post("stat/event", event, null);
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked one so callers need no try block;
            // the event is then not sent.
            throw new IllegalArgumentException(e);
        }
    }

    /** Posts the JSON; the answer's body goes to the callback, if any. Failures are dropped. */
    static void post(String path, JSONObject body, Callback callback) {
        // BASE_URL and path are joined with no separator added, so path carries no leading slash.
        Request request = new Request.Builder().url(ResourceConstants.BASE_URL + path)
                .post(RetrofitHelper.body(body.toString())).build();
        // enqueue returns at once, and OkHttp runs the callback on its own threads rather than the
        // caller's.
        RetrofitHelper.CLIENT.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection; the body is never read.
                response.close();
            }
        });
    }
}
