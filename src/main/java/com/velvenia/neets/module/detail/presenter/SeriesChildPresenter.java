/*
 * Runs the episode page's network calls without BasePresenter: a lazily created single instance
 * builds requests from the application's RetrofitHelper, and each answer goes both to a per-call
 * Action1 and to the screen stored by the static setPresenter. send subscribes with an
 * RxSubscriber bound to the given Context, so a failure becomes a toast there and the callbacks
 * are not called. setPresenter has to come before getSeries or setWatched, because both of them
 * use the stored screen.
 */
package com.velvenia.neets.module.detail.presenter;

import android.content.Context;

import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.mvp.rx.RxSubscriber;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * The episode page's requests; answers go to the one screen registered with setPresenter.
 */
public class SeriesChildPresenter {
    private static SeriesChildPresenter instance;
    /**
     * This field is shared by every caller of getInstance, and a later setPresenter replaces the
     * screen set earlier.
     */
    private static Presenter presenter;
    private final RetrofitHelper helper = BaseApplication.getInstance().getAppComponent().getRetrofitHelper();

    public interface Presenter {
        void callBackTitle(String title);

        void dataCallBack(List<SeriesChildBean> childBeans);

        void setState(int state);

        void MarkSign(boolean mark, int watchState, int position);
    }

    public static void setPresenter(Presenter p) {
        presenter = p;
    }

    public static SeriesChildPresenter getInstance() {
        if (instance == null) {
            instance = new SeriesChildPresenter();
        }
        return instance;
    }

    /** Loads an episode with its links; the screen gets its title. */
    public void getSeries(Context ctx, String seriesId, Action1<SeriesChildBean> onNext) {
        send(ctx, helper.data(helper.api.getSeriesDetail(seriesId)), bean -> {
            presenter.callBackTitle(bean.getTitle());
            onNext.call(bean);
        });
    }

    /** state 0 marks the episode watched, 1 takes the mark away. */
    public void setWatched(Context ctx, String seriesId, int state) {
        // The state that was sent is handed back to setState once the server accepts it; on
        // failure the screen is not told.
        send(ctx, helper.call(helper.api.markSeries(seriesId, state)), result -> presenter.setState(state));
    }

    private <T> void send(Context ctx, Observable<T> observable, Action1<T> onNext) {
        observable.subscribe(new RxSubscriber<T>(ctx) {
            @Override
            protected void _onNext(T t) {
                onNext.call(t);
            }

            @Override
            protected void _onError(String message) {
                CustomToastView.showToast(mContext, message);
            }
        });
    }
}
