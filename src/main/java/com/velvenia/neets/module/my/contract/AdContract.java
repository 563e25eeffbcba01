package com.velvenia.neets.module.my.contract;

import com.google.gson.JsonObject;
import com.velvenia.neets.module.mvp.base.BaseView;
import com.velvenia.neets.module.my.advertisement.result.AdResult;

public interface AdContract {
    interface View extends BaseView {
        void returnInitData(JsonObject data);

        void returnState(String data);

        void returnGetAdInfo(AdResult adResult);
    }
}
