package com.velvenia.neets.standin;

/**
 * Drama lists, followed and watched dramas, and the watch history.
 */
class InventoryRoutes {
    static void register(StandInServer s) {
    }
}
