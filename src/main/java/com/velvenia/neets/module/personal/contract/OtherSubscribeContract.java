/*
 * Declares the callback through which OtherSubscribePresenter hands a loaded subscription list to
 * its view.
 */
package com.velvenia.neets.module.personal.contract;

import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface OtherSubscribeContract {
    interface View extends BaseView {
        void returnSubscribeList(SubscribeItemBean subscribeItemBean);
    }
}
