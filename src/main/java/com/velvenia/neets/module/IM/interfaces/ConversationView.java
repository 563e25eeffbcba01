/*
 * ConversationPresenter calls back through this interface: the two user-info methods after
 * getUserInfo, returnLastSysMsg or onFail after getLastSysMsg, initView with the IM SDK's list
 * from getConversation, and updateMessage for each message MessageEvent reports.
 */
package com.velvenia.neets.module.IM.interfaces;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.velvenia.neets.module.IM.model.bean.SysMsgBean;
import com.velvenia.neets.module.IM.model.bean.UserBean;

import java.util.List;

/** The message list as its presenter talks to it. */
public interface ConversationView {
    void OnGetUserInfo(UserBean data);

    void OnGetUserInfoFail(String msg);

    void returnLastSysMsg(SysMsgBean sysMsgBean);

    void initView(List<TIMConversation> data);

    void updateMessage(TIMMessage data);

    void refresh();

    void onFail(String msg);
}
