/*
 * The callback that hands the "my" tab its header data.
 */
package com.velvenia.neets.module.my.contract;

import com.velvenia.neets.module.mvp.base.BaseView;
import com.velvenia.neets.module.my.model.MyInfoBean;

public interface MyContract {
    interface View extends BaseView {
        void returnMyInfo(MyInfoBean info);
    }
}
