package com.velvenia.neets.standin;

/**
 * Start-up config, menu state, open-screen ads, settings, the user's profile edits and the update check.
 */
class MyRoutes {
    static void register(StandInServer s) {
    }
}
