package com.velvenia.neets.module.personal;

import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.personal.model.PersonalNoteModel;
import com.velvenia.neets.module.personal.presenter.PersonalNotePresenter;

import butterknife.BindView;

/** The notes a user ("updateUserId") wrote, newest first, paged. */
public class PersonalNoteFragment extends BaseMvpFragment<PersonalNotePresenter, PersonalNoteModel> implements NoteListContract.View {
    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private Pager<NoteBean> pager;

    public static PersonalNoteFragment newInstance(String userId) {
        PersonalNoteFragment fragment = new PersonalNoteFragment();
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
        pager = new Pager<>(lrecyclerview, new NoteAdapter(mContext), 10, (page, pageSize) -> mPresenter.getNotes(userId, page, pageSize));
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
