/*
 * Builds the observables that SearchCommunityResultPresenter subscribes to: paged note and topic
 * searches for a keyword, and liking or unliking a note by id. It keeps no state; page numbers and
 * sizes come from the caller.
 */
package com.velvenia.neets.module.search.model;

import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.communitybean.SearchNoteBean;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import javax.inject.Inject;

import rx.Observable;

public class SearchCommunityResultModel {
    private final RetrofitHelper helper;

    @Inject
    public SearchCommunityResultModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<SearchNoteBean> searchNote(String keyWord, int page, int pageSize) {
        return helper.data(helper.api.searchNote(keyWord, page, pageSize));
    }

    public Observable<SearchTopicBean> searchTopic(String keyWord, int page, int pageSize) {
        return helper.data(helper.api.searchTopic(keyWord, page, pageSize));
    }

    public Observable<BaseMsgBean> likeNote(String noteId) {
        // Liking and unliking go through helper.call rather than helper.data, and return the
        // BaseMsgBean whose message the screen shows.
        return helper.call(helper.api.likeNote(noteId));
    }

    public Observable<BaseMsgBean> cancelLikeNote(String noteId) {
        return helper.call(helper.api.cancelLikeNote(noteId));
    }
}
