package com.velvenia.neets.standin;

/**
 * Topics, notes, modules, likes, replies and users' personal pages.
 */
class CommunityRoutes {
    static void register(StandInServer s) {
    }
}
