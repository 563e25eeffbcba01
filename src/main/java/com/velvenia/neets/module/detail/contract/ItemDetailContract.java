/*
 * Callbacks for the drama detail page, one for each ItemDetailModel request: the detail, follow
 * and unfollow, marking and unmarking as watched, the user's drama lists and the last watched
 * episode. Requests that only succeed or fail answer with a Result.
 */
package com.velvenia.neets.module.detail.contract;

import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.detail.bean.ItemDetailBean;
import com.velvenia.neets.module.detail.bean.LatestSeriesBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface ItemDetailContract {
    interface View extends BaseView {
        void returnDetail(ItemDetailBean result);

        void returnSubScribeResult(Result result);

        void returnCancleSubscribe(Result result);

        void returnWatchedResult(Result result);

        void returnCancleWatched(Result result);

        void returnGetItemDramaList(InventoryListBean result);

        void returnLatestSeries(LatestSeriesBean result);
    }
}
