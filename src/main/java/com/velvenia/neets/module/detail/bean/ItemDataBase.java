/*
 * A Realm record that links a drama id to drama list records; dramalist starts as an empty
 * RealmList, so on an object made with new it is never null.
 */
package com.velvenia.neets.module.detail.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

/** Kept on the device: a drama (id) and the drama lists it was added to. */
public class ItemDataBase extends RealmObject {
    private String id;
    private RealmList<ItemDramaBean> dramalist = new RealmList<>();

    public void setId(String id) { this.id = id; }
    public RealmList<ItemDramaBean> getDramalist() { return dramalist; }
}
