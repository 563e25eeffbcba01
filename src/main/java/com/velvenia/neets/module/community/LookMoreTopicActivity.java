/*
 * Lists a module's topics through PagedListActivity: initView sets the title and a Pager of 10 per
 * page whose loader asks the presenter for this module's topics, the base initData loads the first
 * page, and returnSearchTopic passes each page to the pager.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;

import com.velvenia.neets.adapter.TopicAdapter;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.community.contract.MoreTopicContract;
import com.velvenia.neets.module.community.model.MoreTopicModel;
import com.velvenia.neets.module.community.presenter.MoreTopicPresenter;

/** All topics of a module ("modulesId"), paged, under its title ("subTitle"). */
public class LookMoreTopicActivity extends PagedListActivity<MoreTopicPresenter, MoreTopicModel, SearchTopicBean.ListBean> implements MoreTopicContract.View {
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
        tvTitle.setText(getIntent().getStringExtra("subTitle"));
        // Read once and captured by the loader, so refresh and load-more always ask for the same
        // module.
        String moduleId = getIntent().getStringExtra("modulesId");
        pager = new Pager<>(lrecyclerview, new TopicAdapter(this), 10, (page, pageSize) -> mPresenter.getModuleTopics(moduleId, page, pageSize));
    }

    @Override
    public void returnSearchTopic(SearchTopicBean bean) {
        pager.show(bean.getList());
    }
}
