/*
 * Runs the account-merge screen: the account id list passed in under the "List" intent extra is
 * sent as a JSON array to the presenter's merge query, and the reply fills two side-by-side
 * columns, one for each of the first two returned users. The user taps one column's image to
 * reveal that column's select button, then taps the button to send the saved request id together
 * with that column's user id. When that choice succeeds, the cached user id is switched to the
 * chosen account and user info is fetched. The info is then cached, login events are posted and
 * the login flow is closed.
 */
package com.velvenia.neets.module.login.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.contract.MergeAccountContract;
import com.velvenia.neets.module.login.model.MergeAccountModel;
import com.velvenia.neets.module.login.model.MergeResultBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.presenter.MergeAccountPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.util.AppManager;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 合并账号页面
 */
public class MergeAccountActivity extends BaseMvpActivity<MergeAccountPresenter, MergeAccountModel> implements MergeAccountContract.View {
    /**
     * Replaced in initComponent by the "List" intent extra; initView serializes this list into the
     * merge query.
     */
    ArrayList<String> accountIds = new ArrayList<>();
    /**
     * Filled from the first and second returned users respectively; if the server returns fewer
     * users, the id stays "" and that empty id is what a later tap sends as chooseUserId.
     */
    private String firstUserId = "";
    private String secondUserId = "";
    private String chosenUserId = "";
    /**
     * Saved from the merge query reply and echoed back as "requestId" in the choice request, tying
     * the choice to that query.
     */
    private String mergeRequestId = "";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;
    @BindView(R.id.tv_subscribe_content)
    TextView tvSubscribeContent;
    @BindView(R.id.tv_subscribe_content2)
    TextView tvSubscribeContent2;
    @BindView(R.id.tv_watched_content)
    TextView tvWatchedContent;
    @BindView(R.id.tv_watched_content2)
    TextView tvWatchedContent2;
    @BindView(R.id.tv_collect_content)
    TextView tvCollectContent;
    @BindView(R.id.tv_collect_content2)
    TextView tvCollectContent2;
    @BindView(R.id.tv_create_content)
    TextView tvCreateContent;
    @BindView(R.id.tv_create_content2)
    TextView tvCreateContent2;
    @BindView(R.id.tv_times_content)
    TextView tvTimesContent;
    @BindView(R.id.tv_times_content2)
    TextView tvTimesContent2;
    @BindView(R.id.tv_fish_content)
    TextView tvFishContent;
    @BindView(R.id.tv_fish_content2)
    TextView tvFishContent2;
    @BindView(R.id.tv_order_content)
    TextView tvOrderContent;
    @BindView(R.id.tv_order_content2)
    TextView tvOrderContent2;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_select2)
    TextView tvSelect2;
    @BindView(R.id.alert)
    TextView alert;
    @BindView(R.id.alert2)
    TextView alert2;
    @BindView(R.id.iamge_anim)
    ImageView imageAnim;
    @BindView(R.id.iamge_anim2)
    ImageView imageAnim2;
    @BindView(R.id.tv_note_content)
    TextView tvNoteContent;
    @BindView(R.id.tv_note_content2)
    TextView tvNoteContent2;
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    @Override
    protected int getContentView() {
        return R.layout.activity_merge_account;
    }

    @Override
    protected void initComponent() {
        mPresenter.setVM(this, mModel);
        // The list read here is the one initView turns into JSON, so it has to be in place before
        // initView runs.
        accountIds = getIntent().getStringArrayListExtra("List");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("合并账号");
        // The reply arrives in returnMergeResult(MergeResultBean), or in returnFail on error.
        mPresenter.mergeAccount(GsonUtil.getInstance().toJson(accountIds));
    }

    @Override
    protected void initInject() {
        this.getActivityComponent().inject(this);
    }

    @Override
    public void returnFail(String errorMsg) {
        CustomToastView.showToast(this, errorMsg);
        // The choice controls come back, so that the user can choose again.
        linearLayout.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        imageAnim.setVisibility(View.VISIBLE);
        imageAnim2.setVisibility(View.VISIBLE);
    }

    @Override
    public void returnMergeResult(MergeResultBean result) {
        // Only indexes 0 and 1 map to views, so with three users the third is ignored; with an
        // empty or null list no view is filled and both user ids stay "".
        List<MergeResultBean.UsersBean> users = result.getUsers();
        // Stored before the users check, so a choice request still carries the request id even
        // when no users came back.
        mergeRequestId = result.getRequestId();
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (i == 0) {
                    MergeResultBean.UsersBean usersBean = users.get(i);
                    tvPhone.setText(usersBean.getNickName());
                    // Counts get a unit suffix, "部" for series and "个" for lists, notes and
                    // orders; a subscribe count of 5 shows as "5部".
                    tvSubscribeContent.setText(usersBean.getSubscribeCount() + "部");//订阅剧集数
                    tvWatchedContent.setText(usersBean.getReachCount() + "部");//看过剧集数
                    tvCollectContent.setText(usersBean.getFavoriteColItemCount() + "个");//收藏剧单数
                    tvCreateContent.setText(usersBean.getCreateColItemCount() + "个");//创建剧单数
                    tvNoteContent.setText(usersBean.getNoteCount() + "个");//笔记数
                    // The membership time is shown as the server's ready-made string, without a
                    // suffix.
                    tvTimesContent.setText(usersBean.getExchangeableDurationStr()); //会员时间
                    tvFishContent.setText(String.valueOf(usersBean.getPointBalance()));//鱼粮
                    tvOrderContent.setText(usersBean.getOrderCnt() + "个");//订单数量
                    // This id belongs to the left column and is what tv_select sends.
                    firstUserId = usersBean.getUserId();
                } else if (i == 1) {
                    MergeResultBean.UsersBean usersBean = users.get(i);
                    tvPhone2.setText(usersBean.getNickName());
                    tvSubscribeContent2.setText(usersBean.getSubscribeCount() + "部");//订阅剧集数
                    tvWatchedContent2.setText(usersBean.getReachCount() + "部");//看过剧集数
                    tvCollectContent2.setText(usersBean.getFavoriteColItemCount() + "个");//收藏剧单数
                    tvCreateContent2.setText(usersBean.getCreateColItemCount() + "个");//创建剧单数
                    tvNoteContent2.setText(usersBean.getNoteCount() + "个");//笔记数
                    tvTimesContent2.setText(usersBean.getExchangeableDurationStr()); //会员时间
                    tvFishContent2.setText(String.valueOf(usersBean.getPointBalance()));//鱼粮
                    tvOrderContent2.setText(usersBean.getOrderCnt() + "个");//订单数量
                    secondUserId = usersBean.getUserId();
                }
            }
        }

    }

    @Override
    public void returnUserInfo(User user) {
        // The user is cached first, then login and refresh events are posted, statistics are
        // initialized, and finally the login-flow activities are closed through AppManager.
        CacheManagerUtil.getinstance().saveUser(user);
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        EventBus.getDefault().post(new ReferDrama(true));
        StatisticsPresenter.getInstance().InitApi(this);
        SendMessageService.updateTime();
        AppManager.getAppManager().finishLoginFlowActivity();
    }

    @Override
    public void returnMergeResult(Result result) {
        CustomToastView.showToast(this, result.getMessage());
        CacheManagerUtil.getinstance().changeUserId(chosenUserId);
        mPresenter.getUserInfo();
    }

    @Override
    public void returnJPush(BaseResult<String> entity) {

    }

    @OnClick({R.id.back, R.id.iamge_anim, R.id.iamge_anim2, R.id.tv_select, R.id.tv_select2, R.id.tv_copy})
    public void onViewClicked(View view) {
        // Choosing takes two taps: an image tap only reveals that side's select button and hides
        // the other side's, and only a select tap sends the request.
        switch (view.getId()) {
            case R.id.back:
                AppManager.getAppManager().finishLoginFlowActivity();
                break;
            case R.id.iamge_anim:
                tvSelect.setVisibility(View.VISIBLE);
                imageAnim.setVisibility(View.GONE);
                tvSelect2.setVisibility(View.GONE);
                imageAnim2.setVisibility(View.VISIBLE);
                break;
            case R.id.iamge_anim2:
                tvSelect2.setVisibility(View.VISIBLE);
                imageAnim2.setVisibility(View.GONE);
                tvSelect.setVisibility(View.GONE);
                imageAnim.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                // Copies a fixed string with no label to the clipboard, and the toast reports that
                // a QQ group number was copied.
                ClipData mClipData = ClipData.newPlainText(null, "123456789");
                cm.setPrimaryClip(mClipData);
                CustomToastView.showToast(this, "QQ群号复制成功");
                break;
            case R.id.tv_select:
                // Both sides switch to their status layouts and lose their controls, so nothing
                // can be chosen again while the request is pending; returnFail reverses this.
                tvSelect.setVisibility(View.GONE);
                tvSelect2.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                imageAnim.setVisibility(View.GONE);
                imageAnim2.setVisibility(View.GONE);
                // The chosen left side reads "处理中" (processing) and the other side reads "注销中"
                // (being cancelled).
                alert.setText("处理中");
                alert2.setText("注销中");
                HashMap map = new HashMap();
                map.put("requestId", mergeRequestId);
                map.put("chooseUserId", firstUserId);
                // Set before the request is sent, because returnMergeResult(Result) reads it to
                // switch the cached user.
                chosenUserId = firstUserId;
                mPresenter.mergeResult(GsonUtil.getInstance().toJson(map));
                break;
            case R.id.tv_select2:
                tvSelect.setVisibility(View.GONE);
                tvSelect2.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                imageAnim.setVisibility(View.GONE);
                imageAnim2.setVisibility(View.GONE);


                // Mirror of the left-side case: the labels are swapped and secondUserId is sent
                // and remembered.
                alert.setText("注销中");
                alert2.setText("处理中");

                HashMap map2 = new HashMap();
                map2.put("requestId", mergeRequestId);
                map2.put("chooseUserId", secondUserId);
                chosenUserId = secondUserId;
                mPresenter.mergeResult(GsonUtil.getInstance().toJson(map2));
                break;
            default:
                break;
        }
    }
}
