package com.velvenia.neets.module.personal;

import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.TopicAdapter;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.MoreTopicContract;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.personal.model.PersonalAttentionTopicModel;
import com.velvenia.neets.module.personal.presenter.PersonalAttentionTopicPresenter;

import butterknife.BindView;

/** The topics a user ("updateUserId") follows, paged. */
public class Personal_AttentionTopicFragment extends BaseMvpFragment<PersonalAttentionTopicPresenter, PersonalAttentionTopicModel> implements MoreTopicContract.View {
    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private Pager<SearchTopicBean.ListBean> pager;

    public static Personal_AttentionTopicFragment newInstance(String userId) {
        Personal_AttentionTopicFragment fragment = new Personal_AttentionTopicFragment();
        Bundle args = new Bundle();
        args.putString("updateUserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_community_list;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(View view) {
        String userId = getArguments().getString("updateUserId");
        pager = new Pager<>(lrecyclerview, new TopicAdapter(mContext), 10, (page, pageSize) -> mPresenter.getTopics(userId, page, pageSize));
    }

    @Override
    protected void lazyLoad() {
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
}
