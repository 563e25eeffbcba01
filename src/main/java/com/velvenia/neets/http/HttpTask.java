/*
 * Sends one GET to the back end and reduces its JSON envelope to an HttpResult. Parameters
 * collected by addParam become query parameters in the order they were added. execute builds the
 * URL and enqueues the call on the shared client. On a reply, the envelope's "code" decides
 * success and "data" is passed on as JSON text, with the callback posted to the main thread. A
 * network failure or a parse failure gives code -1 and no data.
 */
package com.velvenia.neets.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One GET to the back end with query parameters; the callback runs on the main thread. "GET" and
 * "GET_COMMUNITY" (the community searches) go the same way.
 */
public class HttpTask {
    /**
     * LinkedHashMap keeps parameters in the order added; a repeated key keeps its first position
     * but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpTask(Context context) {
    }

    public void addParam(String key, Object value) {
        // String.valueOf turns a null value into the text "null" and numbers into their decimal
        // form; for example, page 2 becomes "2".
        params.put(key, String.valueOf(value));
    }

    public void execute(String url, String method, final HttpTaskCallBack callBack) {
        // addQueryParameter encodes each name and value, so keywords with spaces or non-ASCII
        // characters are escaped; query parameters already in the url are kept.
        HttpUrl.Builder target = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            target.addQueryParameter(param.getKey(), param.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        RetrofitHelper.CLIENT.newCall(new Request.Builder().url(target.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure gives the same result as a bad envelope, so callers cannot
                // tell the two apart by the code.
                answer(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // If the body is not a JSON object or has no "code", a runtime exception is
                    // thrown, caught below and reported as -1.
                    JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    JsonElement data = body.get("data");
                    // The HTTP status is not checked; only an envelope code of exactly 200 passes,
                    // and any other code, such as 401 or 500, becomes -1. A missing or JSON-null
                    // "data" gives a null result; any other data subtree is serialized back to
                    // text, so {"list":[]} stays {"list":[]}.
                    answer(body.get("code").getAsInt() == 200 ? 200 : -1,
                            data == null || data.isJsonNull() ? null : data.toString());
                } catch (RuntimeException e) {
                    answer(-1, null);
                }
            }

            // The success and failure paths both end here, so each builds a fresh HttpResult and
            // posts one callback to the main thread.
            private void answer(int code, String data) {
                final HttpResult result = new HttpResult();
                result.code = code;
                result.result = data;
                main.post(() -> callBack.callBack(result));
            }
        });
    }
}
