/*
 * The splash's view callbacks: ad results from the shared ad contract, plus the start-up script
 * JSON and a state string.
 */
package com.velvenia.neets.module.my.contract;

import com.google.gson.JsonObject;
import com.velvenia.neets.module.my.advertisement.contract.AdvertisementContract;

public interface AdContract {
    /** The splash: the ads as the ad screens get them, and the start-up script. */
    interface View extends AdvertisementContract.View {
        void returnInitData(JsonObject data);

        void returnState(String data);
    }
}
