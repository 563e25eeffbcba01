/*
 * Declares the merge screen's callbacks; returnMergeResult is overloaded and is picked by argument
 * type, taking either the MergeResultBean from mergeAccount or the plain Result from mergeResult.
 */
package com.velvenia.neets.module.login.contract;

import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.model.MergeResultBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface MergeAccountContract {
    interface View extends BaseView {
        void returnMergeResult(MergeResultBean result);

        void returnMergeResult(Result result);

        void returnUserInfo(User user);

        void returnJPush(BaseResult<String> entity);
    }
}
