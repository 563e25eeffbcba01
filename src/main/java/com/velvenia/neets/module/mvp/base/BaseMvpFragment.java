/*
 * Gives fragments the same presenter and model wiring as BaseMvpActivity, all inside onCreateView.
 * The layout is inflated, the model injected and the presenter built with the same reflective
 * newPresenter; then the views are bound and loaded. The fragment also keeps at most one progress
 * dialog showing, and on destroy it clears the presenter's and its own RxManager subscriptions.
 */
package com.velvenia.neets.module.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.module.mvp.component.DaggerFragmentComponent;
import com.velvenia.neets.module.mvp.component.FragmentComponent;
import com.velvenia.neets.module.mvp.module.FragmentModule;
import com.velvenia.neets.module.mvp.rx.RxManager;
import com.velvenia.neets.widget.CustomView.CustomProgressDialog;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment with a presenter P and a model M. Order: initInject, presenter, initPresenter,
 * views, initView, lazyLoad.
 */
public abstract class BaseMvpFragment<P, M> extends Fragment {
    protected P mPresenter;
    @Inject
    protected M mModel;
    protected Context mContext;
    protected RxManager mRxManager = new RxManager();
    protected View rootView;
    private Unbinder unbinder;
    private CustomProgressDialog progressDialog;

    protected abstract int getContentView();

    protected abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentView(), container, false);
        // onCreateView runs while the fragment is attached, so getActivity gives the host here and
        // mContext keeps it.
        mContext = getActivity();
        initInject();
        mPresenter = BaseMvpActivity.newPresenter(this);
        initPresenter();
        // Binding comes after initPresenter, so bound views can be used from initView on, not in
        // initPresenter.
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        // Runs on every onCreateView, so a recreated view, for example after the fragment comes
        // back from the back stack, loads again.
        lazyLoad();
        return rootView;
    }

    protected void initInject() {
    }

    public void initPresenter() {
    }

    /** Loads the fragment's data once its views are ready. */
    protected void lazyLoad() {
    }

    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .appComponent(BaseApplication.getInstance().getAppComponent())
                .fragmentModule(new FragmentModule(this)).build();
    }

    public void showProgressDialog() {
        // A call while the dialog is showing keeps the existing one, so dialogs never stack.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CustomProgressDialog.show(getActivity(), "", true, null);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound fields must not be used after
        // this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?, ?>) mPresenter).onDestroy();
        }
        mRxManager.clear();
    }
}
