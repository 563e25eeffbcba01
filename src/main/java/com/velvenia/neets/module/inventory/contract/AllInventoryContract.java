/*
 * Callbacks for the all-lists screen: a page of created lists, a page of collected lists, and one
 * result for each of the two delete calls.
 */
package com.velvenia.neets.module.inventory.contract;

import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface AllInventoryContract {
    interface View extends BaseView {
        void returnCreateInventory(InventoryListBean bean);

        void returnCollectInventory(InventoryListBean bean);

        void returnDeleteResult(ResultBean bean);

        void returnDeleteMyResult(ResultBean bean);
    }
}
