/*
 * Declares the login screen's callbacks: the account from wxLogin as RegistBean, a
 * BaseResult<String> answer, and the User profile.
 */
package com.velvenia.neets.module.login.contract;

import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.model.RegistBean;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface NewLoginContract {
    interface View extends BaseView {
        void returnWxLogin(RegistBean bean);

        void returnBindJPush(BaseResult<String> entity);

        void returnUserInfo(User user);
    }
}
