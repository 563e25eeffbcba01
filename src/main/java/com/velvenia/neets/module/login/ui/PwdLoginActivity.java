/*
 * Drives one phone-and-password screen that serves registration, password login and password
 * reset, chosen by the LoginFlow extra read in initView. Text watchers keep phoneValid and
 * pwdValid current and gate the login button through updateLoginButton; a valid phone also sends
 * an account check whose message comes back in returnCheckResult. submit turns the inputs into a
 * JSON request for the presenter. The presenter answers through the return* callbacks, which open
 * the SMS code screen, store the user and close the login flow, or show an error toast. initData
 * depends on the flow and the listeners that initView has already set up.
 */
package com.velvenia.neets.module.login.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.contract.PwdLoginContract;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.login.model.PwdLoginModel;
import com.velvenia.neets.module.login.model.RegistBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.model.VerificationResult;
import com.velvenia.neets.module.login.presenter.PwdLoginPresenter;
import com.velvenia.neets.module.login.widget.InputEditText;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.AppManager;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.ExampleUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.MobileUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码登录activity
 */
public class PwdLoginActivity extends BaseMvpActivity<PwdLoginPresenter, PwdLoginModel> implements PwdLoginContract.View {


    @BindView(R.id.forgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.phone_et)
    InputEditText phoneEt;
    @BindView(R.id.phone_layout)
    TextInputLayout phoneLayout;
    @BindView(R.id.pwd_et)
    InputEditText pwdEt;
    @BindView(R.id.pwd_layout)
    TextInputLayout pwdLayout;
    @BindView(R.id.smsLogin)
    TextView smsLogin;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.title)
    TextView title;
    /**
     * Read from the intent in initView, and every switch in this class branches on it, so a launch
     * without the LoginFlow extra makes the first switch throw a NullPointerException.
     */
    private LoginFlow loginFlow;
    /**
     * Both start false, so the login button stays disabled until both watchers have seen valid
     * input; only the watchers and the Forget_Pwd prefill in initData write them.
     */
    private boolean phoneValid, pwdValid;

    @Override
    protected int getContentView() {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected void initComponent() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loginFlow = (LoginFlow) getIntent().getSerializableExtra("LoginFlow");
        login.getPaint().setFakeBoldText(true);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ExampleUtil.onTextChanged344(phoneEt, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validity is recomputed from the whole field after every edit, with spaces
                // removed first, so a formatted entry such as "138 0000 0000" is checked as
                // "13800000000".
                phoneValid = MobileUtil.isMobileNO(StringUtil.removeWhiteSpaces(phoneEt.getText().toString().trim()));
                updateLoginButton();
                // Every edit that leaves the number valid sends a fresh check request, so adding a
                // character to a valid number sends another one; only the method value differs
                // (register, login, forget), and other flows such as Sms_Login send none.
                switch (loginFlow) {
                    case Register:
                        if (phoneValid) {
                            Map<String, String> params = new HashMap<>();
                            params.put("account", StringUtil.removeWhiteSpaces(phoneEt.getText().toString().trim()));
                            params.put("type", "phone");
                            params.put("method", "register");
                            mPresenter.checkAccount(GsonUtil.getInstance().toJson(params));
                        }
                        break;
                    case Pwd_Login:
                        if (phoneValid) {
                            Map<String, String> params = new HashMap<>();
                            params.put("account", StringUtil.removeWhiteSpaces(phoneEt.getText().toString().trim()));
                            params.put("type", "phone");
                            params.put("method", "login");
                            mPresenter.checkAccount(GsonUtil.getInstance().toJson(params));
                        }

                        break;
                    case Forget_Pwd:
                        if (phoneValid) {
                            Map<String, String> params = new HashMap<>();
                            params.put("account", StringUtil.removeWhiteSpaces(phoneEt.getText().toString().trim()));
                            params.put("type", "phone");
                            params.put("method", "forget");
                            mPresenter.checkAccount(GsonUtil.getInstance().toJson(params));
                        }
                        break;
                }

            }
        });
        phoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The format toast fires only when focus leaves the phone field, including when it
                // is left empty, not on each invalid keystroke.
                if (!hasFocus) {
                    if (!phoneValid) {
                        CustomToastView.showToast(mContext, "手机格式错误");
                    }
                }
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is counted after trimming, with 6 and 16 both accepted: "  abc12 " trims
                // to 5 characters and is invalid, "abc123" is valid.
                pwdValid = s.toString().trim().length() >= 6 && s.toString().trim().length() <= 16;
                updateLoginButton();
            }
        });
        pwdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the NEXT action submits, and only while the button is enabled, so the
                // keyboard key goes through the same validity gate as a tap; returning false
                // leaves the action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (login.isEnabled()) {
                        submit();
                    }
                }
                return false;
            }
        });
        showSoftInput(phoneEt);
    }

    @Override
    public void initData() {
        // Register and Forget_Pwd relabel the button as a next step because their responses open
        // the SMS code screen rather than logging in. Register removes the extra links with GONE,
        // while Forget_Pwd uses INVISIBLE and keeps their space in the layout.
        switch (loginFlow) {
            case Register:
                title.setText("注册");
                tvForgetPwd.setVisibility(View.GONE);
                smsLogin.setVisibility(View.GONE);
                login.setText("下一步");
                break;
            case Pwd_Login:
                title.setText("手机号登录");
                break;
            case Forget_Pwd:
                title.setText("设置登录密码");
                pwdLayout.setHint(getResources().getString(R.string.reset_password));
                tvForgetPwd.setVisibility(View.INVISIBLE);
                smsLogin.setVisibility(View.INVISIBLE);
                login.setText("下一步");
                String phone = getIntent().getStringExtra("phone");
                phoneEt.setText(phone);
                // The prefilled number is validated here directly so the button reflects it at
                // once; pwdValid is still false, so the button stays disabled until a password is
                // typed.
                phoneValid = MobileUtil.isMobileNO(StringUtil.removeWhiteSpaces(phone));
                updateLoginButton();
                // setText above runs the phone watcher (initData runs after initView), which
                // sends the "forget" check.
                break;
        }
    }


    /**
     * The single place that maps the two flags to the button: it is enabled with white text only
     * when both hold, and otherwise disabled with common_content_text_color.
     */
    private void updateLoginButton() {
        login.setEnabled(phoneValid && pwdValid);
        if (phoneValid && pwdValid) {
            login.setTextColor(getResources().getColor(R.color.white));
        } else {
            login.setTextColor(getResources().getColor(R.color.common_content_text_color));
        }
    }


    @OnClick({R.id.back, R.id.forgetPwd, R.id.smsLogin, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forgetPwd:
                // The phone is passed with any spaces still in it; the new instance strips them in
                // initData before validating.
                IntentJump.goPwdLoginActivity(this, LoginFlow.Forget_Pwd, phoneEt.getText().toString());
                break;
            case R.id.smsLogin:
                IntentJump.goInputPhoneActivity(this, LoginFlow.Sms_Login);
                break;
            case R.id.login:
                submit();
                break;
        }
    }

    private void submit() {
        // Every flow sends the same three fields: the password hashed with DeviceUtils.MD5 over
        // the untrimmed text, the account with whitespace removed, and type "phone". Only the
        // presenter call differs. Spaces that the trimmed length check ignored are still part of
        // the hashed value, and Sms_Login sends nothing.
        switch (loginFlow) {
            case Register:
                Map<String, String> params = new HashMap<>();
                params.put("password", DeviceUtils.MD5(pwdEt.getText().toString()));
                params.put("account", StringUtil.removeWhiteSpaces(phoneEt.getText().toString()));
                params.put("type", "phone");
                mPresenter.registGetCode(GsonUtil.getInstance().toJson(params));
                break;
            case Sms_Login:
                break;
            case Pwd_Login:
                Map<String, String> params1 = new HashMap<>();
                params1.put("password", DeviceUtils.MD5(pwdEt.getText().toString()));
                params1.put("account", StringUtil.removeWhiteSpaces(phoneEt.getText().toString()));
                params1.put("type", "phone");
                mPresenter.phoneLogin(GsonUtil.getInstance().toJson(params1));
                break;
            case Forget_Pwd:
                Map<String, String> params2 = new HashMap<>();
                params2.put("password", DeviceUtils.MD5(pwdEt.getText().toString()));
                params2.put("account", StringUtil.removeWhiteSpaces(phoneEt.getText().toString()));
                params2.put("type", "phone");
                mPresenter.resetPasswordCode(GsonUtil.getInstance().toJson(params2));
                break;
        }
    }


    @Override
    public void returnFail(String message) {
        CustomToastView.showToast(this, message);
    }

    @Override
    public void returnCode(VerificationResult data) {

    }

    @Override
    public void returnUserInfo(User data) {
        // Marks the fetched user as logged in and saves it under "user", replacing the uid-only
        // entry written by returnPhoneLogin. It then notifies listeners, restarts the statistics
        // helpers and closes the login flow activities.
        data.setLogin(true);
        SPUtils.setObject(this, "user", data);
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        EventBus.getDefault().post(new ReferDrama(true));
        StatisticsPresenter.getInstance().InitApi(this);
        SendMessageService.updateTime();
        AppManager.getAppManager().finishLoginFlowActivity();
        CustomToastView.showToast(this, "登录成功");
    }

    @Override
    public void returnJPush(BaseResult<String> data) {
        data.getMessage();
    }

    @Override
    public void returnPhoneLogin(RegistBean data) {
        // A successful password login first stores a User holding only the uid under "user", then
        // asks the presenter for full user info, which arrives in returnUserInfo.
        User user = new User();
        user.setAliasId(data.getUid());
        SPUtils.setObject(this, "user", user);
        mPresenter.getUserInfo();
    }

    @Override
    public void returnCheckResult(Result result) {
        // The check result's message is toasted whatever the outcome, so a registered or
        // unregistered account is reported only through this text.
        CustomToastView.showToast(this, result.getMessage());
    }

    @Override
    public void returnRegistResult(VerificationResult data) {
        // Phone and password are read from the fields when the response arrives, not when submit
        // ran, so edits made while the request was pending are what the SMS code screen receives,
        // along with the server's timeLeft and randomKey.
        IntentJump.goInputSmsCodeActivity(this, LoginFlow.Register, StringUtil.removeWhiteSpaces(phoneEt.getText().toString()),
                DeviceUtils.MD5(pwdEt.getText().toString()), data.getTimeLeft(), data.getRandomKey());
    }

    @Override
    public void returnResult(RegistBean data) {

    }

    @Override
    public void returnStep2(VerificationResult data) {

    }

    @Override
    public void returnStep3(Result data) {

    }

    @Override
    public void returnBindPhone(Result data) {

    }

    @Override
    public void returnPasswordCode(VerificationResult data) {
        // Same hand-off as returnRegistResult, but under the Forget_Pwd flow; the new password
        // travels already hashed to the SMS code screen.
        IntentJump.goInputSmsCodeActivity(this, LoginFlow.Forget_Pwd, StringUtil.removeWhiteSpaces(phoneEt.getText().toString()),
                DeviceUtils.MD5(pwdEt.getText().toString()), data.getTimeLeft(), data.getRandomKey());
    }

    @Override
    public void returnResetResult(RegistBean data) {

    }

    @Override
    public void returnSmsLogin(RegistBean data) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each initial touch, the keyboard is hidden from the focused view when
        // isShouldHideInput reports true for it. The event is then dispatched normally, so the tap
        // still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Later events in the gesture skip the keyboard check and go to the window first, falling
        // back to onTouchEvent when nothing there consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
