/*
 * Adds the watched-list page to the row callbacks shared with followed dramas.
 */
package com.velvenia.neets.module.inventory.contract;

import com.velvenia.neets.module.inventory.model.SubscribeItemBean;

public interface AllWatchedContract {
    interface View extends AllSubscribeContract.Rows {
        void returnWatchedList(SubscribeItemBean bean);
    }
}
