/*
 * Shows the notes a user wrote as a paged list for the profile's note tab. initView reads the user
 * id from the "updateUserId" argument. It then builds a Pager with a NoteAdapter whose loader asks
 * PersonalNotePresenter.getNotes for pages of 10, and returnNotes passes each page's rows back to
 * the pager.
 */
package com.velvenia.neets.module.personal;

import android.view.View;

import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.community.PagedListFragment;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.personal.model.PersonalNoteModel;
import com.velvenia.neets.module.personal.presenter.PersonalNotePresenter;

/** The notes a user ("updateUserId") wrote, newest first, paged. */
public class PersonalNoteFragment extends PagedListFragment<PersonalNotePresenter, PersonalNoteModel, NoteBean> implements NoteListContract.View {
    public static PersonalNoteFragment newInstance(String userId) {
        return forUser(new PersonalNoteFragment(), userId);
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
        // This calls getNotes, not getZanNotes, so the tab lists notes written rather than liked,
        // though both share PersonalNotePresenter and returnNotes.
        pager = new Pager<>(lrecyclerview, new NoteAdapter(mContext), 10, (page, pageSize) -> mPresenter.getNotes(userId, page, pageSize));
    }

    @Override
    public void returnNotes(PageBean<NoteBean> page) {
        pager.show(page.getList());
    }
}
