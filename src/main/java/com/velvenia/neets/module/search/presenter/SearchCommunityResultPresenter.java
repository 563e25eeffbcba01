/*
 * Runs the requests of the result screen. The topic search and the like calls go through request
 * with their view callback; the note search subscribes on its own.
 */
package com.velvenia.neets.module.search.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.mvp.rx.RxSubscriber;
import com.velvenia.neets.module.search.contract.SearchCommunityResultContract;
import com.velvenia.neets.module.search.model.SearchCommunityResultModel;

public class SearchCommunityResultPresenter extends BasePresenter<SearchCommunityResultContract.View, SearchCommunityResultModel> {
    public void searchNote(String keyWord, int page, int pageSize) {
        // This RxSubscriber sends failures to returnSearchNoteFail, so a paging screen can tell a
        // failed page apart from other errors. The subscription still goes into mRxManager.
        mRxManager.add(mModel.searchNote(keyWord, page, pageSize).subscribe(RxSubscriber.of(mView::returnSearchNote, mView::returnSearchNoteFail)));
    }

    public void searchTopic(String keyWord, int page, int pageSize) {
        request(mModel.searchTopic(keyWord, page, pageSize), mView::returnSearchTopic);
    }

    public void likeNote(String noteId) {
        request(mModel.likeNote(noteId), mView::returnLikeNote);
    }

    public void cancelLikeNote(String noteId) {
        request(mModel.cancelLikeNote(noteId), mView::returnCancelLikeNote);
    }
}
