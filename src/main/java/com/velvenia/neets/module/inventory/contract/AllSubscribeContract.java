/*
 * Splits the followed-drama callbacks in two. Rows holds the ones the watched list also uses, and
 * AllWatchedContract.View extends it; View adds the by-time page that only the followed list
 * receives.
 */
package com.velvenia.neets.module.inventory.contract;

import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface AllSubscribeContract {
    /** What the followed and the watched lists share. */
    interface Rows extends BaseView {
        void returnByWatchedList(SubscribeItemBean bean);

        void returnWatched(Result result);

        void returnCancleSubscribe(Result result);

        void returnItemTop(Result result);

        void returnCancleToTop(Result result);
    }

    interface View extends Rows {
        void returnByTime(SubscribeItemBean bean);
    }
}
