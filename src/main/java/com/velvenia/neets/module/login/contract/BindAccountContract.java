/*
 * Lists the callbacks BindAccountPresenter calls: the bind and unbind answers as Result, and the
 * refreshed User profile.
 */
package com.velvenia.neets.module.login.contract;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface BindAccountContract {
    interface View extends BaseView {
        void returnBindWeChatResult(Result result);

        void returnUnBindWeChatResult(Result result);

        void returnUserInfo(User user);
    }
}
