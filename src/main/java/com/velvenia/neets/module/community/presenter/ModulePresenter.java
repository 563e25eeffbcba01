/*
 * Fetches one module by id and delivers it to returnModule; setVM must run first so that the bound
 * mView::returnModule has a view.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.ModuleContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class ModulePresenter extends BasePresenter<ModuleContract.View, TopicHomeModel> {
    public void getModule(String moduleId) {
        request(mModel.getModule(moduleId), mView::returnModule);
    }
}
