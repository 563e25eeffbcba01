/*
 * Fetches a place's ads outside any MVP screen and returns them as a JSON string through a
 * listener; PlayerAdPresenter reuses it.
 */
package com.velvenia.neets.module.my.advertisement.presenter;

import android.content.Context;

import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.my.advertisement.model.AdvertisementModel;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.VersionUtil;

/**
 * Fetches the ads of a feed place and hands them on, on the main thread, as the AdResult JSON.
 * No answer is given when the request fails (no ad is shown).
 */
public class CategoryAdPresenter {
    public interface OnCategoryAdSuccess {
        void onCategoryAdSuccess(String result);
    }

    public static void getCategoryAdInfo(Context context, String position, OnCategoryAdSuccess listener) {
        // A new model is built for each call on the app component's RetrofitHelper, as there is no
        // injected presenter here. The channel comes from the UMENG_CHANNEL manifest metadata.
        new AdvertisementModel(BaseApplication.getInstance().getAppComponent().getRetrofitHelper())
                .getAdInfo(DeviceUtils.getAppMetaData(context, "UMENG_CHANNEL"), VersionUtil.getVersionNameSimple(), position)
                .subscribe(ad -> listener.onCategoryAdSuccess(GsonUtil.getInstance().toJson(ad)), Throwable::printStackTrace);
    }
}
