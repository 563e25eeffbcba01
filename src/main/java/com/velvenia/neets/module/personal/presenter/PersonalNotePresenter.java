/*
 * Both methods take the same user, page and size and end in the view's returnNotes, so the view
 * gets no sign of which kind of page arrived.
 */
package com.velvenia.neets.module.personal.presenter;

import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.personal.model.PersonalNoteModel;

/** Pages of a user's notes, or of the notes the user liked. */
public class PersonalNotePresenter extends BasePresenter<NoteListContract.View, PersonalNoteModel> {
    public void getNotes(String userId, int page, int pageSize) {
        request(mModel.getNotes(userId, page, pageSize), mView::returnNotes);
    }

    public void getZanNotes(String userId, int page, int pageSize) {
        request(mModel.getZanNotes(userId, page, pageSize), mView::returnNotes);
    }
}
