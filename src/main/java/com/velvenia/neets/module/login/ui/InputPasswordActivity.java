/*
 * Lets a just-logged-in user set a password. The login button is enabled only while the trimmed
 * text is 6 to 16 characters long. A tap sends the text through DeviceUtils.MD5 as JSON to
 * InputPasswordPresenter.setPassword. On success the user is fetched again, cached, and the
 * login-flow screens are closed. Back closes them too, without a password. A failure of either
 * request shows its message as a toast.
 */
package com.velvenia.neets.module.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.module.login.contract.InputPasswordContract;
import com.velvenia.neets.module.login.model.InputPasswordModel;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.presenter.InputPasswordPresenter;
import com.velvenia.neets.module.login.widget.InputEditText;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.util.AppManager;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a password for an account that has none (after an SMS login). Back skips it; the user is
 * logged in already.
 */
public class InputPasswordActivity extends BaseMvpActivity<InputPasswordPresenter, InputPasswordModel>
        implements InputPasswordContract.View {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pwd_et)
    InputEditText pwdEt;
    @BindView(R.id.login)
    TextView login;

    @Override
    protected int getContentView() {
        return R.layout.activity_input_password;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("设置登录密码");
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().trim().length();
                // Example: "  abc123  " trims to 6 characters and enables the button. 17
                // characters disable it, and empty text gives 0 and disables it.
                login.setEnabled(length >= 6 && length <= 16);
            }
        });
        showSoftInput(pwdEt);
    }

    @OnClick({R.id.back, R.id.login})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            AppManager.getAppManager().finishLoginFlowActivity();
        } else {
            Map<String, String> params = new HashMap<>();
            // The map has one key, so the JSON is a single field: {"password": the DeviceUtils.MD5
            // result}.
            params.put("password", DeviceUtils.MD5(pwdEt.getText().toString()));
            mPresenter.setPassword(GsonUtil.getInstance().toJson(params));
        }
    }

    @Override
    public void returnSetPassword(Result result) {
        showToast(result.getMessage());
        // Chains a second request. Only its answer, in returnUserInfo, caches the user and closes
        // the login flow, so a failure there leaves this screen open with a toast.
        mPresenter.getUserInfo();
    }

    @Override
    public void returnUserInfo(User user) {
        // Saving comes before finishLoginFlowActivity, so the cache already holds this user when
        // the flow's screens close.
        CacheManagerUtil.getinstance().saveUser(user);
        AppManager.getAppManager().finishLoginFlowActivity();
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }
}
