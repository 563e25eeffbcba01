/*
 * Serves as the login entry screen: the login and register buttons open the password login
 * activity with different LoginFlow values, and the WeChat button starts WeChat authorization.
 * WeChat sign-in passes through a static handle and a static listener: initComponent registers the
 * API in ResourceConstants.WX_API and sets this activity as WXEntryActivity's code listener. The
 * returned code goes to wxLogin, then returnWxLogin stores a partial user and calls getUserInfo.
 * returnUserInfo caches the user, posts login events, and either sends a user who has no phone to
 * bind one, once, or closes the login flow.
 */
package com.velvenia.neets.module.login.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.contract.NewLoginContract;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.login.model.NewLoginModel;
import com.velvenia.neets.module.login.model.RegistBean;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.presenter.NewLoginPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.AppManager;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.ToastUitl;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录入口页面
 */
public class NewLoginActivity extends BaseMvpActivity<NewLoginPresenter, NewLoginModel> implements NewLoginContract.View, WXEntryActivity.GetCodeListener {
    /*View层属性*/
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.register)
    TextView register;

    @Override
    protected int getContentView() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void initComponent() {
        mPresenter.setVM(this, mModel);
        //注册微信登录
        ResourceConstants.WX_API = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        ResourceConstants.WX_API.registerApp("YOUR_WECHAT_APP_ID");
        // The listener is static, which is why onDestroy sets it back to null.
        WXEntryActivity.setCodeListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        back.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        login.getPaint().setFakeBoldText(true);
        register.getPaint().setFakeBoldText(true);
    }

    /**
     * 注入
     */
    @Override
    protected void initInject() {
        this.getActivityComponent().inject(this);
    }

    /**
     * View层事件
     *
     * @param view
     */
    @OnClick({R.id.right_btn, R.id.login, R.id.register, R.id.qqBtn, R.id.wechatBtn, R.id.weiboBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Login and register open the same activity and differ only in the LoginFlow value
            // passed.
            case R.id.login:  //去登录页面
                IntentJump.goPwdLoginActivity(NewLoginActivity.this, LoginFlow.Pwd_Login);
                break;
            case R.id.wechatBtn://微信登录
                if (isWeChatInstalled(this)) {
                    // When already logged in, the tap does nothing and shows no message.
                    if (!CacheManagerUtil.getinstance().isLogin()) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state string goes out with the request and, per the comment, is used
                        // for checking.
                        req.state = "wechat_sdk_demo";//用作判断的
                        ResourceConstants.WX_API.sendReq(req);
                    }
                } else {
                    CustomToastView.showToast(this, "您尚未安装微信");
                }

                break;
            case R.id.right_btn:
                finish();
                break;
            case R.id.register:    //去注册页面
                IntentJump.goPwdLoginActivity(NewLoginActivity.this, LoginFlow.Register);
                break;
            default:
                break;
        }
    }



    /**
     * 微信授权返回code的回调
     *
     * @param code
     */
    @Override
    public void onGetCode(String code) {
        // The fixed label "wx_android" is sent with the code; the result arrives in returnWxLogin
        // or returnFail.
        mPresenter.wxLogin("wx_android", code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static listener stops WXEntryActivity from calling back into a destroyed
        // activity.
        WXEntryActivity.setCodeListener(null);
    }

    public void bindJPush() {
    }

    @Override
    public void returnWxLogin(RegistBean bean) {
        //处理微信登录返回值注册得到用户信息
        User user = new User();
        // Only the alias id is filled from the returned uid, and it is stored under "user" before
        // the full user info is requested.
        user.setAliasId(bean.getUid());
        SPUtils.setObject(NewLoginActivity.this, "user", user);
        mPresenter.getUserInfo();
    }

    @Override
    public void returnBindJPush(BaseResult<String> entity) {
    }

    @Override
    public void returnUserInfo(User user) {
        // The flag key is read as spelled, "isFistAlert", and the same key is written below.
        boolean isFirstAlert = SPUtils.readBoolean(this, "isFistAlert");
        CacheManagerUtil.getinstance().saveUser(user);
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        EventBus.getDefault().post(new ReferDrama(true));
        StatisticsPresenter.getInstance().InitApi(this);
        SendMessageService.updateTime();
        // The bind-phone screen opens only when the user has no phone and the flag is true; the
        // flag is written false first, so later phoneless logins take the else branch.
        if (StringUtil.isEmpty(user.getPhone()) && isFirstAlert) {
            SPUtils.saveBoolean(NewLoginActivity.this, "isFistAlert", false);
            IntentJump.goBindPhoneActivity(NewLoginActivity.this, LoginFlow.Bind_Phone);
        } else {
            AppManager.getAppManager().finishLoginFlowActivity();
            CustomToastView.showToast(this, "登录成功");
        }
    }

    @Override
    public void returnFail(String errorMsg) {
        ToastUitl.showShort(errorMsg);
    }

    private boolean isWeChatInstalled(Context context) {
        // If the SDK check fails, installed packages are scanned for "com.tencent.mm", ignoring
        // case; a null package list yields false.
        if (ResourceConstants.WX_API.isWXAppInstalled())
            return true;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }
}
