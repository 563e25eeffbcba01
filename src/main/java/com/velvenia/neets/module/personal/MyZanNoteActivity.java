/*
 * Shows the notes liked by the user in the "updateUserId" extra as a paged list. initView builds a
 * Pager over the inherited list view with a NoteAdapter, 10 rows per page and a loader that asks
 * PersonalNotePresenter.getZanNotes for a page. The presenter answers through returnNotes, which
 * hands that page's rows back to the pager.
 */
package com.velvenia.neets.module.personal;

import android.os.Bundle;

import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.community.PagedListActivity;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.personal.model.PersonalNoteModel;
import com.velvenia.neets.module.personal.presenter.PersonalNotePresenter;

/** The notes a user ("updateUserId") liked, latest like first, paged. */
public class MyZanNoteActivity extends PagedListActivity<PersonalNotePresenter, PersonalNoteModel, NoteBean> implements NoteListContract.View {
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
        tvTitle.setText("赞过的笔记");
        String userId = getIntent().getStringExtra("updateUserId");
        // userId is read once here, so every later page is loaded for the same user.
        pager = new Pager<>(lrecyclerview, new NoteAdapter(this), 10, (page, pageSize) -> mPresenter.getZanNotes(userId, page, pageSize));
    }

    @Override
    public void returnNotes(PageBean<NoteBean> page) {
        pager.show(page.getList());
    }
}
