package com.velvenia.neets.standin;

/**
 * The app's statistics events.
 */
class CommonRoutes {
    static void register(StandInServer s) {
    }
}
