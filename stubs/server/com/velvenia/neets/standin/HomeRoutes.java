package com.velvenia.neets.standin;

/**
 * The home feed, the discovery feeds and articles.
 */
class HomeRoutes {
    static void register(StandInServer s) {
    }
}
