/*
 * Offers to bind a phone after a login that lacks one. Next carries the LoginFlow extra unchanged
 * to the phone input screen; skip closes every login-flow screen through AppManager and shows a
 * toast.
 */
package com.velvenia.neets.module.login.ui;

import android.view.View;

import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.AppManager;
import com.velvenia.neets.widget.CustomView.CustomToastView;

/**
 * After a WeChat login without a phone: bind one now (the login flow goes on to the phone and
 * code screens), or skip and finish the login.
 */
public class BindPhoneActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initComponent() {
    }

    /**
     * Any id other than next counts as skip, so a button added to this list would also end the
     * login flow.
     */
    @OnClick({R.id.next, R.id.skip})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.next) {
            IntentJump.goInputPhoneActivity(this, (LoginFlow) getIntent().getSerializableExtra("LoginFlow"));
        } else {
            AppManager.getAppManager().finishLoginFlowActivity();
            CustomToastView.showToast(this, "登录成功");
        }
    }
}
