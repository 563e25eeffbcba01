/*
 * Turns connectivity broadcasts into two callbacks held in static fields. Each broadcast asks
 * ConnectivityManager for the active network. No network, or one that is not connected, fires the
 * disconnect listener; a connected mobile network fires the network-state callback. A connected
 * Wi-Fi or other network fires nothing.
 */
package com.velvenia.neets.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION: tells the playing screen when the phone is on mobile data,
 * and the web screens when the network is gone.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Static, so there is one listener of each kind for the whole process; setting a new one
     * replaces the old, and setting null silences it.
     */
    private static NetWorkState netWorkState;
    private static NetDisConnectListener netDisConnectListener;

    public interface NetWorkState {
        void NetWorkStateCallBack();
    }

    public interface NetDisConnectListener {
        void NetDisConnect();
    }

    public static void setNetWorkState(NetWorkState state) {
        netWorkState = state;
    }

    public static void setNetDisConnectListener(NetDisConnectListener listener) {
        netDisConnectListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network means no connection at all, so it is handled like a network that
        // exists but is not connected.
        if (info == null || !info.isConnected()) {
            if (netDisConnectListener != null) {
                netDisConnectListener.NetDisConnect();
            }
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE && netWorkState != null) {
            netWorkState.NetWorkStateCallBack();
        }
    }
}
