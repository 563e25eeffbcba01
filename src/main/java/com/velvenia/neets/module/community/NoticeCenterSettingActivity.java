/*
 * Mirrors two notice settings held by the server in two switches. One listener serves both
 * switches: it maps the like switch to type 0 and the other to type 1, then asks the presenter to
 * open or close that type. Loaded settings are applied with the listener detached, so showing them
 * never sends a request. On any failure the settings are fetched again, which puts the switches
 * back to the stored state.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.SettingsBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.my.contract.SettingContract;
import com.velvenia.neets.module.my.model.SettingModel;
import com.velvenia.neets.module.my.presenter.SettingPresenter;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/** Switches for the like (type 0) and reply (type 1) notices; a failed change shows the stored state again. */
public class NoticeCenterSettingActivity extends BaseMvpActivity<SettingPresenter, SettingModel> implements SettingContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switch_like)
    SwitchCompat switchLike;
    @BindView(R.id.switch_reply)
    SwitchCompat switchReply;

    private final CompoundButton.OnCheckedChangeListener changed = (button, checked) -> {
        // Any button other than the like switch counts as the reply switch, type 1.
        int type = button == switchLike ? 0 : 1;
        if (checked) {
            mPresenter.open(type);
        } else {
            mPresenter.close(type);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_setting;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initComponent() {
        tvTitle.setText(R.string.notice_setting);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        switchLike.setOnCheckedChangeListener(changed);
        switchReply.setOnCheckedChangeListener(changed);
    }

    @Override
    public void initData() {
        // The fetch happens after initView has attached the listeners, which is why returnListBean
        // detaches them.
        mPresenter.messageSetting();
    }

    @Override
    public void returnListBean(List<SettingsBean> list) {
        for (SettingsBean setting : list) {
            // msgType 0 selects the like switch, and any other type goes to the reply switch.
            SwitchCompat button = setting.getMsgType() == 0 ? switchLike : switchReply;
            // Without detaching, setChecked would fire the listener and send an open or close for
            // a state that came from the server.
            button.setOnCheckedChangeListener(null);
            button.setChecked(setting.isOpen());
            button.setOnCheckedChangeListener(changed);
        }
    }

    @Override
    public void returnUnbind(BaseResult<String> t) {
    }

    @Override
    public void returnOpened(Result result) {
        showToast(result.getMessage());
    }

    @Override
    public void returnClose(Result result) {
        showToast(result.getMessage());
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
        // The reload sets the switch back to the stored state after a rejected change.
        mPresenter.messageSetting();
    }

    @OnClick(R.id.img_back)
    public void onBack() {
        finish();
    }
}
