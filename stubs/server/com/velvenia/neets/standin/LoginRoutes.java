package com.velvenia.neets.standin;

/**
 * Accounts: registration, login, SMS codes, WeChat, binding and the user's profile.
 */
class LoginRoutes {
    static void register(StandInServer s) {
    }
}
