/*
 * Declares every callback the password login screen can get, one per request. The argument type
 * tells the kind of answer: VerificationResult after a code is sent, RegistBean when the request
 * lands on an account, and Result when only success or failure comes back.
 */
package com.velvenia.neets.module.login.contract;

import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.model.RegistBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.model.VerificationResult;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface PwdLoginContract {
    interface View extends BaseView {
        void returnCode(VerificationResult data);

        void returnUserInfo(User data);

        void returnJPush(BaseResult<String> data);

        void returnPhoneLogin(RegistBean data);

        void returnCheckResult(Result result);

        void returnRegistResult(VerificationResult data);

        void returnResult(RegistBean data);

        void returnStep2(VerificationResult data);

        void returnStep3(Result data);

        /**
         * Bind phone and step three both answer with a bare Result; only the callback tells them
         * apart.
         */
        void returnBindPhone(Result data);

        void returnPasswordCode(VerificationResult data);

        void returnResetResult(RegistBean data);

        void returnSmsLogin(RegistBean data);
    }
}
