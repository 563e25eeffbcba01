/*
 * Callbacks through which the new discovery presenter delivers hot words, the three top modules
 * and feed pages to its view. Modules and pages arrive as MultDiscoveryInfo, and results of
 * follow, unfollow and other requests arrive as Result.
 */
package com.velvenia.neets.module.Discovery.contract;

import com.velvenia.neets.module.Discovery.model.HotWordBean;
import com.velvenia.neets.module.Discovery.model.MultDiscoveryInfo;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface NewDiscoveryContract {
    interface View extends BaseView {
        void returnHotWord(HotWordBean bean);

        /**
         * Each top module arrives as a finished MultDiscoveryInfo of its type, in the form
         * NewDiscoveryAdapter.setModule takes.
         */
        void returnRecentlyWatched(MultDiscoveryInfo info);

        void returnSubscribe(MultDiscoveryInfo info);

        void returnRecommendVideo(MultDiscoveryInfo info);

        void returnInfo(List<MultDiscoveryInfo> infos);

        void returnMultDiscoveryInfo(List<MultDiscoveryInfo> infos);

        void returnSubscribeResult(Result result);

        void returnCancleSubscribeResult(Result result);

        void returnResult(Result result);
    }
}
