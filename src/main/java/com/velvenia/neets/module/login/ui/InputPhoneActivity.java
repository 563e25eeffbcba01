/*
 * Collects a phone number for the flow named by the LoginFlow intent extra and passes it to
 * PhonePresenter. Each text change strips whitespace and validates the number. A valid number
 * enables the next button, and in Sms_Login it also sends an account check. goNext runs from the
 * button or from the keyboard's next action, and it picks the presenter request by flow. The
 * presenter's replies (returnCode, returnStep1, returnStep2, returnCheckResult) open the code
 * screen or a second instance of this screen. initData switches on the loginFlow that initView
 * reads, so it relies on initView running first.
 */
package com.velvenia.neets.module.login.ui;

import android.content.Context;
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

import com.velvenia.neets.R;
import com.velvenia.neets.module.login.contract.PhoneContract;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.login.model.PhoneModel;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.VerificationResult;
import com.velvenia.neets.module.login.presenter.PhonePresenter;
import com.velvenia.neets.module.login.widget.InputEditText;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.ExampleUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.MobileUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.HashMap;

public class InputPhoneActivity extends BaseMvpActivity<PhonePresenter, PhoneModel>
                implements PhoneContract.View {

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.phone_layout)
  TextInputLayout phoneLayout;
  @BindView(R.id.pwdLogin)
  TextView pwdLogin;
  @BindView(R.id.phone_et)
  InputEditText phoneEt;
  @BindView(R.id.next)
  TextView next;
  /**
   * Read once from the intent. It decides the title and hint in initData, the request goNext
   * sends, and whether returnCode opens the code screen.
   */
  private LoginFlow loginFlow;

  @Override
  protected int getContentView() {
    return R.layout.activity_input_phone;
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
    next.getPaint().setFakeBoldText(true);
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
        // Whitespace is removed before MobileUtil.isMobileNO sees the text, so spaces typed inside
        // the number do not affect the check.
        boolean isMobile = MobileUtil.isMobileNO(
                        StringUtil.removeWhiteSpaces(phoneEt.getText().toString().trim()));
        if (isMobile) {
          next.setEnabled(true);
          next.setTextColor(InputPhoneActivity.this.getResources().getColor(R.color.white));
          // This runs on every edit that leaves the number valid, not just once. It sends JSON
          // with account, type "phone" and method "login", and the reply's message is shown by
          // returnCheckResult.
          if (loginFlow == LoginFlow.Sms_Login) {
            HashMap<String, String> map = new HashMap<>();
            map.put("account", StringUtil.removeWhiteSpaces(phoneEt.getText().toString().trim()));
            map.put("type", "phone");
            map.put("method", "login");
            mPresenter.checkAccount(GsonUtil.getInstance().toJson(map));
          }
        }else {
          next.setEnabled(false);
          next.setTextColor(InputPhoneActivity.this.getResources().getColor(R.color.common_content_text_color));
          // The warning appears only once the stripped length reaches 11. With 10 digits the
          // button is just disabled. With 11 digits that fail validation, the toast also shows.
          if (StringUtil.removeWhiteSpaces(s.toString().trim()).length() >= 11) {
            CustomToastView.showToast(mContext, "手机号格式不对");
          }
        }
      }
    });

    // The next action is consumed even when the button is disabled, so the keyboard does not move
    // focus away. Other actions return false and get default handling.
    phoneEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          if (next.isEnabled()){
            goNext();
          }
          return true;
        }
        return false;
      }
    });

    showSoftInput(phoneEt);
  }

  @Override
  public void initData() {
    // Sms_Login only sets the title and keeps pwdLogin visible. Every other listed flow hides
    // pwdLogin, and both reset steps also change the hint to ask for the old or new number.
    // Unlisted flows leave the layout unchanged.
    switch (loginFlow) {
      case Sms_Login:
        title.setText("验证码登录");
        break;
      case Bind_Phone:
        title.setText("绑定手机号");
        pwdLogin.setVisibility(View.GONE);
        break;
      case reset_phone_step1:
        title.setText("重置手机号");
        phoneLayout.setHint("请输入原来的手机号");
        pwdLogin.setVisibility(View.GONE);
        break;
      case reset_phone_setp2:
        title.setText("重置手机号");
        phoneLayout.setHint("请输入新的手机号");
        pwdLogin.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // On ACTION_DOWN, the focused view and the event go to isShouldHideInput. If it agrees, the
    // soft keyboard is hidden and the touch is still dispatched normally. Other actions go to the
    // window first and fall back to onTouchEvent when the window does not consume them.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isShouldHideInput(v, ev)) {

        InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
      return super.dispatchTouchEvent(ev);
    }
    if (getWindow().superDispatchTouchEvent(ev)) {
      return true;
    }
    return onTouchEvent(ev);
  }

  /**
   * Both back and pwdLogin just finish this screen.
   */
  @OnClick({
                  R.id.back, R.id.next, R.id.pwdLogin
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.next:
        goNext();
        break;
      case R.id.pwdLogin:
        finish();
        break;
    }
  }

  /**
   * Sms_Login and Bind_Phone both request a code with the bare stripped number. The two reset
   * steps send JSON holding only "phone". The replies arrive in returnCode, returnStep1 and
   * returnStep2.
   */
  public void goNext() {
    switch (loginFlow) {
      case Sms_Login:
        mPresenter.getCode(StringUtil.removeWhiteSpaces(phoneEt.getText().toString()));
        break;
      case Bind_Phone:
        mPresenter.getCode(StringUtil.removeWhiteSpaces(phoneEt.getText().toString()));
        break;
      case reset_phone_step1:
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("phone", StringUtil.removeWhiteSpaces(phoneEt.getText().toString()));
        mPresenter.resetPhoneStep1(GsonUtil.getInstance().toJson(map1));
        break;
      case reset_phone_setp2:
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", StringUtil.removeWhiteSpaces(phoneEt.getText().toString()));
        mPresenter.resetPhoneStep2(GsonUtil.getInstance().toJson(map));
        break;
      default:
        break;
    }
  }

  @Override
  public void returnFail(String reason) {

  }

  /**
   * The code screen gets the flow, the stripped number, and the timeLeft and randomKey from the
   * result. The number is read from the field again here. Flows other than the two listed ignore
   * the reply.
   */
  @Override
  public void returnCode(VerificationResult result) {
    if (loginFlow == LoginFlow.Sms_Login) {
      IntentJump.goInputSmsCodeActivity(this, LoginFlow.Sms_Login, StringUtil.removeWhiteSpaces(
                      phoneEt.getText().toString()), result.getTimeLeft(), result.getRandomKey());
    }else if (loginFlow == LoginFlow.Bind_Phone){
      IntentJump.goInputSmsCodeActivity(this, LoginFlow.Bind_Phone, StringUtil.removeWhiteSpaces(
                      phoneEt.getText().toString()), result.getTimeLeft(), result.getRandomKey());
    }
  }

  /**
   * The result's content is unused. Success opens a new instance of this screen in
   * reset_phone_setp2, where the new number is entered.
   */
  @Override
  public void returnStep1(Result result) {
    IntentJump.goInputPhoneActivity(this, LoginFlow.reset_phone_setp2);
  }

  /**
   * Opens code entry for the new number, with the countdown and key returned by step two.
   */
  @Override
  public void returnStep2(VerificationResult result) {
    IntentJump.goInputSmsCodeActivity(this, LoginFlow.reset_phone_setp2, StringUtil.removeWhiteSpaces(
                    phoneEt.getText().toString()), result.getTimeLeft(), result.getRandomKey());
  }

  @Override
  public void returnCheckResult(Result result) {
    CustomToastView.showToast(mContext, result.getMessage());
  }
}
