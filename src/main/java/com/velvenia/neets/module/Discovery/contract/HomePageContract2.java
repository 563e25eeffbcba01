/*
 * Callbacks through which the second home page's presenter delivers to its view the
 * banner-and-card feed, feedback results, recently watched dramas and followed dramas.
 */
package com.velvenia.neets.module.Discovery.contract;

import com.velvenia.neets.module.Discovery.model.BannerAndListBean;
import com.velvenia.neets.module.Discovery.model.RecentlyWatchedBean;
import com.velvenia.neets.module.Discovery.model.SubScribeBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface HomePageContract2 {
    interface View extends BaseView {
        void onGetBannerAndList(BannerAndListBean info);

        void onFeedBack(String appId, int position);

        void onGetRecentlyWatched(RecentlyWatchedBean bean);

        void onGetSubscribe(SubScribeBean bean);
    }
}
