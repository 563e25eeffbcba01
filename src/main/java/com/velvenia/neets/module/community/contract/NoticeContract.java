/*
 * Callback for notices that NoticePresenter has already taken out of their page and turned into a
 * plain list of SysConversation.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface NoticeContract {
    interface View extends BaseView {
        void returnNotices(List<SysConversation> list);
    }
}
