package com.velvenia.neets.standin;

/**
 * Whole-app and community search, themes, and the messages service's own calls.
 */
class SearchRoutes {
    static void register(StandInServer s) {
    }
}
