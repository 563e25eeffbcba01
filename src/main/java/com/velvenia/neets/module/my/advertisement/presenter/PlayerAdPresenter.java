/*
 * Fetches player-page ads by delegating to CategoryAdPresenter.
 */
package com.velvenia.neets.module.my.advertisement.presenter;

import android.content.Context;

/**
 * The player page's ads, fetched as CategoryAdPresenter fetches the feed's.
 */
public class PlayerAdPresenter {
    public interface OnPlayerAdSuccess {
        void onPlayerAdSuccess(String jsonData);
    }

    public static void getPlayerAdInfo(Context context, String position, OnPlayerAdSuccess listener) {
        // The method reference adapts the listener, so the player gets the same JSON string for
        // the position it passes.
        CategoryAdPresenter.getCategoryAdInfo(context, position, listener::onPlayerAdSuccess);
    }
}
