/*
 * Shows the phone number tied to the account and lets the user bind or unbind WeChat.
 * initComponent registers the WeChat API in a shared static field and sets this activity as
 * WXEntryActivity's code listener. Binding and unbinding both start a WeChat authorization with
 * weChat(); the code comes back in onGetCode. onGetCode then sends a bind or unbind request,
 * chosen by whether a unionid is cached. Each result updates the button and reloads the user into
 * the cache, and onDestroy clears the listener.
 */
package com.velvenia.neets.module.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.module.login.contract.BindAccountContract;
import com.velvenia.neets.module.login.model.BindAccountModel;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.presenter.BindAccountPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class BindAccountActivity extends BaseMvpActivity<BindAccountPresenter, BindAccountModel> implements BindAccountContract.View, WXEntryActivity.GetCodeListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.relative_phone)
    RelativeLayout relativePhone;
    @BindView(R.id.btn_wechat_bind)
    Button btnWechatBind;
    @BindView(R.id.btn_QQ_bind)
    Button btnQQBind;
    @BindView(R.id.btn_weibo_bind)
    Button btnWeiboBind;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initComponent() {
        mPresenter.setVM(this, mModel);
        // Stored in a static field that isWeChatInstalled and weChat use later. It is set before
        // anything else can use it.
        ResourceConstants.WX_API = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        ResourceConstants.WX_API.registerApp("YOUR_WECHAT_APP_ID");
        // WXEntryActivity keeps this activity as a static listener and passes the authorization
        // code back through onGetCode.
        WXEntryActivity.setCodeListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvPhone.setText(CacheManagerUtil.getinstance().getUserPhone());
        // A non-empty cached unionid means the account already has WeChat bound. The button starts
        // in the bound style in that case.
        if (StringUtil.isNotEmpty(CacheManagerUtil.getinstance().getUnionid())) {
            btnWechatBind.setText("已绑定");
            btnWechatBind.setTextColor(mContext.getResources().getColor(R.color.select_text_color));
            btnWechatBind.setBackground(mContext.getResources().getDrawable(R.drawable.collect_drama_select_btn));
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @OnClick({R.id.back, R.id.relative_phone, R.id.btn_wechat_bind, R.id.btn_QQ_bind, R.id.btn_weibo_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.relative_phone:
                IntentJump.goUnitePhoneActivity(this);
                break;
            case R.id.btn_wechat_bind:
                //调用微信登录
                if (isWeChatInstalled(this)) {
                    //判断是否绑定微信账户
                    if (StringUtil.isNotEmpty(CacheManagerUtil.getinstance().getUnionid())) {
                        // A bound account can be unbound only when the cached isUnbindWx flag
                        // allows it. Otherwise only a toast is shown.
                        if (CacheManagerUtil.getinstance().isUnbindWx()) {
                            dialog();
                        } else {
                            CustomToastView.showToast(this, "该账户不允许解绑");
                        }
                    } else {
                        weChat();
                    }
                } else {
                    CustomToastView.showToast(this, "您尚未安装微信");
                }
                break;
            case R.id.btn_QQ_bind:
                break;
            case R.id.btn_weibo_bind:
                break;
        }
    }

    @Override
    public void returnFail(String msg) {

    }

    @Override
    public void returnBindWeChatResult(Result result) {
        CustomToastView.showToast(this, result.getMessage());
        btnWechatBind.setText("已绑定");
        btnWechatBind.setTextColor(mContext.getResources().getColor(R.color.select_text_color));
        btnWechatBind.setBackground(mContext.getResources().getDrawable(R.drawable.collect_drama_select_btn));
        //刷新user信息
        mPresenter.getUserInfo();
    }

    @Override
    public void returnUnBindWeChatResult(Result result) {
        CustomToastView.showToast(this, result.getMessage());
        mPresenter.getUserInfo();
        btnWechatBind.setText("绑定");
        btnWechatBind.setTextColor(mContext.getResources().getColor(R.color.white));
        btnWechatBind.setBackground(mContext.getResources().getDrawable(R.drawable.account_unbind_shape));
    }

    @Override
    public void returnUserInfo(User user) {
        CacheManagerUtil.getinstance().saveUser(user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so that a code arriving after this screen is gone is not
        // delivered to a destroyed activity.
        WXEntryActivity.setCodeListener(null);
    }

    @Override
    public void onGetCode(String code) {
        //已绑定微信，
        if (StringUtil.isNotEmpty(CacheManagerUtil.getinstance().getUnionid())) {
            mPresenter.unbindWeChat("wx_android", code);
        } else {
            mPresenter.bindWeChat("wx_android", code);
        }
    }

    private boolean isWeChatInstalled(Context context) {
        // Asks the WeChat SDK first. If the SDK says no, it falls back to scanning every installed
        // package for WeChat's package name, ignoring case. A null package list yields false.
        if (ResourceConstants.WX_API.isWXAppInstalled()) {
            return true;
        }
        PackageManager pMgr = context.getPackageManager();
        List<PackageInfo> installedPkgs = pMgr.getInstalledPackages(0);
        if (installedPkgs != null) {
            int size = installedPkgs.size();
            for (int i = 0; i < size; i++) {
                PackageInfo pi = installedPkgs.get(i);
                if (pi.packageName.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("解绑微信号之后将无法使用它登录");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // This starts a new authorization rather than unbinding directly. The unbind
                // request goes out when the code reaches onGetCode.
                weChat();
            }
        });
        builder.create();
        builder.show();
    }

    public void weChat() {
        //微信登录
        SendAuth.Req request = new SendAuth.Req();
        // snsapi_userinfo requests an authorization code that allows reading the user's profile.
        // The code is delivered later through WXEntryActivity to onGetCode, not returned by
        // sendReq.
        request.scope = "snsapi_userinfo";
        request.state = "wechat_sdk_demo";
        ResourceConstants.WX_API.sendReq(request);
    }
}
