/*
 * Shows recommended notes through the shared Pager: initView builds it with pages of 10 and the
 * presenter's getRecommend as loader, the base lazyLoad asks for the current page, and returnNotes
 * hands each answer back to the pager.
 */
package com.velvenia.neets.module.community;

import android.view.View;

import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.presenter.NoteListPresenter;

/** Recommended notes, most liked first, paged. */
public class CommunityRecommendFragment extends PagedListFragment<NoteListPresenter, TopicHomeModel, NoteBean> implements NoteListContract.View {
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
        // The method reference fits Loader because getRecommend takes the page and the page size;
        // this must run before lazyLoad, which calls pager.load.
        pager = new Pager<>(lrecyclerview, new NoteAdapter(mContext), 10, mPresenter::getRecommend);
    }

    @Override
    public void returnNotes(PageBean<NoteBean> page) {
        pager.show(page.getList());
    }
}
