/*
 * Both tabs share this one callback, so MyInventoryFragment and RecommendInventoryFragment take
 * their pages in the same way.
 */
package com.velvenia.neets.module.inventory.contract;

import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.mvp.base.BaseView;

/** The lists tab: my lists and recommended lists. */
public interface InventoryTabContract {
    interface View extends BaseView {
        void returnInventory(InventoryListBean bean);
    }
}
