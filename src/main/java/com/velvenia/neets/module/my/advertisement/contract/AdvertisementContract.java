/*
 * The callback by which an ad request's AdResult reaches the screen; AdContract.View widens it for
 * the splash.
 */
package com.velvenia.neets.module.my.advertisement.contract;

import com.velvenia.neets.module.mvp.base.BaseView;
import com.velvenia.neets.module.my.advertisement.result.AdResult;

public interface AdvertisementContract {
    interface View extends BaseView {
        void returnGetAdInfo(AdResult adResult);
    }
}
