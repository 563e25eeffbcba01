/*
 * Shows the user's profile from the "user" extra and keeps it current. When an edit screen posts
 * UserInfoEditSuccessEvent, the profile is reread from storage and redrawn. initComponent checks
 * for a user first, draws, and registers with EventBus last; onDestroy unregisters. Row clicks
 * only launch the edit or binding screens, and nothing here writes the user back.
 */
package com.velvenia.neets.module.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.ui.BindAccountActivity;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's profile (extra "user"): avatar, nickname and signature; the nickname and signature
 * rows open UserInfoEditActivity, the account row BindAccountActivity. Without a user it sends to the login.
 */
public class UserInfoDetailActivity extends BaseActivity {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    /**
     * Starts as the extra's copy and is later replaced by the stored one; it is passed on to the
     * edit screen as it stands.
     */
    private User user;

    @Override
    protected int getContentView() {
        return R.layout.activity_userinfo_detail;
    }

    @Override
    protected void initComponent() {
        user = (User) getIntent().getSerializableExtra("user");
        // Without a user there is nothing to draw, so the screen hands off to login and returns
        // before show or EventBus registration.
        if (user == null) {
            IntentJump.goLoginActivity(this);
            finish();
            return;
        }
        show();
        EventBus.getDefault().register(this);
    }

    private void show() {
        tvNickname.setText(user.getNickName());
        // A null or empty signature shows the fixed placeholder text instead.
        tvSign.setText(TextUtils.isEmpty(user.getSign()) ? "这个人太懒，什么也没留下~" : user.getSign());
        // The stock login avatar shows while loading or when the URL fails, and the image is
        // cropped to a circle.
        Glide.with(this).load(user.getAvatar()).apply(RequestOptions.placeholderOf(R.drawable.login_avatar).circleCrop()).into(ivAvatar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEdit(UserInfoEditSuccessEvent event) {
        if (event.isSuccess()) {
            // The event carries only a success flag, so the new profile is reread from the "user"
            // preference. A failed edit leaves the screen as it was.
            user = SPUtils.getObject(this, "user", User.class);
            show();
        }
    }

    @OnClick({R.id.back, R.id.rl_nickname, R.id.rl_sign, R.id.rl_bind_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_nickname:
                // Both text rows open the same edit screen, and the "tag" extra ("nickname" or
                // "sign") tells it which field to edit.
                startActivity(new Intent(this, UserInfoEditActivity.class).putExtra("user", user).putExtra("tag", "nickname"));
                break;
            case R.id.rl_sign:
                startActivity(new Intent(this, UserInfoEditActivity.class).putExtra("user", user).putExtra("tag", "sign"));
                break;
            case R.id.rl_bind_account:
                startActivity(new Intent(this, BindAccountActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
