package com.velvenia.neets.module.mvp.base;

import android.content.Context;
import android.os.Bundle;

import com.velvenia.neets.module.mvp.component.ActivityComponent;
import com.velvenia.neets.module.mvp.component.DaggerActivityComponent;
import com.velvenia.neets.module.mvp.module.ActivityModule;
import com.velvenia.neets.module.mvp.rx.RxManager;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.lang.reflect.ParameterizedType;

import javax.inject.Inject;

/**
 * A screen with a presenter P and a model M. The model is injected (initInject), the presenter is
 * made from P. Order: layout, views, initInject, presenter, initPresenter, initComponent,
 * initView, initData.
 */
public abstract class BaseMvpActivity<P, M> extends BaseActivity {
    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    @Inject
    protected M mModel;
    protected Context mContext;
    protected RxManager mRxManager = new RxManager();

    @Override
    protected void init(Bundle savedInstanceState) {
        mContext = this;
        initInject();
        mPresenter = newPresenter(this);
        initPresenter();
        initComponent();
        initView(savedInstanceState);
        initData();
    }

    /** An instance of the first type argument of the screen's base class, if it has one. */
    @SuppressWarnings("unchecked")
    static <P> P newPresenter(Object screen) {
        if (!(screen.getClass().getGenericSuperclass() instanceof ParameterizedType)) {
            return null;
        }
        try {
            return ((Class<P>) ((ParameterizedType) screen.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0]).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void initInject() {
    }

    public void initPresenter() {
    }

    public abstract void initView(Bundle savedInstanceState);

    public void initData() {
    }

    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(BaseApplication.getInstance().getAppComponent())
                .activityModule(new ActivityModule(this)).build();
    }

    public void showToast(String msg) {
        CustomToastView.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?, ?>) mPresenter).onDestroy();
        }
        mRxManager.clear();
    }
}
