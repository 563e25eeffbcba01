/*
 * Callbacks of the watch-history screen: a page of history, and the answer to deleting one drama
 * from it.
 */
package com.velvenia.neets.module.my.contract;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;
import com.velvenia.neets.module.my.model.FootPrintBean;

public interface FootPrintContract {
    interface View extends BaseView {
        void returnFootPrint(FootPrintBean bean);

        void returnDelete(Result result);
    }
}
