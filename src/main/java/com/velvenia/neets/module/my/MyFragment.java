/*
 * Builds the tab around refresh. refresh either asks MyPresenter for the user's info, answered in
 * returnMyInfo or returnFail, or fills logged-out placeholders locally. It runs on lazy load,
 * whenever the fragment is shown again, and on login, logout and successful profile-edit events
 * from EventBus. The fragment registers for those events in onCreate and unregisters in onDestroy.
 * Clicks split into entries open to everyone and entries that require a login.
 */
package com.velvenia.neets.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.LoginOutEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.contract.MyContract;
import com.velvenia.neets.module.my.model.MyInfoBean;
import com.velvenia.neets.module.my.model.MyModel;
import com.velvenia.neets.module.my.presenter.MyPresenter;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "my" tab: logged out, the login entry; logged in, the user's name, avatar and counts from
 * the back end. Below, the entries to the user's dramas, lists, footprints, messages and pages,
 * the store, the invitation, the settings and the developer contact.
 */
public class MyFragment extends BaseMvpFragment<MyPresenter, MyModel> implements MyContract.View {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_subscribe_num)
    TextView tvSubscribeNum;
    @BindView(R.id.tv_watched_num)
    TextView tvWatchedNum;
    @BindView(R.id.tv_inventory_num)
    TextView tvInventoryNum;
    @BindView(R.id.tv_footprint_num)
    TextView tvFootprintNum;

    @Override
    protected int getContentView() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initInject() {
        // The model is built by hand around the application component's RetrofitHelper;
        // initPresenter passes this mModel on to the presenter, so it has to exist by then.
        mModel = new MyModel(BaseApplication.getInstance().getAppComponent().getRetrofitHelper());
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events arriving while the tab is
        // hidden still refresh it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void lazyLoad() {
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloading each time the tab reappears picks up changes made elsewhere while it was
            // hidden.
            refresh();
        }
    }

    private void refresh() {
        // Logged in, the views are filled later by returnMyInfo; the early return keeps the old
        // values on screen until the answer arrives.
        if (CacheManagerUtil.getinstance().isLogin()) {
            mPresenter.getMyInfo();
            return;
        }
        tvName.setText("登录/注册");
        tvSign.setText("登录后同步你的追剧记录");
        ivAvatar.setImageResource(R.drawable.login_avatar);
        // Logged out, all four counts read 0.
        showCounts(0, 0, 0, 0);
    }

    private void showCounts(int subscribe, int watched, int inventory, int footprint) {
        tvSubscribeNum.setText(String.valueOf(subscribe));
        tvWatchedNum.setText(String.valueOf(watched));
        tvInventoryNum.setText(String.valueOf(inventory));
        tvFootprintNum.setText(String.valueOf(footprint));
    }

    @Override
    public void returnMyInfo(MyInfoBean info) {
        tvName.setText(info.getNickName());
        // An empty or null sign shows a fixed fallback text instead of a blank line.
        tvSign.setText(TextUtils.isEmpty(info.getSign()) ? "这个人太懒，什么也没留下~" : info.getSign());
        // Glide shows login_avatar while loading and draws the result cropped to a circle.
        Glide.with(this).load(info.getAvatar()).apply(RequestOptions.placeholderOf(R.drawable.login_avatar).circleCrop()).into(ivAvatar);
        showCounts(info.getSubscribeNum(), info.getWatchedNum(), info.getInventoryNum(), info.getFootprintNum());
    }

    @Override
    public void returnFail(String msg) {
        // Name, avatar and counts keep whatever they showed before the failed request.
        CustomToastView.showToast(mContext, msg);
    }

    @OnClick({R.id.my_header, R.id.my_subscribe, R.id.my_watched, R.id.my_inventory, R.id.my_footprint,
            R.id.my_message, R.id.my_personal, R.id.my_market, R.id.my_invite, R.id.my_setting, R.id.my_contact})
    public void onViewClicked(View view) {
        // These four entries open without a login check, and each returns so the login test below
        // never runs for them.
        switch (view.getId()) {
            case R.id.my_market:
                startActivity(new Intent(mContext, MarketActivity.class));
                return;
            case R.id.my_invite:
                startActivity(new Intent(mContext, InviteFriendActivity.class));
                return;
            case R.id.my_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                return;
            case R.id.my_contact:
                startActivity(new Intent(mContext, ContactDeveloperActivity.class));
                return;
        }
        // The rest are the user's own: logged out, they lead to the login.
        if (!CacheManagerUtil.getinstance().isLogin()) {
            IntentJump.goLoginActivity(mContext);
            return;
        }
        // Reached only when logged in. The header passes the cached "user" object to the detail
        // page, and watched and inventory pass the strings "Watched" and "Create" to IntentJump.
        switch (view.getId()) {
            case R.id.my_header:
                startActivity(new Intent(mContext, UserInfoDetailActivity.class)
                        .putExtra("user", SPUtils.getObject(mContext, "user", User.class)));
                break;
            case R.id.my_subscribe:
                IntentJump.goAllSubscribeActivity(mContext);
                break;
            case R.id.my_watched:
                IntentJump.goAllWatched(mContext, "Watched");
                break;
            case R.id.my_inventory:
                IntentJump.goAllInventory(mContext, "Create");
                break;
            case R.id.my_footprint:
                IntentJump.goFootPrint(mContext);
                break;
            case R.id.my_message:
                IntentJump.goConversationActivity(mContext);
                break;
            case R.id.my_personal:
                IntentJump.goPersonalActivity(mContext);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSuccessEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(LoginOutEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEdit(UserInfoEditSuccessEvent event) {
        // Only a successful edit triggers a reload.
        if (event.isSuccess()) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep holding the fragment
        // and delivering events to a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
