/*
 * Builds the one ApiService the models call, over a shared OkHttpClient whose interceptor adds the
 * version header and, when known, the user header to every outgoing request. Models wrap the
 * service's observables in call or data. These run the request on the io scheduler and deliver on
 * the main thread. They turn any answer whose code is not 200 into an ApiException carrying the
 * server's message, which RxSubscriber later shows to the user unchanged.
 */
package com.velvenia.neets.module.mvp.helper;

import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.VersionUtil;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The models' way to the back end. Every request names the user (X-Neets-Uid) and the app version.
 */
@Singleton
public class RetrofitHelper {
    /** Shared with HttpRequest and HttpTask. */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        // header replaces any value of the same name already on the request instead of adding a
        // second one.
        Request.Builder request = chain.request().newBuilder()
                .header("X-Neets-Version", VersionUtil.getVersionNameSimple());
        // The user id is read again for each request, so a login or logout takes effect on the
        // next call without rebuilding the client; an empty id leaves the uid header off.
        String uid = CacheManagerUtil.getinstance().getUserId();
        if (StringUtil.isNotEmpty(uid)) {
            request.header("X-Neets-Uid", uid);
        }
        return chain.proceed(request.build());
    }).build();

    public final ApiService api;

    @Inject
    public RetrofitHelper() {
        api = new Retrofit.Builder().baseUrl(ResourceConstants.BASE_URL).client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    /** A JSON request body. */
    public static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /** Runs the call off the main thread and answers on it; an answer with code 200 goes on, any other fails with its message. */
    public <R extends Result> Observable<R> call(Observable<R> observable) {
        // Throwing inside map ends the stream through onError, so a failed answer never reaches
        // onNext.
        return observable.map(result -> {
            if (result.getCode() != 200) {
                throw new ApiException(result.getMessage());
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** As call, handing on only the answer's data. */
    public <T> Observable<T> data(Observable<? extends BaseResult<T>> observable) {
        // call runs first, so a non-200 answer fails before getData is ever reached.
        return call(observable).map(BaseResult::getData);
    }

    public static class ApiException extends RuntimeException {
        public ApiException(String message) {
            super(message);
        }
    }
}
