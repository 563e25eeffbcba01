/*
 * Requests one page of recommended notes and hands the PageBean to returnNotes, passing page and
 * pageSize through unchanged.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class NoteListPresenter extends BasePresenter<NoteListContract.View, TopicHomeModel> {
    public void getRecommend(int page, int pageSize) {
        request(mModel.getRecommendNotes(page, pageSize), mView::returnNotes);
    }
}
