package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.community.contract.NoticeContract;
import com.velvenia.neets.module.community.model.NoticeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

import java.util.ArrayList;

public class NoticePresenter extends BasePresenter<NoticeContract.View, NoticeModel> {
    public void getLikes(int page, int pageSize) {
        request(mModel.getLikes(page, pageSize), b -> mView.returnNotices(new ArrayList<SysConversation>(b.getList())));
    }

    public void getReplies(int page, int pageSize) {
        request(mModel.getReplies(page, pageSize), b -> mView.returnNotices(new ArrayList<SysConversation>(b.getList())));
    }

    public void getSubscribes(int page, int pageSize) {
        request(mModel.getSubscribes(page, pageSize), b -> mView.returnNotices(new ArrayList<SysConversation>(b.getList())));
    }
}
