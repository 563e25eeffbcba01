/*
 * Shows the account management screen, where the cached phone number and union id decide what is
 * displayed and which actions are enabled. Its two action buttons hand off to the phone input
 * screen, under a reset or bind flow, or to the phone confirmation screen.
 */
package com.velvenia.neets.module.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.StringUtil;

public class UnitePhoneActivity extends BaseMvpActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.reset_phone)
    TextView resetPhone;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.unite_phone)
    TextView unitePhone;
    @BindView(R.id.tv_hint)
    TextView tvHint;


    /**
     * Both are read once from CacheManagerUtil in initComponent, and this class never refreshes
     * them, so initView and the click handler act on the same snapshot.
     */
    String userPhone;
    String unionId;

    @Override
    protected int getContentView() {
        return R.layout.activity_unite_phone;
    }

    @Override
    protected void initComponent() {
        userPhone = CacheManagerUtil.getinstance().getUserPhone();
        unionId = CacheManagerUtil.getinstance().getUnionid();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("账号管理");
        unitePhone.getPaint().setFakeBoldText(true);
        resetPhone.getPaint().setFakeBoldText(true);
        //已有手机号时显示号码，否则只提供绑定手机号
        if (StringUtil.isNotEmpty(userPhone)) {
            tvPhoneNumber.setText(userPhone);
            if (StringUtil.isEmpty(unionId)) {//没有unionId时禁用unitePhone
                unitePhone.setEnabled(false);
                unitePhone.setTextColor(getResources().getColor(R.color.stroke_color));
            }
        } else {
            // Without a phone, the hint and number are hidden and the reset button is relabelled
            // for binding a phone; unite stays disabled whatever unionId holds.
            tvHint.setVisibility(View.GONE);
            tvPhoneNumber.setVisibility(View.GONE);
            resetPhone.setText("绑定手机号");
            unitePhone.setEnabled(false);
            unitePhone.setTextColor(getResources().getColor(R.color.stroke_color));
        }
    }

    @OnClick({R.id.back, R.id.reset_phone, R.id.unite_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The flow is chosen from the same cached phone that decided the label in initView, so
            // the button text and the flow it opens always match.
            case R.id.reset_phone:
                if (StringUtil.isNotEmpty(userPhone)) {
                    IntentJump.goInputPhoneActivity(this, LoginFlow.reset_phone_step1);
                } else {
                    IntentJump.goInputPhoneActivity(this, LoginFlow.Bind_Phone);
                }

                break;
            case R.id.unite_phone:
                // initView disables this button when the phone or the unionId is missing, so a
                // click here only comes through when both are present.
                IntentJump.goConfirmPhoneActivity(this);
                break;
        }
    }
}
