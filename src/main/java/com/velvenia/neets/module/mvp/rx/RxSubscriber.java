/*
 * Reduces a stream's outcome to two callbacks. Answers go unchanged to _onNext. Failures go to
 * _onError as a message chosen by exception type, and completion does nothing. of builds one from
 * two lambdas.
 */
package com.velvenia.neets.module.mvp.rx;

import android.content.Context;

import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.io.IOException;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Hands each answer to _onNext, and a failure as the text the user sees to _onError.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    protected Context mContext;

    public RxSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // The order matters: an ApiException carries the server's own text, an IOException gets
        // the fixed network-failure text, and anything else is printed and gets a generic retry
        // text.
        if (e instanceof RetrofitHelper.ApiException) {
            _onError(e.getMessage());
        } else if (e instanceof IOException) {
            _onError("网络连接失败，请检查网络");
        } else {
            e.printStackTrace();
            _onError("请求失败，请稍后再试");
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

    /** Hands the answer to onNext and the failure text to onError. */
    public static <T> RxSubscriber<T> of(Action1<T> onNext, Action1<String> onError) {
        // mContext stays null here, so subscribers built by of have no context to use.
        return new RxSubscriber<T>(null) {
            @Override
            protected void _onNext(T t) {
                onNext.call(t);
            }

            @Override
            protected void _onError(String message) {
                onError.call(message);
            }
        };
    }
}
