/*
 * Connects the home page view to HomePageModel2: the banner-and-list page, feedback on an item and
 * the followed dramas, each answer routed to one View method by the inherited request.
 */
package com.velvenia.neets.module.Discovery.presenter;

import com.velvenia.neets.module.Discovery.contract.HomePageContract2;
import com.velvenia.neets.module.Discovery.model.HomePageModel2;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class HomePagePresenter2 extends BasePresenter<HomePageContract2.View, HomePageModel2> {
    public void getBannerAndList(String categoryId, String regionId, int pageIndex, int pageSize, int totalCount,
                                 String bucketSortRule, String indexStartRule) {
        request(mModel.getBannerAndList(categoryId, regionId, pageIndex, pageSize, totalCount, bucketSortRule, indexStartRule),
                mView::onGetBannerAndList);
    }

    /** Reports the item; the answer hands its id and row back. */
    public void homepageFeedBack(int position, String id, String reasons) {
        // The server's Result is not passed on; onFeedBack gets the id and row captured when the
        // call was made.
        request(mModel.feedBack(id, reasons), result -> mView.onFeedBack(id, position));
    }

    public void getSubscribe() {
        request(mModel.getSubscribe(), mView::onGetSubscribe);
    }
}
