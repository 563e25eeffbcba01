/*
 * Loads the "my" tab's header data and passes it to the view through returnMyInfo.
 */
package com.velvenia.neets.module.my.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.my.contract.MyContract;
import com.velvenia.neets.module.my.model.MyModel;

public class MyPresenter extends BasePresenter<MyContract.View, MyModel> {
    public void getMyInfo() {
        request(mModel.getMyInfo(), mView::returnMyInfo);
    }
}
