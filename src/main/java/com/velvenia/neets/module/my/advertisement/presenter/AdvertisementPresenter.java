/*
 * Requests a place's ads through AdvertisementModel and passes the AdResult to the view.
 */
package com.velvenia.neets.module.my.advertisement.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.my.advertisement.contract.AdvertisementContract;
import com.velvenia.neets.module.my.advertisement.model.AdvertisementModel;

public class AdvertisementPresenter extends BasePresenter<AdvertisementContract.View, AdvertisementModel> {
    public void getAdInfo(String channel, String version, String position) {
        // BasePresenter.request runs the call, with returnGetAdInfo as the result callback.
        request(mModel.getAdInfo(channel, version, position), mView::returnGetAdInfo);
    }
}
