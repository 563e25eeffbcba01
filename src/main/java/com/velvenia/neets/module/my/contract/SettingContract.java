/*
 * Callbacks of the settings screen: the message switches, an unbind answer, and separate answers
 * for turning a switch on and off, so the screen knows which direction succeeded.
 */
package com.velvenia.neets.module.my.contract;

import com.velvenia.neets.model.communitybean.SettingsBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface SettingContract {
    interface View extends BaseView {
        void returnListBean(List<SettingsBean> list);

        void returnUnbind(BaseResult<String> t);

        void returnOpened(Result result);

        void returnClose(Result result);
    }
}
