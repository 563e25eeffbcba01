/*
 * A Realm record holding one drama list id; ItemDataBase keeps these in its dramalist.
 */
package com.velvenia.neets.module.detail.bean;

import io.realm.RealmObject;

/** Kept on the device: one drama list (id) a drama was added to. */
public class ItemDramaBean extends RealmObject {
    private String id;

    public void setId(String id) { this.id = id; }
}
