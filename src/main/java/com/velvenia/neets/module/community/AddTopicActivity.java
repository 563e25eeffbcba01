/*
 * Collects a topic name and description, sends them through the presenter, and on success reports
 * result code 200 to the caller before opening the created topic. The presenter answers through
 * returnAddTopic or returnFail, and the screen keeps no state beyond its two input fields.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.TopicDetailBean;
import com.velvenia.neets.module.community.contract.AddTopicContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.presenter.AddTopicPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;

import butterknife.BindView;
import butterknife.OnClick;

/** Creates a topic (the "name" extra fills the name), answers 200 to the caller and opens the new topic. */
public class AddTopicActivity extends BaseMvpActivity<AddTopicPresenter, TopicHomeModel> implements AddTopicContract.View {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_desc)
    EditText etDesc;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_topic;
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
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing "name" extra gives null, which leaves the field empty.
        etName.setText(getIntent().getStringExtra("name"));
    }

    @OnClick({R.id.img_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
            return;
        }
        // The name is trimmed, so a name made only of spaces counts as empty and sends no request;
        // the description may be empty.
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            showToast("话题名称不能为空");
        } else {
            mPresenter.addTopic(name, etDesc.getText().toString().trim());
        }
    }

    @Override
    public void returnAddTopic(TopicDetailBean topic) {
        showToast("话题创建成功");
        // The result is set before finish so the opener receives 200; this form then closes, so
        // going back from the new topic skips it.
        setResult(200);
        IntentJump.goTopicDetailsActivity(this, topic.getId());
        finish();
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }
}
