/*
 * Forwards list edits and cover uploads to EditInventoryModel, each answer going to its own view
 * callback.
 */
package com.velvenia.neets.module.inventory.presenter;

import com.velvenia.neets.module.inventory.contract.EditInventoryContract;
import com.velvenia.neets.module.inventory.model.EditInventoryModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class EditInventoryPresenter extends BasePresenter<EditInventoryContract.View, EditInventoryModel> {
    public void editInventory(String colId, String json) {
        request(mModel.editInventory(colId, json), mView::returnEditResult);
    }

    /**
     * path must name a local file the model can read; the answer is a list of uploaded image URLs.
     */
    public void uploadInventoryImage(String colId, String type, String path) {
        request(mModel.uploadInventoryImage(colId, type, path), mView::returnUploadResult);
    }
}
