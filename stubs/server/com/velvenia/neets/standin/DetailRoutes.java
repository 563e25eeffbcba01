package com.velvenia.neets.standin;

/**
 * The category search, drama detail, episodes, playing links, reports and ads in the category and the player.
 */
class DetailRoutes {
    static void register(StandInServer s) {
    }
}
