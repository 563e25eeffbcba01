/*
 * A View callback that receives the Result of ShareInventoryModel.addItemToInventory.
 */
package com.velvenia.neets.module.detail.contract;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface ShareInventoryContract {
    interface View extends BaseView {
        void returnResult(Result result);
    }
}
