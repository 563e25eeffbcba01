/*
 * request subscribes at once and keeps the subscription in mRxManager, so onDestroy, which the
 * screen's onDestroy calls, drops pending answers. The failure lambda reads mView when it fires,
 * so setVM must have run before any request.
 */
package com.velvenia.neets.module.mvp.base;

import com.velvenia.neets.module.mvp.rx.RxManager;
import com.velvenia.neets.module.mvp.rx.RxSubscriber;

import rx.Observable;
import rx.functions.Action1;

/**
 * A presenter holds its screen (the contract View) and its model. Each request hands the answer
 * to the View, or the failure text to returnFail.
 */
public abstract class BasePresenter<V extends BaseView, M> {
    public V mView;
    public M mModel;
    public RxManager mRxManager = new RxManager();

    public void setVM(V v, M m) {
        mView = v;
        mModel = m;
    }

    protected <T> void request(Observable<T> observable, Action1<T> onNext) {
        mRxManager.add(observable.subscribe(RxSubscriber.of(onNext, message -> mView.returnFail(message))));
    }

    public void onDestroy() {
        mRxManager.clear();
    }
}
