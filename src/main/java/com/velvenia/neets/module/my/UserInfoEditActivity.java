/*
 * Single-field editor for the user's nickname or signature, chosen by the tag intent extra.
 * initComponent calls getIntentData, which sets maxLength (12 for nickname, 20 for sign), the
 * length filter, the title and the starting text, so the bound views must already exist by then.
 * The finish button rejects empty text and calls editNickName or editSign, which send a one-key
 * JSON map to the presenter. On success the presenter calls returnEditResult or
 * returnEditSignResult. These write the returned value into the cached user, post
 * UserInfoEditSuccessEvent and close the screen.
 */
package com.velvenia.neets.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.my.contract.EditUserContract;
import com.velvenia.neets.module.my.model.EditUserModel;
import com.velvenia.neets.module.my.model.ResultData;
import com.velvenia.neets.module.my.presenter.EditUserPresenter;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEditActivity extends BaseMvpActivity<EditUserPresenter, EditUserModel> implements EditUserContract.View {
    @BindView(R.id.clearBtn)
    LinearLayout clearBtn;
    @BindView(R.id.cancelBtn)
    TextView cancelBtn;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.finishBtn)
    TextView finishBtn;
    @BindView(R.id.tipTextView)
    TextView tipTextView;
    @BindView(R.id.tipImageView)
    ImageView tipImageView;

    @BindView(R.id.userInfoEditText)
    EditText userInfoEditText;

    /**
     * tag selects the mode and must be present in the intent, because it is compared with equals
     * directly; for any other tag maxLength stays 0.
     */
    private String tag;
    private int maxLength;
    /**
     * user is the object passed in the intent and only supplies the starting text; updateUserCache
     * works on the copy stored in SPUtils instead.
     */
    private User user;

    @Override
    protected int getContentView() {
        return R.layout.activity_userinfo_edit;
    }

    @Override
    protected void initComponent() {
        getIntentData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        userInfoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String content = charSequence.toString();
                // Empty text leaves the tip's colour and icon as they were.
                if (TextUtils.isEmpty(content)) {


                } else {
                    // The tip is highlighted only when the text reaches the limit exactly: for a
                    // nickname, 12 characters highlight it and 11 restore the normal look.
                    if (content.length() == maxLength) {
                        tipTextView.setTextColor(getResources().getColor(R.color.userinfo_edit_tip_highlight));
                        tipImageView.setImageResource(R.mipmap.common_import_hightlight);
                    } else {
                        tipTextView.setTextColor(getResources().getColor(R.color.userinfo_edit_tip_normal));
                        tipImageView.setImageResource(R.mipmap.common_important_normal);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    public void getIntentData() {
        Intent intent = getIntent();
        user = (User) intent.getSerializableExtra("user");
        tag = intent.getStringExtra("tag");
        if (tag.equals("nickname")) {
            maxLength = 12;
            tipTextView.setText("最多输入" + maxLength + "个字符");
            // LengthFilter stops typed or pasted text from going past maxLength characters.
            userInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            titleTextView.setText(getString(R.string.login_userinfo_nickname_edit));
            String nickName = user.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                userInfoEditText.setText(nickName);
            }
        } else if (tag.equals("sign")) {
            maxLength = 20;
            tipTextView.setText("最多输入" + maxLength + "个字符");
            userInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            titleTextView.setText(getString(R.string.login_userinfo_sign_edit));
            String sign = user.getSign();
            if (!TextUtils.isEmpty(sign)) {
                userInfoEditText.setText(sign);
            } else {
                // An empty signature shows the placeholder as a hint, so it is never submitted.
                userInfoEditText.setHint("这个人太懒，什么也没留下~");
            }
        }
    }

    //修改昵称网络请求
    public void editNickName() {
        String content = userInfoEditText.getText().toString();
        // The length check repeats the filter's limit before sending; text that is too long shows
        // a toast and nothing is sent.
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > maxLength) {
                //字符数超过限制
                CustomToastView.showToast(this, getString(R.string.login_userinfo_most_letters));
                return;
            }
        }
        final HashMap<String, Object> params = new HashMap<>();
        // The map has the single key nickName, so for the input Tom the body is
        // {"nickName":"Tom"}.
        params.put("nickName", content);
        mPresenter.editUser(GsonUtil.getInstance().toJson(params));
    }

    //修改个性签名 网络请求
    public void editSign() {
        String content = userInfoEditText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > maxLength) {
                //字符数超过限制
                CustomToastView.showToast(this, getString(R.string.login_userinfo_most_letters));
                return;
            }
        }
        final HashMap<String, Object> params = new HashMap<>();
        // Same as editNickName, but with the key sign and the presenter's editUserSign.
        params.put("sign", content);
        mPresenter.editUserSign(GsonUtil.getInstance().toJson(params));

    }

    //更新用户信息缓存
    public void updateUserCache(String content) {
        // The stored user is read, changed in the field chosen by tag and written back under the
        // same key; this local variable hides the user field.
        User user = SPUtils.getObject(this, "user", User.class);
        if (tag.equals("nickname")) {
            user.setNickName(content);
        } else if (tag.equals("sign")) {
            user.setSign(content);
        }
        SPUtils.setObject(this, "user", user);
    }

    @OnClick({R.id.cancelBtn, R.id.clearBtn, R.id.finishBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.clearBtn:
                // Clearing the field does not reset the tip colour, because the watcher ignores
                // empty text.
                userInfoEditText.setText("");
                break;
            case R.id.finishBtn:
                if (tag.equals("nickname")) {
                    String content = userInfoEditText.getText().toString();
                    // Empty text is rejected here, so editNickName and editSign only ever receive
                    // non-empty content.
                    if (content.isEmpty()) {
                        CustomToastView.showToast(this, "昵称不能为空");
                    } else {
                        editNickName();
                    }
                } else if (tag.equals("sign")) {
                    String content = userInfoEditText.getText().toString();
                    if (content.isEmpty()) {
                        CustomToastView.showToast(this, "签名不能为空");
                    } else {
                        editSign();
                    }
                }
                break;
        }

    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(this, msg);
    }

    @Override
    public void returnEditResult(ResultData result) {
        // The value saved is the one the server returns in data, not the typed text. The cache is
        // written before the event is posted, so a subscriber that reads it on delivery finds the
        // new value.
        updateUserCache(result.getData());
        EventBus.getDefault().post(new UserInfoEditSuccessEvent(true));
        CustomToastView.showToast(this, "修改昵称成功");
        finish();
    }

    @Override
    public void returnEditSignResult(ResultData result) {
        // Same steps as returnEditResult, with the signature toast.
        updateUserCache(result.getData());
        EventBus.getDefault().post(new UserInfoEditSuccessEvent(true));
        CustomToastView.showToast(this, "修改个性签名成功");
        finish();
    }
}
