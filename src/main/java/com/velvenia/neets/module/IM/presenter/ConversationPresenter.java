/*
 * Feeds ConversationView from three sources: back-end requests run through RetrofitHelper and kept
 * in rxManager, the IM SDK's local conversation list, and MessageEvent, which calls update for
 * each new message. init must come first, since every method uses view and init is what registers
 * with MessageEvent; destroy must come last, to unregister and hand the open requests to
 * rxManager.clear.
 */
package com.velvenia.neets.module.IM.presenter;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.velvenia.neets.module.IM.event.MessageEvent;
import com.velvenia.neets.module.IM.interfaces.ConversationView;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.mvp.rx.RxManager;
import com.velvenia.neets.module.mvp.rx.RxSubscriber;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

/** The message list's presenter: the IM signature and the notices from the back end, the chats from IM, and new messages as they come. */
public class ConversationPresenter implements Observer {
    private final RetrofitHelper helper;
    private final RxManager rxManager = new RxManager();
    private ConversationView view;

    @Inject
    public ConversationPresenter(RetrofitHelper helper) {
        this.helper = helper;
    }

    public void init(ConversationView view) {
        this.view = view;
        MessageEvent.getInstance().addObserver(this);
    }

    public void getUserInfo() {
        rxManager.add(helper.data(helper.api.getUserSig()).subscribe(RxSubscriber.of(view::OnGetUserInfo, view::OnGetUserInfoFail)));
    }

    public void getLastSysMsg() {
        rxManager.add(helper.data(helper.api.getLastSysMsg()).subscribe(RxSubscriber.of(view::returnLastSysMsg, view::onFail)));
    }

    public void getConversation() {
        view.initView(TIMManager.getInstance().getConversationList());
    }

    public boolean delConversation(TIMConversationType type, String peer) {
        return TIMManager.getInstance().deleteConversation(type, peer);
    }

    public void destroy() {
        // MessageEvent is a lasting singleton, so skipping this would leave it holding this
        // presenter and its view, and calling them after the screen is gone.
        MessageEvent.getInstance().deleteObserver(this);
        rxManager.clear();
    }

    @Override
    public void update(Observable observable, Object message) {
        // Runs on whatever thread called onNewMessage; a null message is passed on as null.
        view.updateMessage((TIMMessage) message);
    }
}
