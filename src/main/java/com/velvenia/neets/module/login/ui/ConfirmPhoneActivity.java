/*
 * Shows the cached phone and, on next, asks ConfirmPhonePresenter for the ids of the accounts to
 * merge. The answer opens the merge screen with those ids; a failure shows its text as a toast.
 * Dagger fills mModel in initInject, before initComponent hands view and model to the presenter.
 */
package com.velvenia.neets.module.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.module.login.contract.ConfirmPhoneContract;
import com.velvenia.neets.module.login.model.ConfirmPhoneModel;
import com.velvenia.neets.module.login.presenter.ConfirmPhonePresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;

import java.util.ArrayList;

/**
 * Confirms merging the accounts that share this user's phone or WeChat, then opens the
 * comparison of those accounts.
 */
public class ConfirmPhoneActivity extends BaseMvpActivity<ConfirmPhonePresenter, ConfirmPhoneModel>
        implements ConfirmPhoneContract.View {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_phone;
    }

    @Override
    protected void initInject() {
        // Needs this screen's own inject overload in ActivityComponent; without the injection
        // mModel stays null and setVM gives the presenter no model.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("合并账号");
        // Read once from CacheManagerUtil; the text is not refreshed while the screen stays open.
        tvPhone.setText(CacheManagerUtil.getinstance().getUserPhone());
    }

    @OnClick({R.id.back, R.id.next})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else {
            mPresenter.mergeList();
        }
    }

    @Override
    public void returnMergeList(ArrayList<String> accountIds) {
        IntentJump.goMergeAccountActivity(this, accountIds);
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }
}
