/*
 * The failure callback that BasePresenter.request calls with the error message.
 */
package com.velvenia.neets.module.mvp.base;

/**
 * What every screen's contract View shows when a request fails.
 */
public interface BaseView {
    void returnFail(String msg);
}
