package com.velvenia.neets.module.community;

import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.presenter.NoteListPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;

import butterknife.BindView;

/** Recommended notes, most liked first, paged. */
public class CommunityRecommendFragment extends BaseMvpFragment<NoteListPresenter, TopicHomeModel> implements NoteListContract.View {
    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private Pager<NoteBean> pager;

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
        pager = new Pager<>(lrecyclerview, new NoteAdapter(mContext), 10, mPresenter::getRecommend);
    }

    @Override
    protected void lazyLoad() {
        pager.load();
    }

    @Override
    public void returnNotes(PageBean<NoteBean> page) {
        pager.show(page.getList());
    }

    @Override
    public void returnFail(String msg) {
        pager.fail(msg);
    }
}
