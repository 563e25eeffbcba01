/*
 * A single callback that carries the server's answer to creating a list.
 */
package com.velvenia.neets.module.inventory.contract;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface CreateInventoryContract {
    interface View extends BaseView {
        void returnCreateResult(Result result);
    }
}
