/*
 * Sends a profile edit and answers through the callback for the field that was edited.
 */
package com.velvenia.neets.module.my.presenter;

import com.velvenia.neets.module.mvp.base.BasePresenter;
import com.velvenia.neets.module.my.contract.EditUserContract;
import com.velvenia.neets.module.my.model.EditUserModel;

public class EditUserPresenter extends BasePresenter<EditUserContract.View, EditUserModel> {
    public void editUser(String json) {
        request(mModel.editUser(json), mView::returnEditResult);
    }

    /**
     * The same request as editUser; only the callback differs, so the view can tell that a
     * signature was saved.
     */
    public void editUserSign(String json) {
        request(mModel.editUser(json), mView::returnEditSignResult);
    }
}
