package com.velvenia.neets.module.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.LikedUsersAdapter;
import com.velvenia.neets.model.LikedUsersBean;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.LikedUsersContract;
import com.velvenia.neets.module.community.model.LikedUsersModel;
import com.velvenia.neets.module.community.presenter.LikedUsersPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;

import butterknife.BindView;
import butterknife.OnClick;

/** The users whom a user ("updateUserId") follows, paged; a tap opens a user's page. */
public class MyFollowActivity extends BaseMvpActivity<LikedUsersPresenter, LikedUsersModel> implements LikedUsersContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private Pager<LikedUsersBean.ListBean> pager;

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
        tvTitle.setText("关注");
        String userId = getIntent().getStringExtra("updateUserId");
        pager = new Pager<>(lrecyclerview, new LikedUsersAdapter(this), 20, (page, pageSize) -> mPresenter.getFollows(userId, page, pageSize));
        pager.load();
    }

    @Override
    public void returnLikedUsrs(LikedUsersBean bean) {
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
