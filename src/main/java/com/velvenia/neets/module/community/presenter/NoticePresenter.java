/*
 * Loads one of three kinds of notice page and gives the view that page's entries as a plain list.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.community.contract.NoticeContract;
import com.velvenia.neets.module.community.model.NoticeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

import java.util.ArrayList;

import rx.Observable;

public class NoticePresenter extends BasePresenter<NoticeContract.View, NoticeModel> {
    public void getLikes(int page, int pageSize) {
        show(mModel.getLikes(page, pageSize));
    }

    public void getReplies(int page, int pageSize) {
        show(mModel.getReplies(page, pageSize));
    }

    public void getSubscribes(int page, int pageSize) {
        show(mModel.getSubscribes(page, pageSize));
    }

    /**
     * The wildcard lets the three bean types share this path. Copying into an ArrayList turns the
     * page's List<? extends SysConversation> into the List<SysConversation> that returnNotices
     * takes, which Java will not accept directly. An empty page gives an empty list.
     */
    private void show(Observable<? extends PageBean<? extends SysConversation>> notices) {
        request(notices, page -> mView.returnNotices(new ArrayList<>(page.getList())));
    }
}
