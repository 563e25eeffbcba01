package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.TopicAdapter;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.community.contract.MoreTopicContract;
import com.velvenia.neets.module.community.model.MoreTopicModel;
import com.velvenia.neets.module.community.presenter.MoreTopicPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;

import butterknife.BindView;
import butterknife.OnClick;

/** All topics of a module ("modulesId"), paged, under its title ("subTitle"). */
public class LookMoreTopicActivity extends BaseMvpActivity<MoreTopicPresenter, MoreTopicModel> implements MoreTopicContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private Pager<SearchTopicBean.ListBean> pager;

    @Override
    protected int getContentView() {
        return R.layout.activity_more_topic;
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
        tvTitle.setText(getIntent().getStringExtra("subTitle"));
        String moduleId = getIntent().getStringExtra("modulesId");
        pager = new Pager<>(lrecyclerview, new TopicAdapter(this), 10, (page, pageSize) -> mPresenter.getModuleTopics(moduleId, page, pageSize));
        pager.load();
    }

    @Override
    public void returnSearchTopic(SearchTopicBean bean) {
        pager.show(bean.getList());
    }

    @Override
    public void returnFail(String msg) {
        pager.fail(msg);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
