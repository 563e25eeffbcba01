/*
 * Delivers messages on the main thread to an owner held only weakly.
 */
package com.velvenia.neets.module.my.advertisement.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that hands its messages to its owner without keeping the owner alive.
 */
public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> owner;

    public WeakHandler(IHandler owner) {
        // Bound to the main looper, so handleMsg runs on the UI thread whichever thread built the
        // handler.
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = owner.get();
        // Once the owner has been collected, pending messages are dropped silently.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
