/*
 * Forwards bind and unbind requests to BindAccountModel and reports each Result to its own view
 * callback.
 */
package com.velvenia.neets.module.login.presenter;

import com.velvenia.neets.module.login.contract.BindAccountContract;
import com.velvenia.neets.module.login.model.BindAccountModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class BindAccountPresenter extends BasePresenter<BindAccountContract.View, BindAccountModel> {
    public void bindWeChat(String type, String code) {
        request(mModel.bindWeChat(type, code), mView::returnBindWeChatResult);
    }

    public void unbindWeChat(String type, String code) {
        request(mModel.unbindWeChat(type, code), mView::returnUnBindWeChatResult);
    }

    /**
     * Hands the freshly fetched User to returnUserInfo.
     */
    public void getUserInfo() {
        request(mModel.getUserInfo(), mView::returnUserInfo);
    }
}
