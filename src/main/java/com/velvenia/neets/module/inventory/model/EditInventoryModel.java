/*
 * Changes an existing drama list and uploads its images, both addressed by the list's colId; each
 * method only builds a request and returns an Observable for EditInventoryPresenter to run.
 */
package com.velvenia.neets.module.inventory.model;

import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class EditInventoryModel {
    private final RetrofitHelper helper;

    @Inject
    public EditInventoryModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<Result> editInventory(String colId, String json) {
        return helper.call(helper.api.editInventory(colId, RetrofitHelper.body(json)));
    }

    /** Sends the image file as the request body; the server answers the URL it keeps it under. */
    public Observable<List<UploadInventoryImageBean>> uploadInventoryImage(String colId, String type, String path) {
        // The part is always labelled image/jpeg, whatever the file holds; OkHttp reads the file
        // only when the request body is written, not at this line.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), new File(path));
        return helper.data(helper.api.uploadInventoryImage(colId, type, image));
    }
}
