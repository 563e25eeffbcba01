/*
 * Builds and sends one GET. Instance gives a fresh object, Url and addHeader fill an OkHttp
 * Request.Builder and return this for chaining, and HttpGet sends the request on the shared
 * client. The body is read on the network thread and the callback is then posted to the main
 * thread. A 2xx answer goes to onSuccess with the body and code, any other answer to onFailed with
 * the code, and a failed call to Error with the exception message.
 */
package com.velvenia.neets.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain GET of a whole URL whose raw body is wanted (not the back end's envelope), through the
 * app's client.
 */
public class HttpRequest {
    /**
     * One handler on the main looper serves every instance, so callbacks run on the UI thread
     * whatever thread OkHttp answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Request.Builder request = new Request.Builder();

    public static HttpRequest Instance(Context context) {
        return new HttpRequest();
    }

    public HttpRequest Url(String url) {
        request.url(url);
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        // header replaces any earlier value under the same name instead of adding a second one.
        request.header(name, value);
        return this;
    }

    public void HttpGet(HttpRequestCallback callback) {
        // Url must be called first, because Request.Builder throws on build when no URL was set.
        RetrofitHelper.CLIENT.newCall(request.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null", so Error never
                // receives null.
                MAIN.post(() -> callback.Error(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read here, off the main thread, because reading it does network I/O
                // and can be done only once; the posted lambda uses the captured string.
                String body = response.body().string();
                MAIN.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onSuccess(body, code);
                    } else {
                        callback.onFailed(code);
                    }
                });
            }
        });
    }
}
