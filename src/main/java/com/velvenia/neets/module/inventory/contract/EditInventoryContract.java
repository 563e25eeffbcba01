/*
 * Two callbacks for editing a list: the save answer, and the uploaded images as a list of
 * UploadInventoryImageBean.
 */
package com.velvenia.neets.module.inventory.contract;

import com.velvenia.neets.module.inventory.model.UploadInventoryImageBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface EditInventoryContract {
    interface View extends BaseView {
        void returnEditResult(Result result);

        void returnUploadResult(List<UploadInventoryImageBean> list);
    }
}
