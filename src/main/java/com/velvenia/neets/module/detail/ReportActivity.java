/*
 * Lets a user pick one of four report reasons and submit them for an item. Each option tap stores
 * reason as 1, 2, 4 or 8, highlights only that icon and enables the submit button. Submitting
 * needs a login: with fromPage 1 the success toast is shown without a request, and otherwise phone
 * permission is requested and a JSON body is sent through the presenter's reduceScore. The
 * presenter answers through returnReduceScore, which shows success and closes the screen, or
 * through returnFail, which shows the message.
 */
package com.velvenia.neets.module.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.contract.ReportContract;
import com.velvenia.neets.module.detail.model.ReportModel;
import com.velvenia.neets.module.detail.presenter.ReportPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.PermissionRequestUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseMvpActivity<ReportPresenter, ReportModel> implements ReportContract.View {
    @BindView(R.id.iamge_one)
    ImageView imageOne;
    @BindView(R.id.iamge_two)
    ImageView imageTwo;
    @BindView(R.id.iamge_three)
    ImageView imageThree;
    @BindView(R.id.iamge_four)
    ImageView imageFour;
    @BindView(R.id.btn_report)
    Button btnReport;

    private String itemId;
    private String resourceId;
    private String linkType;
    private String domainName;
    /**
     * Stays 0 until an option is tapped; each tap overwrites it, so only one value is ever held.
     */
    private int reason = 0;//1、2、4、8，对应所选的选项
    private int fromPage;//为1时不提交请求，直接提示成功

    @Override
    protected int getContentView() {
        return R.layout.activity_report;
    }

    @Override
    protected void initComponent() {
        // Missing string extras leave these fields null, and a missing fromPage defaults to 0,
        // which takes the request path.
        itemId = getIntent().getStringExtra("itemId");
        resourceId = getIntent().getStringExtra("resourceId");
        linkType = getIntent().getStringExtra("linkType");
        domainName = getIntent().getStringExtra("domainName");
        fromPage = getIntent().getIntExtra("fromPage", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter so that reduceScore results come back to
        // returnReduceScore or returnFail.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }

    @Override
    public void returnReduceScore(Result result) {
        showToast("举报成功，我们会尽快处理");
        finish();
    }

    @OnClick({R.id.close, R.id.iamge_one, R.id.iamge_two, R.id.iamge_three, R.id.iamge_four, R.id.btn_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            // Each option case sets its own icon to the selected image and the other three to
            // normal, so exactly one appears chosen and the last tap decides the reason.
            case R.id.iamge_one:

                imageOne.setImageResource(R.mipmap.icon_item_series_select);
                imageTwo.setImageResource(R.mipmap.icon_item_series_normal);
                imageThree.setImageResource(R.mipmap.icon_item_series_normal);
                imageFour.setImageResource(R.mipmap.icon_item_series_normal);
                btnReport.setEnabled(true);
                // The text color is changed along with enabling so the button looks active once a
                // reason exists.
                btnReport.setTextColor(getResources().getColor(R.color.umeng_black));
                reason = 1;
                break;

            case R.id.iamge_two:

                imageOne.setImageResource(R.mipmap.icon_item_series_normal);
                imageTwo.setImageResource(R.mipmap.icon_item_series_select);
                imageThree.setImageResource(R.mipmap.icon_item_series_normal);
                imageFour.setImageResource(R.mipmap.icon_item_series_normal);
                btnReport.setEnabled(true);
                btnReport.setTextColor(getResources().getColor(R.color.umeng_black));
                reason = 2;
                break;
            case R.id.iamge_three:

                imageOne.setImageResource(R.mipmap.icon_item_series_normal);
                imageTwo.setImageResource(R.mipmap.icon_item_series_normal);
                imageThree.setImageResource(R.mipmap.icon_item_series_select);
                imageFour.setImageResource(R.mipmap.icon_item_series_normal);
                btnReport.setEnabled(true);
                btnReport.setTextColor(getResources().getColor(R.color.umeng_black));
                reason = 4;
                break;
            case R.id.iamge_four:

                imageOne.setImageResource(R.mipmap.icon_item_series_normal);
                imageTwo.setImageResource(R.mipmap.icon_item_series_normal);
                imageThree.setImageResource(R.mipmap.icon_item_series_normal);
                imageFour.setImageResource(R.mipmap.icon_item_series_select);
                btnReport.setEnabled(true);
                btnReport.setTextColor(getResources().getColor(R.color.umeng_black));
                reason = 8;
                break;
            case R.id.btn_report:
                if (CacheManagerUtil.getinstance().isLogin()) {
                    // With fromPage 1 no request is made and the screen only shows the same
                    // message a successful request would show.
                    if (fromPage == 1) {
                        showToast("举报成功，我们会尽快处理");
                        finish();
                    }else {
                        // The body is built inside the permission callback, so nothing is sent
                        // unless that callback runs, and reason is read at that moment, giving the
                        // latest selection.
                        new PermissionRequestUtil().requestPhonePermission(this, () -> {
                            Map map = new HashMap<String, Object>();
                            map.put("deviceId", DeviceUtils.getDeviceId(mContext));
                            // auxiliaryInfo is always sent as an empty string, and reason goes as
                            // a number such as 4 for the third option.
                            map.put("auxiliaryInfo", "");
                            map.put("domainName", domainName);
                            map.put("linkType", linkType);
                            map.put("reason", reason);
                            map.put("resourceId", resourceId);
                            map.put("itemId", itemId);
                            // The map is serialized with GsonUtil into one JSON string, and the
                            // reply arrives in returnReduceScore or returnFail.
                            mPresenter.reduceScore(GsonUtil.getInstance().toJson(map));
                        });
                    }


                } else {
                    // Users who are not logged in are sent to the login screen and nothing is
                    // submitted.
                    IntentJump.goLoginActivity(this);
                }
                break;
        }
    }
}
