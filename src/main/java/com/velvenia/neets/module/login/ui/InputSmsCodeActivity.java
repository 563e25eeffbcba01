/*
 * Takes the SMS verification code for the flow named by the intent, runs the resend countdown, and
 * submits the code with its randomKey. initData reads randomKey and timeLeft, plus a password for
 * Register and Forget_Pwd, then starts the timer. When SecurityCodeView reports completion,
 * inputComplete sends phone, smsCode and randomKey as JSON to the presenter method for the flow.
 * Replies to a resend replace randomKey and timeLeft and restart the countdown. The register,
 * SMS-login, password-reset, phone-reset and bind success callbacks each request getUserInfo, and
 * returnUserInfo saves the user and closes or continues the flow.
 */
package com.velvenia.neets.module.login.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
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
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.AppManager;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.CustomView.SecurityCodeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class InputSmsCodeActivity extends BaseMvpActivity<PwdLoginPresenter, PwdLoginModel>
                implements PwdLoginContract.View, SecurityCodeView.InputCompleteListener {

  @BindView(R.id.back)
  ImageView back;
  @BindView(R.id.title)
  TextView title;
  private LoginFlow loginFlow;
  /**
   * Milliseconds left before a new code may be requested; it seeds the CountDownTimer. The extra
   * defaults to 0, and with 0 the platform timer calls onFinish at once, so resend is allowed
   * immediately.
   */
  private long timeLeft;
  /**
   * Key returned with each code request and sent back with the entered code. Each resend reply
   * overwrites it, so inputComplete always sends the newest key.
   */
  private String randomKey;
  private CountDownTimer countDownTimer;
  private String phoneNumber;
  /**
   * Only set for Register and Forget_Pwd, where it is re-sent with resend requests.
   */
  private String password;
  /**
   * Stays false while the countdown runs and becomes true only in onFinish. It gates clicks on the
   * reload text.
   */
  private boolean canResend = false;
  @BindView(R.id.tv_phone_number)
  TextView tvPhoneNumber;
  @BindView(R.id.edit_security_code)
  SecurityCodeView editSecurityCode;
  @BindView(R.id.reload_time)
  TextView tvReload;

  @Override
  protected int getContentView() {
    return R.layout.activity_input_sms_code;
  }

  @Override
  protected void initComponent() {
    mPresenter.setVM(this, mModel);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    loginFlow = (LoginFlow) getIntent().getSerializableExtra("LoginFlow");
    phoneNumber = getIntent().getStringExtra("phoneNum");
    // The number is shown with a fixed "+86 " prefix. It is stored as received and sent unchanged
    // in every later request.
    tvPhoneNumber.setText("+86 " + phoneNumber);
    editSecurityCode.showSoftInputFromWindow(InputSmsCodeActivity.this);
    editSecurityCode.setInputCompleteListener(this);
  }

  @Override
  protected void initInject() {
    getActivityComponent().inject(this);
  }

  @Override
  public void initData() {
    switch (loginFlow) {
      case Sms_Login:
        title.setText("验证码登录");
        randomKey = getIntent().getStringExtra("randomkey");
        timeLeft = getIntent().getLongExtra("timeLeft", 0L);
        initTimer();
        break;
      case Forget_Pwd:
        title.setText("忘记密码");
        password = getIntent().getStringExtra("passWord");
        randomKey = getIntent().getStringExtra("randomkey");
        timeLeft = getIntent().getLongExtra("timeLeft", 0L);
        initTimer();
        break;
      case Register:
        title.setText("注册");
        password = getIntent().getStringExtra("passWord");
        randomKey = getIntent().getStringExtra("randomkey");
        timeLeft = getIntent().getLongExtra("timeLeft", 0L);
        initTimer();
        break;
      case reset_phone_setp2:
        title.setText("手机号验证");
        randomKey = getIntent().getStringExtra("randomkey");
        timeLeft = getIntent().getLongExtra("timeLeft", 0L);
        initTimer();
        break;
      case Bind_Phone:
        title.setText("手机号验证");
        randomKey = getIntent().getStringExtra("randomkey");
        timeLeft = getIntent().getLongExtra("timeLeft", 0L);
        initTimer();
        break;
      default:
        break;

    }
  }

  public void initTimer() {
    // A countdown still running from an earlier code is stopped before the new one starts.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // Ticks every 1000 ms. onTick shows whole seconds via integer division, so 59,500 ms left
    // displays 59.
    countDownTimer = new CountDownTimer(timeLeft, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        String timeLast = String.valueOf((int) (millisUntilFinished / 1000));
        if (tvReload != null) {
          tvReload.setTextColor(InputSmsCodeActivity.this.getResources().getColor(R.color.tab_unselect_color));
          tvReload.setText(timeLast+"秒后重新获取");
        }
        canResend = false;
      }

      // Restores the clickable prompt and allows a resend. Both only happen while the view is
      // still bound.
      @Override
      public void onFinish() {
        if (tvReload != null) {
          tvReload.setTextColor(InputSmsCodeActivity.this.getResources().getColor(R.color.category_item_collect_color));
          tvReload.setText("获取验证码");
          canResend = true;
        }
      }
    };
    countDownTimer.start();
  }

  @OnClick({
                  R.id.back, R.id.reload_time
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.reload_time:
        // Clicks during the countdown are ignored. Sms_Login and Bind_Phone re-request with the
        // number. Register and Forget_Pwd send password, account and type "phone".
        // reset_phone_setp2 sends only the phone. The replies land in returnCode,
        // returnRegistResult, returnPasswordCode or returnStep2, and each of these restarts the
        // timer.
        if (canResend) {
          switch (loginFlow) {
            case Sms_Login:
              mPresenter.getCode(phoneNumber);
              break;
            case Register:
              HashMap<String, String> map = new HashMap<>();
              map.put("password", this.password);
              map.put("account", this.phoneNumber);
              map.put("type", "phone");
              mPresenter.registGetCode(GsonUtil.getInstance().toJson(map));
              break;
            case Forget_Pwd:
              HashMap<String, String> map1 = new HashMap<>();
              map1.put("password", this.password);
              map1.put("account", this.phoneNumber);
              map1.put("type", "phone");
              mPresenter.resetPasswordCode(GsonUtil.getInstance().toJson(map1));
              break;
            case reset_phone_setp2:
              HashMap<String, String> map2 = new HashMap<>();
              map2.put("phone", this.phoneNumber);
              mPresenter.resetPhoneStep2(GsonUtil.getInstance().toJson(map2));
              break;
            case Bind_Phone:
              mPresenter.getCode(phoneNumber);
              break;
            default:
              break;
          }
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops pending ticks so they do not touch the views after the activity is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override
  public void returnFail(String reason) {
    CustomToastView.showToast(InputSmsCodeActivity.this, reason);
  }

  /**
   * Resend reply for registration: the new key and countdown replace the old ones before the timer
   * restarts.
   */
  @Override
  public void returnRegistResult(VerificationResult result) {
    timeLeft = result.getTimeLeft();
    randomKey = result.getRandomKey();
    initTimer();
  }

  /**
   * A User carrying only the uid as alias id is saved under "user" before the full profile is
   * requested. The complete user arrives later in returnUserInfo.
   */
  @Override
  public void returnResult(RegistBean bean) {
    User user = new User();
    user.setAliasId(bean.getUid());
    SPUtils.setObject(InputSmsCodeActivity.this, "user", user);
    mPresenter.getUserInfo();
    CustomToastView.showToast(InputSmsCodeActivity.this, "注册成功");
  }

  @Override
  public void returnUserInfo(User user) {
    // For Sms_Login, Register and Forget_Pwd, the user is cached, the login and refresh events are
    // posted, and statistics are initialised. A securityLevel of 0 then sends the user on to set a
    // password; any other level closes the login flow. Reset and bind flows only cache the user
    // and close the flow.
    if (loginFlow != LoginFlow.reset_phone_setp2 && loginFlow != LoginFlow.Bind_Phone) {
      CacheManagerUtil.getinstance().saveUser(user);
      EventBus.getDefault().post(new LoginSuccessEvent(true));
      EventBus.getDefault().post(new ReferDrama(true));
      StatisticsPresenter.getInstance().InitApi(InputSmsCodeActivity.this);
      SendMessageService.updateTime();
      if (user.getSecurityLevel() == 0){
        IntentJump.goInputPasswordActivity(InputSmsCodeActivity.this, LoginFlow.Sms_Login);
      }else {
        AppManager.getAppManager().finishLoginFlowActivity();
      }
    }else {
      CacheManagerUtil.getinstance().saveUser(user);
      AppManager.getAppManager().finishLoginFlowActivity();
    }
  }

  @Override
  public void returnJPush(BaseResult<String> result) {
    result.getMessage();
  }

  @Override
  public void returnPhoneLogin(RegistBean bean) {

  }

  /**
   * Resend reply for Sms_Login and Bind_Phone; it refreshes the key and countdown like the other
   * resend handlers.
   */
  @Override
  public void returnCode(VerificationResult result) {
    timeLeft = result.getTimeLeft();
    randomKey = result.getRandomKey();
    initTimer();
  }

  /**
   * Same save-then-fetch sequence as registration, with a login message instead.
   */
  @Override
  public void returnSmsLogin(RegistBean bean) {
    User user = new User();
    user.setAliasId(bean.getUid());
    SPUtils.setObject(InputSmsCodeActivity.this, "user", user);
    mPresenter.getUserInfo();
    CustomToastView.showToast(InputSmsCodeActivity.this, "登录成功");
  }

  @Override
  public void returnPasswordCode(VerificationResult result) {
    timeLeft = result.getTimeLeft();
    randomKey = result.getRandomKey();
    initTimer();
  }

  @Override
  public void returnResetResult(RegistBean bean) {
    User user = new User();
    user.setAliasId(bean.getUid());
    SPUtils.setObject(InputSmsCodeActivity.this, "user", user);
    mPresenter.getUserInfo();
    CustomToastView.showToast(InputSmsCodeActivity.this, "登录成功");
  }

  /**
   * Resend reply for the new phone number in the reset flow.
   */
  @Override
  public void returnStep2(VerificationResult result) {
    timeLeft = result.getTimeLeft();
    randomKey = result.getRandomKey();
    initTimer();
  }

  /**
   * After the new number is verified, the server message is shown and the profile is refetched.
   * returnUserInfo then caches it and closes the flow.
   */
  @Override
  public void returnStep3(Result result) {
    CustomToastView.showToast(InputSmsCodeActivity.this, result.getMessage());
    mPresenter.getUserInfo();
  }

  @Override
  public void returnBindPhone(Result result) {
    CustomToastView.showToast(InputSmsCodeActivity.this, result.getMessage());
    mPresenter.getUserInfo();
  }

  @Override
  public void returnCheckResult(Result result) {

  }

  /**
   * Every listed flow sends the same three fields (phone, smsCode and the current randomKey) but
   * to a different presenter method. Unlisted flows submit nothing.
   */
  @Override
  public void inputComplete() {
    switch (loginFlow) {
      case Forget_Pwd:
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("phone", phoneNumber);
        map2.put("smsCode", editSecurityCode.getEditContent());
        map2.put("randomKey", this.randomKey);
        mPresenter.resetPassword(GsonUtil.getInstance().toJson(map2));
        break;
      case Sms_Login:
        HashMap<String, String> map3 = new HashMap<>();
        map3.put("phone", phoneNumber);
        map3.put("smsCode", editSecurityCode.getEditContent());
        map3.put("randomKey", this.randomKey);
        mPresenter.smsLogin(GsonUtil.getInstance().toJson(map3));
        break;
      case Register:
        HashMap<String, String> map4 = new HashMap<>();
        map4.put("phone", this.phoneNumber);
        map4.put("smsCode", this.editSecurityCode.getEditContent());
        map4.put("randomKey", this.randomKey);
        mPresenter.regist(GsonUtil.getInstance().toJson(map4));
        break;
      case reset_phone_setp2:
        HashMap<String, String> map5 = new HashMap<>();
        map5.put("phone", this.phoneNumber);
        map5.put("smsCode", this.editSecurityCode.getEditContent());
        map5.put("randomKey", this.randomKey);
        mPresenter.resetPhoneStep3(GsonUtil.getInstance().toJson(map5));
        break;
      case Bind_Phone:
        HashMap<String, String> map6 = new HashMap<>();
        map6.put("phone", this.phoneNumber);
        map6.put("smsCode", this.editSecurityCode.getEditContent());
        map6.put("randomKey", this.randomKey);
        mPresenter.bindPhone(GsonUtil.getInstance().toJson(map6));
        break;
      default:
        break;
    }
  }

  @Override
  public void deleteContent(boolean isDelete) {

  }
}
