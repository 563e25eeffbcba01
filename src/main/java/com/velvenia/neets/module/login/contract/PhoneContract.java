/*
 * Declares the phone screen's callbacks: VerificationResult for code sends and step two, and
 * Result for step one and the account check.
 */
package com.velvenia.neets.module.login.contract;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.login.model.VerificationResult;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface PhoneContract {
    interface View extends BaseView {
        void returnCode(VerificationResult result);

        void returnStep1(Result result);

        void returnStep2(VerificationResult result);

        void returnCheckResult(Result result);
    }
}
