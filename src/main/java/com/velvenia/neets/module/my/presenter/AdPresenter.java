/*
 * The splash's presenter: loads the start-up script and the ads.
 */
package com.velvenia.neets.module.my.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.my.contract.AdContract;
import com.velvenia.neets.module.my.model.AdModel;

public class AdPresenter extends BasePresenter<AdContract.View, AdModel> {
    /** A failed script keeps the stored one; unlike a failed ad, it does not end the splash. */
    public void initScript() {
        // Subscribed directly rather than through request, with the subscription kept in
        // mRxManager; errors are only printed.
        mRxManager.add(mModel.initScript().subscribe(mView::returnInitData, Throwable::printStackTrace));
    }

    public void getAdInfo(String channel, String version, String position) {
        request(mModel.getAdInfo(channel, version, position), mView::returnGetAdInfo);
    }
}
