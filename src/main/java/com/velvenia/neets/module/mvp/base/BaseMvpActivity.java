/*
 * Adds presenter and model wiring to BaseActivity. init replaces the plain initComponent call with
 * the full sequence, and builds the presenter by reflection from the subclass's first type
 * argument. onDestroy clears the presenter's subscriptions and this screen's RxManager. The shown
 * screens inject mModel in initInject and call mPresenter.setVM in initComponent.
 */
package com.velvenia.neets.module.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velvenia.neets.module.mvp.component.ActivityComponent;
import com.velvenia.neets.module.mvp.component.DaggerActivityComponent;
import com.velvenia.neets.module.mvp.module.ActivityModule;
import com.velvenia.neets.module.mvp.rx.RxManager;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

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
        // Injection runs before the presenter exists, so mModel is already set when initComponent
        // hands it over; a screen with no initInject leaves mModel null.
        initInject();
        mPresenter = newPresenter(this);
        initPresenter();
        initComponent();
        initView(savedInstanceState);
        initData();
    }

    /** An instance of P, the presenter class that the nearest base class with type arguments names. */
    @SuppressWarnings("unchecked")
    static <P> P newPresenter(Object screen) {
        // Walks up from the runtime class to the MVP base class. Example: ConfirmPhoneActivity's
        // generic superclass is BaseMvpActivity<ConfirmPhonePresenter, ConfirmPhoneModel>, so
        // argument 0 is ConfirmPhonePresenter, built with its no-argument constructor. A subclass
        // with no type arguments of its own is passed over for its parent.
        for (Class<?> type = screen.getClass(); type != BaseMvpActivity.class && type != BaseMvpFragment.class; type = type.getSuperclass()) {
            if (type.getGenericSuperclass() instanceof ParameterizedType) {
                Type presenter = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
                // A type variable or parameterized type in that position gives no presenter at
                // all.
                if (!(presenter instanceof Class)) {
                    return null;
                }
                try {
                    return ((Class<P>) presenter).newInstance();
                } catch (ReflectiveOperationException e) {
                    // A presenter class that is abstract or has no accessible no-argument
                    // constructor stops the screen's creation here with an IllegalStateException.
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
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

    /** Focuses the field and opens the keyboard. */
    public void showSoftInput(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Whether a touch falls outside the focused text field (then the keyboard may close). */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Compares the touch with the field's bounds from getLocationInWindow. Example: a field at
        // x 40 with width 200 counts x 250 as outside and x 100 as inside.
        return event.getX() < at[0] || event.getX() > at[0] + v.getWidth()
                || event.getY() < at[1] || event.getY() > at[1] + v.getHeight();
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
