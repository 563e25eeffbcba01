/*
 * Loads pages of notes for a user, either those the user wrote (getUserNotes) or those the user
 * liked (getZanNotes). Both come back as the same PageBean of NoteBean, so one presenter and one
 * view callback serve both.
 */
package com.velvenia.neets.module.personal.model;

import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class PersonalNoteModel {
    private final RetrofitHelper helper;

    @Inject
    public PersonalNoteModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<PageBean<NoteBean>> getNotes(String userId, int page, int pageSize) {
        return helper.data(helper.api.getUserNotes(userId, page, pageSize));
    }

    public Observable<PageBean<NoteBean>> getZanNotes(String userId, int page, int pageSize) {
        return helper.data(helper.api.getZanNotes(userId, page, pageSize));
    }
}
