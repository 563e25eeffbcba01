/*
 * Asks OtherSubscribeModel for one page of a user's subscriptions and lets request deliver the
 * result to the view's returnSubscribeList.
 */
package com.velvenia.neets.module.personal.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.personal.contract.OtherSubscribeContract;
import com.velvenia.neets.module.personal.model.OtherSubscribeModel;

public class OtherSubscribePresenter extends BasePresenter<OtherSubscribeContract.View, OtherSubscribeModel> {
    public void getOtherSubscribe(String userId, int page, int pageSize) {
        request(mModel.getOtherSubscribe(userId, page, pageSize), mView::returnSubscribeList);
    }
}
