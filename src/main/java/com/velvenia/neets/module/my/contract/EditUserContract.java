/*
 * Two callbacks for the same edit request, so the screen knows whether the nickname or the
 * signature was saved.
 */
package com.velvenia.neets.module.my.contract;

import com.velvenia.neets.module.mvp.base.BaseView;
import com.velvenia.neets.module.my.model.ResultData;

public interface EditUserContract {
    interface View extends BaseView {
        void returnEditResult(ResultData result);

        void returnEditSignResult(ResultData result);
    }
}
