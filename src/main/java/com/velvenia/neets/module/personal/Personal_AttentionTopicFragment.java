/*
 * Shows the topics a user follows as a paged list for the profile's topic tab. initView reads the
 * user id from the "updateUserId" argument and builds a Pager with a TopicAdapter. Its loader asks
 * PersonalAttentionTopicPresenter.getTopics for pages of 10.
 */
package com.velvenia.neets.module.personal;

import android.view.View;

import com.velvenia.neets.adapter.TopicAdapter;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.community.PagedListFragment;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.MoreTopicContract;
import com.velvenia.neets.module.personal.model.PersonalAttentionTopicModel;
import com.velvenia.neets.module.personal.presenter.PersonalAttentionTopicPresenter;

/** The topics a user ("updateUserId") follows, paged. */
public class Personal_AttentionTopicFragment extends PagedListFragment<PersonalAttentionTopicPresenter, PersonalAttentionTopicModel, SearchTopicBean.ListBean>
        implements MoreTopicContract.View {
    public static Personal_AttentionTopicFragment newInstance(String userId) {
        return forUser(new Personal_AttentionTopicFragment(), userId);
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
    public void returnSearchTopic(SearchTopicBean bean) {
        // The answer arrives as a SearchTopicBean through MoreTopicContract's returnSearchTopic;
        // only its list goes to the pager.
        pager.show(bean.getList());
    }
}
