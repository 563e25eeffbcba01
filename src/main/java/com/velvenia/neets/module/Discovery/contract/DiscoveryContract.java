/*
 * Callbacks the discovery presenter uses to deliver each request's result to its view. They cover
 * recently watched and followed dramas, recommendations, the inventory list, articles, and the
 * results of adding or deleting an inventory.
 */
package com.velvenia.neets.module.Discovery.contract;

import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.module.Discovery.model.ArticleBean;
import com.velvenia.neets.module.Discovery.model.SubScribeBean;
import com.velvenia.neets.module.detail.bean.RecommendItem;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface DiscoveryContract {
    interface View extends BaseView {
        void returnRecentlyWatched(SubScribeBean bean);

        void returnSubscribe(SubScribeBean bean);

        void returnRecommendVideo(RecommendItem bean);

        void returnInventoryList(DiscoveryDramaBean bean);

        void returnAddResult(ResultBean bean);

        void returnDeleteResult(ResultBean bean);

        void returnGetArticle(ArticleBean bean);
    }
}
