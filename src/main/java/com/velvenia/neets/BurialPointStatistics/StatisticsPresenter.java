/*
 * Holds one eager instance. Its InitApi fetches a tracer id and saves it under the key that
 * SendMessageService.sendEvent reads. Events sent before that answer arrives carry whatever was
 * saved earlier. Enter and adEnter add the given tracerId as enterTracerId to a count event.
 */
package com.velvenia.neets.BurialPointStatistics;

import android.content.Context;

import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The statistics session: InitApi asks the back end for a tracer id for this device and user and
 * keeps it in "TracerId"+version; screens and ads report that they were entered or shown.
 */
public class StatisticsPresenter {
    private static final StatisticsPresenter INSTANCE = new StatisticsPresenter();

    public static StatisticsPresenter getInstance() {
        return INSTANCE;
    }

    public void InitApi(Context context) {
        // Only the application context is kept by the callback, which can outlive the calling
        // screen.
        Context app = context.getApplicationContext();
        SendMessageService.post("stat/init", new JSONObject(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reads data.tracerId from the whole body. A bad answer, a missing field or a
                    // failed read ends in the catch and leaves the saved value as it was.
                    String tracerId = new JSONObject(response.body().string()).getJSONObject("data").getString("tracerId");
                    SPUtils.saveString(app, "TracerId" + VersionUtil.getVersionNameSimple(), tracerId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void Enter(String page, String name, String tracerId) {
        JSONObject attr = new JSONObject();
        SendMessageService.put(attr, "enterTracerId", tracerId);
        // elem "enter" here and "adShow" in adEnter are what set screen entries apart from ad
        // shows.
        SendMessageService.sendEvent(page, page, "enter", "count", name, attr);
    }

    public void adEnter(String page, String name, String tracerId, String adParam) {
        JSONObject attr = new JSONObject();
        SendMessageService.put(attr, "enterTracerId", tracerId);
        SendMessageService.put(attr, "adParam", adParam);
        SendMessageService.sendEvent(page, page, "adShow", "count", name, attr);
    }
}
