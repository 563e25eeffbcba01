// Stand-in for Tencent IM's TIMManager (the SDK's native library can't run on a JVM): an in-process IM service keeping each user's conversations in memory; answers come on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, Map<String, TIMConversation>> byUser = new HashMap<>();
    private Handler main;
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub checks only that userSig is not empty; Tencent IM verifies the signature with its
     * servers and fails the login on a bad one.
     */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(() -> cb.onError(6017, "identifier or userSig is empty"));
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        post(cb::onSuccess);
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = null;
        }
        post(cb::onSuccess);
    }

    /** The logged-in user's identifier, "" when nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser == null ? "" : loginUser;
    }

    /** The logged-in user's conversations that hold messages, the latest first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations(getLoginUser()).values()) {
            if (!c.msgs.isEmpty()) {
                list.add(0, c);
            }
        }
        return list;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(getLoginUser(), type, peer);
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations(getLoginUser()).remove(type + "/" + peer) != null;
    }

    // Stores the sent message; a one-to-one message is also delivered to the peer's side, seen when the peer logs in.
    void send(TIMConversation conv, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        synchronized (this) {
            if (loginUser == null) {
                post(() -> cb.onError(6014, "not logged in"));
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            conv.msgs.add(msg.stored(conv, loginUser, true, now));
            touch(loginUser, conv);
            String peer = conv.getPeer();
            if (conv.getType() == TIMConversationType.C2C && !peer.equals(loginUser)) {
                TIMConversation other = conversation(peer, TIMConversationType.C2C, loginUser);
                other.msgs.add(msg.stored(other, loginUser, false, now));
                touch(peer, other);
            }
        }
        post(() -> cb.onSuccess(msg));
    }

    synchronized void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    private Map<String, TIMConversation> conversations(String user) {
        return byUser.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    // The conversation with the newest message goes last.
    private void touch(String user, TIMConversation c) {
        Map<String, TIMConversation> map = conversations(user);
        String key = c.getType() + "/" + c.getPeer();
        map.remove(key);
        map.put(key, c);
    }

    private TIMConversation conversation(String user, TIMConversationType type, String peer) {
        return conversations(user).computeIfAbsent(type + "/" + peer, k -> new TIMConversation(type, peer));
    }
}
