/*
 * Loads the message switches and turns one on or off for a given type.
 */
package com.velvenia.neets.module.my.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.my.contract.SettingContract;
import com.velvenia.neets.module.my.model.SettingModel;

public class SettingPresenter extends BasePresenter<SettingContract.View, SettingModel> {
    public void messageSetting() {
        request(mModel.messageSetting(), mView::returnListBean);
    }

    public void open(int type) {
        // open and close differ only in the flag and the callback, so the view learns which change
        // the server answered.
        request(mModel.setMessage(type, true), mView::returnOpened);
    }

    public void close(int type) {
        request(mModel.setMessage(type, false), mView::returnClose);
    }
}
