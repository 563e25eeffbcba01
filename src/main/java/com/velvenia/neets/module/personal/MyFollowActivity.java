/*
 * Lists the users someone follows, page by page. The Pager asks the presenter for each page, and
 * the answer's rows come back through returnLikedUsrs.
 */
package com.velvenia.neets.module.personal;

import android.os.Bundle;

import com.velvenia.neets.adapter.LikedUsersAdapter;
import com.velvenia.neets.model.LikedUsersBean;
import com.velvenia.neets.module.community.PagedListActivity;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.LikedUsersContract;
import com.velvenia.neets.module.community.model.LikedUsersModel;
import com.velvenia.neets.module.community.presenter.LikedUsersPresenter;

/** The users whom a user ("updateUserId") follows, paged; a tap opens a user's page. */
public class MyFollowActivity extends PagedListActivity<LikedUsersPresenter, LikedUsersModel, LikedUsersBean.ListBean> implements LikedUsersContract.View {
    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("关注");
        String userId = getIntent().getStringExtra("updateUserId");
        // Pages hold 20 rows. The user id is read once and captured by the loader, so a missing
        // extra reaches every getFollows call as null.
        pager = new Pager<>(lrecyclerview, new LikedUsersAdapter(this), 20, (page, pageSize) -> mPresenter.getFollows(userId, page, pageSize));
    }

    @Override
    public void returnLikedUsrs(LikedUsersBean bean) {
        // Feeds the page's rows to the Pager that asked for them.
        pager.show(bean.getList());
    }
}
