/*
 * Declares the callback that receives the account ids from mergeList.
 */
package com.velvenia.neets.module.login.contract;

import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.ArrayList;

public interface ConfirmPhoneContract {
    interface View extends BaseView {
        void returnMergeList(ArrayList<String> accountIds);
    }
}
