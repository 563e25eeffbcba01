/*
 * Settings screen that loads the message-notification switches from the presenter, keeps local
 * preferences, clears the cache and logs the user out. initComponent reads the badge flag from the
 * intent and the saved isNetWork value, then asks the presenter for message settings; initView
 * needs both fields already set. The presenter answers through returnListBean, and results of open
 * or close requests come back through returnOpened and returnClose. One shared checkedListener
 * handles all four switches by view id. It writes preferences for the local switches and calls the
 * presenter for the server-side ones.
 */
package com.velvenia.neets.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.SettingsBean;
import com.velvenia.neets.model.event.LoginOutEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.contract.SettingContract;
import com.velvenia.neets.module.my.helper.FloatViewHelper;
import com.velvenia.neets.module.my.model.SettingModel;
import com.velvenia.neets.module.my.presenter.SettingPresenter;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.CacheUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.dialog.DeleteFootPrintDialog;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseMvpActivity<SettingPresenter, SettingModel> implements SettingContract.View {
    @BindView(R.id.net_work)
    SwitchButton netWork;
    @BindView(R.id.switch_burring)
    SwitchButton switchBuryPoint;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.logoutBtn)
    Button logoutBtn;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.burying_point)
    RelativeLayout buryPoint;
    @BindView(R.id.switch_like)
    SwitchButton switchLike;
    @BindView(R.id.switch_comment_num)
    SwitchButton switchCommentNum;
    @BindView(R.id.badge_iamge)
    ImageView badgeImage;
    @BindView(R.id.privacy_layout)
    RelativeLayout privacyLayout;

    @BindView(R.id.clear_cache)
    RelativeLayout clearCache;

    /**
     * showBadge comes from the intent extra isShow, and isNetWork from the saved isNetWork
     * preference, which defaults to true; both are filled in initComponent and read only in
     * initView.
     */
    private boolean showBadge, isNetWork;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
        showBadge = getIntent().getBooleanExtra("isShow", false);
        isNetWork = (boolean) SPUtils.get(this, "isNetWork", true);
        mPresenter.messageSetting();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The saved state is applied before the listener is attached on the next line, so
        // restoring it does not write NetSetChanged.
        if (isNetWork) {
            netWork.setChecked(true);
        }

        netWork.setOnCheckedChangeListener(checkedListener);

        if (showBadge) {
            badgeImage.setVisibility(View.VISIBLE);
            // With a 2000 ms total and a 1000 ms interval, the badge stays visible for about two
            // seconds until onFinish hides it; onTick has nothing to do.
            CountDownTimer timer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    badgeImage.setVisibility(View.GONE);
                }
            };
            timer.start();
        }

        // If reading the cache size throws, the stack trace is printed and the label keeps its
        // layout text.
        try {
            String totalCacheSize = CacheUtils.getTotalCacheSize(getApplicationContext());
            tvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The statistics row and its switch appear only when isShowLog is on. Otherwise
        // switchBuryPoint never gets a listener.
        if (CacheManagerUtil.getinstance().isShowLog()) {
            buryPoint.setVisibility(View.VISIBLE);
            switchBuryPoint.setChecked((boolean) SPUtils.get(this, "floatViewShow", false));
            switchBuryPoint.setOnCheckedChangeListener(checkedListener);
        }


    }

    @Override
    public void returnListBean(final List<SettingsBean> list) {
        // Entries with msgType 0 drive the like switch and msgType 1 the comment-count switch; any
        // other type is ignored.
        for (SettingsBean b : list) {

            if (b.getMsgType() == 0) {
                boolean isOpen = b.isOpen();
                // The state is set while the switch has no listener, so the presenter's open or
                // close is not called for it; the listener is attached 500 ms later on the UI
                // thread, and only if the activity has not been destroyed by then.
                switchLike.setChecked(isOpen);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling the timer inside its only task lets the timer's thread end
                        // after this single run.
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed()){
                                    switchLike.setOnCheckedChangeListener(checkedListener);
                                }
                                    }
                        });
                    }
                },500);
            }
            if (b.getMsgType() == 1) {
                boolean isOpen = b.isOpen();
                switchCommentNum.setChecked(isOpen);
                // Same scheme as the like switch, for msgType 1 and the comment-count switch.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed()){
                                    switchCommentNum.setOnCheckedChangeListener(checkedListener);

                                }
                            }
                        });
                    }
                },500);

            }
        }
    }

    /**
     * Unbind results are not used by this screen.
     */
    @Override
    public void returnUnbind(BaseResult<String> t) {

    }

    @Override
    public void returnOpened(Result result) {
        // Shows the server's message after an open request; the switch itself is not changed here.
        CustomToastView.showToast(this,result.getMessage());
    }

    @Override
    public void returnClose(Result result) {
        CustomToastView.showToast(this,result.getMessage());
    }


    @OnClick({R.id.back, R.id.logoutBtn, R.id.clear_cache, R.id.privacy_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.clear_cache:
                // After clearing, the size is read again; the label is updated only when that read
                // succeeds, so after an exception it still shows the old size.
                CacheUtils.clearAllCache(getApplicationContext());
                String totalCacheSize = null;
                try {
                    totalCacheSize = CacheUtils.getTotalCacheSize(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (totalCacheSize != null) {
                    tvCache.setText(totalCacheSize);
                }
                break;
            case R.id.privacy_layout:
                IntentJump.goPrivacySetActivity(this);
                break;
            case R.id.logoutBtn:
                showLogoutDialog();
                break;

        }
    }

    /**
     * Failures are dropped: no toast is shown, and a switch the user toggled keeps its new
     * position.
     */
    @Override
    public void returnFail(String msg) {

    }

    /**
     * Created by a field initializer, so it exists before initView attaches it; the switches are
     * told apart by view id.
     */
    private SwitchButton.OnCheckedChangeListener checkedListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            switch (view.getId()) {
                case R.id.net_work:
                    // NetSetChanged is set to true on every toggle of this switch, in either
                    // direction, along with the new isNetWork value.
                    SPUtils.put(SettingActivity.this, "NetSetChanged", true);
                    if (isChecked) {
                        SPUtils.put(SettingActivity.this, "isNetWork", true);
                    } else {
                        SPUtils.put(SettingActivity.this, "isNetWork", false);
                    }
                    break;
                case R.id.switch_burring:
                    // floatViewShow is the same preference initView reads to restore this switch;
                    // the float view is created or destroyed through the FloatViewHelper singleton
                    // with the application context.
                    if (isChecked) {
                        SPUtils.put(SettingActivity.this, "floatViewShow", true);
                        FloatViewHelper.getInstance().initView(getApplicationContext());
                    } else {
                        SPUtils.put(SettingActivity.this, "floatViewShow", false);
                        FloatViewHelper.getInstance().destroyView();
                    }
                    break;
                case R.id.switch_like:
                    if (isChecked) {

                        // Type 0 matches the msgType of the like entry in returnListBean; the
                        // answer arrives through returnOpened or returnClose.
                        mPresenter.open(0);
                    }else {
                        mPresenter.close(0);

                    }
                    break;
                case R.id.switch_comment_num:
                    if (isChecked) {
                        // Type 1 matches the comment-count entry.
                        mPresenter.open(1);
                    }else {
                        mPresenter.close(1);

                    }
                    break;
            }

        }


    };

    public void showLogoutDialog() {
        final DeleteFootPrintDialog dialog = new DeleteFootPrintDialog(SettingActivity.this, "确定要退出或重新登录吗?", "伤心离开", "手抖了");
        // The negative button only dismisses the dialog.
        dialog.setNoOnclickListener(() -> {
            dialog.dismiss();
        });
        // Logout runs 300 ms after the dialog is dismissed, inside a TimerTask. This means logout()
        // executes on the Timer's background thread, not the UI thread.
        dialog.setYesOnclickListener(() -> {
            dialog.dismiss();

            // As in returnListBean, the timer cancels itself inside its only task.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    timer.cancel();
                    logout();
                }
            };
            timer.schedule(task, 300);
        });
        dialog.show();
    }

    public void logout() {
        // The TracerId key includes the version name, so for a version name of 1.2 the entry
        // removed is TracerId1.2.
        SPUtils.remove(SettingActivity.this, "user");
        SPUtils.remove(SettingActivity.this, "TracerId"+ VersionUtil.getVersionNameSimple());
        // 退出登录 通知其他页面变更状态
        EventBus.getDefault().post(new LoginOutEvent(true));
        // Session data is cleared and LoginOutEvent posted before MainFrameActivity is started
        // with the clear-top and clear-task flags; StatisticsPresenter.InitApi and
        // SendMessageService.updateTime run after that.
        SPUtils.ISPOPUP = false;
        Intent intent = new Intent(SettingActivity.this, MainFrameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        StatisticsPresenter.getInstance().InitApi(SettingActivity.this);
        SendMessageService.updateTime();
    }

}
