/*
 * The View side of the category page: one callback per response, covering filter rows, a search
 * page, the outcome of following and unfollowing, and the user's drama lists, which match
 * CategorySearchModel's five requests.
 */
package com.velvenia.neets.module.detail.contract;

import com.velvenia.neets.module.detail.bean.CategoryBean;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.detail.bean.SearchBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface CategoryContract {
    interface View extends BaseView {
        void returnCategory(List<CategoryBean> categoryList);

        void returnSearchResult(SearchBean result);

        void returnSubscribeResult(Result result);

        void returnCancleSubscribeResult(Result result);

        void returnItemDramaList(InventoryListBean inventoryListBean);
    }
}
