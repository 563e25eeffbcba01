/*
 * Callbacks for one list's page: its details, its page of dramas, and the follow and unfollow
 * answers as Result. Four more answers come as ResultBean: removing an item, adding, and the two
 * delete calls.
 */
package com.velvenia.neets.module.inventory.contract;

import com.velvenia.neets.module.inventory.model.InventoryBean;
import com.velvenia.neets.module.inventory.model.InventoryList;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface InventoryContract {
    interface View extends BaseView {
        void returnDetail(InventoryBean bean);

        void returnInventoryList(InventoryList bean);

        void returnSubscribeResult(Result result);

        void returnCancleSubscribeResult(Result result);

        void returnDeleteItem(ResultBean bean);

        void returnAddResult(ResultBean bean);

        void returnDeleteResult(ResultBean bean);

        void returnDeleteMyResult(ResultBean bean);
    }
}
